/*
 * Renders the home list of question categories in a RecyclerView, one inflated row per model in
 * the supplied list, showing its image, title and description. Each row's background tint and lock
 * icon are chosen from its position and from subscription flags that PreferenceHelper reads on
 * every bind, so a flag change shows only after the rows are rebound. Taps on a row go to the
 * OnItemClickListener given at construction, together with the row's position, and the adapter
 * keeps no selection state of its own. The list is held by reference, so a caller that changes it
 * must notify the adapter.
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

import truth.or.dare.game.databinding.ItemHomeLayoutBinding;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.PreferenceHelper;

public class CategoryAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final PreferenceHelper preferenceHelper;
    /**
     * Backing list whose order fixes which category sits at each position; the lock rules in
     * onBindViewHolder depend on that order.
     */
    private final ArrayList<TruthOrDareTypeModel> arrayList;
    private final CategoryAdapter.OnItemClickListener listener;

    public CategoryAdapter(Activity activity, ArrayList<TruthOrDareTypeModel> arrayList, PreferenceHelper preferenceHelper, CategoryAdapter.OnItemClickListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.preferenceHelper = preferenceHelper;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHomeLayoutBinding binding = ItemHomeLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.binding.mIvImage.setImageResource(arrayList.get(position).getImage());
        itemHolder.binding.mTvTitle.setText(arrayList.get(position).getTitle());
        itemHolder.binding.mTvDescription.setText(arrayList.get(position).getDiscription());

        // With the one-time flag set, every lock is hidden, only positions 0 and 1 get the #FF2045
        // tint, and every other row gets #2B2D3D.
        if (preferenceHelper.getIsOneTimeAutoRenew()) {
            itemHolder.binding.mIvLock.setVisibility(View.GONE);
            if (position == 0 || position == 1) {
                itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#FF2045"), PorterDuff.Mode.SRC_ATOP);
            } else {
                itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            // Without the one-time flag, each position has its own rule: 0 and 1 are always
            // unlocked with the #FF2045 tint, 3 is always unlocked, and 2, 4, 5, 6 and 7 show the
            // lock unless the hard, crazy, couple, naughty or extreme flag, in that order, is set.
            // For example, position 4 with getIsCrazyAutoRenew() false gets the #2B2D3D tint and a
            // visible lock.
            switch (position) {
                case 0:
                case 1:
                    itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#FF2045"), PorterDuff.Mode.SRC_ATOP);
                    break;
                case 2:
                    itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
                    if (preferenceHelper.getIsHardAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
                    itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    break;
                case 4:
                    itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
                    if (preferenceHelper.getIsCrazyAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
                    if (preferenceHelper.getIsCoupleAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
                    if (preferenceHelper.getIsNaughtyAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    itemHolder.binding.mLLItem.getBackground().setColorFilter(Color.parseColor("#2B2D3D"), PorterDuff.Mode.SRC_ATOP);
                    if (preferenceHelper.getIsExtremeAutoRenew()) {
                        itemHolder.binding.mIvLock.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.mIvLock.setVisibility(View.VISIBLE);
                    }
                    break;
                // Positions past 7 get neither a tint nor a lock visibility change, so they keep
                // what the inflated layout sets.
                default:
                    break;
            }
        }
        // The listener is created again on each bind and reports the position this bind received,
        // not one looked up at click time.
        itemHolder.binding.mLLItemClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never hands a
     * holder bound at one position to a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Callback for row taps; pos is the adapter position the row was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    /**
     * Keeps the generated view binding so onBindViewHolder can reach the row's views directly.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemHomeLayoutBinding binding;

        private ItemViewHolder(@NonNull ItemHomeLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
