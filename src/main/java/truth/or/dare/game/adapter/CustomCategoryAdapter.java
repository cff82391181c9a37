/*
 * Shows a selectable list of categories, each row with an image and a title, and tracks one
 * highlighted row in selectedPosition. A tap stores the new selection, asks for every row to be
 * rebound so the old highlight is cleared, then forwards the view and position to the
 * OnItemClickListener. The selected row gets the #FF2045 background tint and the #2B2D3D lock
 * tint, and every other row gets the reverse. Lock visibility follows subscription flags read from
 * PreferenceHelper, but the mapping from position to flag differs from CategoryAdapter, so each
 * list depends on its own item order.
 */
package truth.or.dare.game.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import truth.or.dare.game.databinding.ItemSelectCategoryLayoutBinding;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.PreferenceHelper;

public class CustomCategoryAdapter extends RecyclerView.Adapter  {

    private final Activity activity;
    private final PreferenceHelper preferenceHelper;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
     * tap.
     */
    private int selectedPosition = 0;
    private final ArrayList<TruthOrDareTypeModel> categoryList;
    private final CustomCategoryAdapter.OnItemClickListener listener;

    public CustomCategoryAdapter(Activity activity, ArrayList<TruthOrDareTypeModel> categoryList, PreferenceHelper preferenceHelper, CustomCategoryAdapter.OnItemClickListener listener) {
        this.activity = activity;
        this.categoryList = categoryList;
        this.preferenceHelper = preferenceHelper;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSelectCategoryLayoutBinding binding = ItemSelectCategoryLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.binding.mIvImage.setImageResource(categoryList.get(position).getImage());
        itemHolder.binding.mTvTitle.setText(categoryList.get(position).getTitle());

        // Both tints are set on every bind, so a row that loses the selection is repainted when
        // notifyDataSetChanged rebinds it.
        if (selectedPosition == position) {
            itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#FF2045"), PorterDuff.Mode.SRC_ATOP);
            itemHolder.binding.mIvLock.setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
        } else {
            itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
            itemHolder.binding.mIvLock.setColorFilter(Color.parseColor("#FF2045"), PorterDuff.Mode.SRC_ATOP);
        }

        // The one-time flag hides the lock on every row, whatever its position.
        if (preferenceHelper.getIsOneTimeAutoRenew()) {
            itemHolder.binding.mIvLock.setVisibility(View.GONE);
        } else {
            // Otherwise the flag for each position is: 0 naughty, 1 couple, 2 extreme, 3 crazy and
            // 4 hard, while 5 and 6 are always unlocked and positions past 6 keep their inflated
            // visibility. For example, position 1 with getIsCoupleAutoRenew() false shows the
            // lock.
            switch (position) {
                case 0:
                    if (preferenceHelper.getIsNaughtyAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (preferenceHelper.getIsCoupleAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    // The visibility that position 2 ends with is decided by the extreme flag
                    // alone.
                    if (preferenceHelper.getIsExtremeAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (preferenceHelper.getIsCrazyAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (preferenceHelper.getIsHardAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                case 6:
                    itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }


        itemHolder.binding.mLLItemClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // selectedPosition is updated before notifyDataSetChanged so that the rebind sees
                // the new selection, and the listener is called after the rebind has been
                // requested.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onItemClick(view, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Each position is its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

    }

    /**
     * Holds the row's generated binding for use in onBindViewHolder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemSelectCategoryLayoutBinding binding;

        private ItemViewHolder(@NonNull ItemSelectCategoryLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
