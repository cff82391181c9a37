/*
 * Lists languages by name with a check mark on selected entries and a divider between rows. Taps
 * play a click sound, schedule a redraw of every row and pass the tapped model and position to the
 * caller's listener, which updates the selection flags. updateList replaces the list with a copy
 * and posts the refresh to the activity's UI thread, so it works from a background thread.
 */
package truth.or.dare.game.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import truth.or.dare.game.R;
import truth.or.dare.game.databinding.ItemChooseLanguageBinding;
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    public List<LanguageModel> savedList = new ArrayList<>();
    public Activity context;
    private final OnItemClickListener listener;
    PreferenceHelper preferenceHelper;

    public LanguageListAdapter(Activity context, List<LanguageModel> savedList, OnItemClickListener listener) {
        this.context = context;
        this.savedList = savedList;
        this.listener = listener;
        // This helper is created here but not read by any shown method.
        preferenceHelper = new PreferenceHelper(context);
    }


    @Override
    public LanguageListAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemChooseLanguageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_choose_language, parent, false);
        return new LanguageListAdapter.LanguageViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(LanguageListAdapter.LanguageViewHolder holder, int position) {
        holder.setData(savedList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return savedList.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        ItemChooseLanguageBinding binding;

        public LanguageViewHolder(ItemChooseLanguageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setData(LanguageModel languageModel, int position) {

            binding.mIvSelectedName.setVisibility(View.GONE);
            // Reads the row from savedList rather than from the languageModel argument. Both are
            // the same entry, since onBindViewHolder passes savedList.get(position).
            if (savedList.get(position).isSelected()) {
                binding.mIvSelectedName.setVisibility(View.VISIBLE);
            } else {
                binding.mIvSelectedName.setVisibility(View.GONE);
            }
            binding.bottomDivider.setVisibility(View.VISIBLE);


            if (position == savedList.size() - 1) {
                binding.bottomDivider.setVisibility(View.GONE);
            }

            binding.mTvName.setText(savedList.get(position).getName());

            binding.mainLanView.setOnClickListener(view -> {
                SoundUtils.buttonOnClick(context);
                // Rebinding happens on the next layout pass, after the listener below has run, so
                // any flag it flips on the models in this list shows up.
                notifyDataSetChanged();
                listener.onItemClick(languageModel, position);
            });
        }

    }

    /**
     * Copies the given entries, so later edits to the caller's list stay hidden until this is
     * called again.
     */
    public void updateList(List<LanguageModel> languages) {
        savedList = new ArrayList<>();
        savedList.addAll(languages);
        context.runOnUiThread(() -> notifyDataSetChanged());
    }

    public interface OnItemClickListener {
        void onItemClick(LanguageModel language, int position);

    }
    /**
     * A view type per position means a holder is only ever rebound to its own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
