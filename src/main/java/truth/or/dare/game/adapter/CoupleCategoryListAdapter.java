/*
 * Shows categories as tiles with an image, a title and a background picked by each category's
 * isSelect flag. A lock icon appears on every tile but the first while the PreferenceHelper
 * reports no subscription. A tap plays a click sound, redraws all tiles and passes the category
 * and its position to the caller's listener, which decides what follows. updateList swaps in a
 * copy of a new list and posts the redraw to the UI thread.
 */
package truth.or.dare.game.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import truth.or.dare.game.R;
import truth.or.dare.game.databinding.ItemGroupCatLayoutBinding;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class CoupleCategoryListAdapter extends RecyclerView.Adapter<CoupleCategoryListAdapter.CategoryViewHolder> {

    public List<TruthOrDareTypeModel> savedList = new ArrayList<>();
    public Activity context;
    private final OnItemClickListener listener;
    PreferenceHelper preferenceHelper;

    public CoupleCategoryListAdapter(Activity context, List<TruthOrDareTypeModel> savedList, OnItemClickListener listener) {
        this.context = context;
        this.savedList = savedList;
        this.listener = listener;
        // The helper is built from the activity and read on each bind, so a change in subscription
        // state shows after the next redraw.
        preferenceHelper = new PreferenceHelper(context);
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemGroupCatLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_group_cat_layout, parent, false);
        return new CategoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CoupleCategoryListAdapter.CategoryViewHolder holder, int position) {
        holder.setData(savedList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return savedList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ItemGroupCatLayoutBinding binding;

        public CategoryViewHolder(ItemGroupCatLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setData(TruthOrDareTypeModel category, int position) {
            binding.mIvImage.setImageResource(category.getImage());
            binding.mTvTitle.setText(category.getTitle());
            // A selected category gets the free background and any other gets the lock background.
            binding.mLLItem.setBackground(ContextCompat.getDrawable(context, category.isSelect() ? R.drawable.category_free_bg : R.drawable.category_lock_bg));

            // With no subscription and four categories, positions 1 to 3 show the lock and
            // position 0 does not. With a subscription, no tile shows it. The lock is only drawn,
            // so taps on locked tiles still reach the listener.
            if (position!=0&&!preferenceHelper.isSubscription()) {
                binding.mIvLock.setVisibility(View.VISIBLE);
            } else {
                binding.mIvLock.setVisibility(View.GONE);
            }

            binding.mLLItemClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundUtils.buttonOnClick(context);
                    // notifyDataSetChanged only schedules the rebind for a later layout pass. Any
                    // change the listener makes to the category models during this tap is
                    // therefore what the redrawn tiles show.
                    notifyDataSetChanged();
                    listener.onItemClick(category, position);
                }
            });
        }

    }

    /**
     * The copy means later edits to the caller's list stay invisible until updateList runs again.
     */
    public void updateList(ArrayList<TruthOrDareTypeModel> categories) {
        savedList = new ArrayList<>();
        savedList.addAll(categories);
        context.runOnUiThread(() -> notifyDataSetChanged());
    }

    public interface OnItemClickListener {
        void onItemClick(TruthOrDareTypeModel category, int position);

    }
    /**
     * Every position is its own view type, so a tile's holder is only reused for that same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
