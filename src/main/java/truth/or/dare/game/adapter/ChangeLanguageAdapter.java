/*
 * Lists languages with a check mark on each entry whose isSelected flag is set, and hands taps to
 * the caller's OnItemClickListener. The adapter has no selection logic of its own: the caller
 * changes the models' flags and then calls updateList or notifies the adapter so the marks are
 * redrawn. updateList may be called off the main thread because the refresh is posted to the
 * activity's UI thread.
 */
package truth.or.dare.game.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import truth.or.dare.game.databinding.ItemChooseLanguageBinding;
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.utils.PreferenceHelper;

public class ChangeLanguageAdapter extends RecyclerView.Adapter {

    private final PreferenceHelper preferenceHelper;
    private List<LanguageModel> languageList = new ArrayList<>();
    private final Activity activity;
    OnItemClickListener listener;

    public ChangeLanguageAdapter(Activity activity
            ,List<LanguageModel> languageModels,
                                 PreferenceHelper preferenceHelper,
                                 OnItemClickListener listener) {
        this.activity = activity;
        this.languageList = languageModels;
        this.preferenceHelper = preferenceHelper;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemChooseLanguageBinding binding = ItemChooseLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemChooseLanguageBinding binding = ((ItemViewHolder) holder).binding;

        binding.mIvSelectedName.setVisibility(View.GONE);
        if (languageList.get(position).isSelected()) {
            binding.mIvSelectedName.setVisibility(View.VISIBLE);
        } else {
            binding.mIvSelectedName.setVisibility(View.GONE);
        }

        // The divider is turned back on before the last-row check because a row can stop being
        // last. If the list grows from 3 to 4 entries, row 2 had its divider hidden and must show
        // it again.
        binding.bottomDivider.setVisibility(View.VISIBLE);
        if (position == languageList.size() - 1) {
            binding.bottomDivider.setVisibility(View.GONE);
        }

        binding.mTvName.setText(languageList.get(position).getName());

        // The lambda captures position at bind time. It stays right after the list changes only
        // because updateList redraws every row.
        binding.mainLanView.setOnClickListener(view ->
                listener.onItemClick(languageList.get(position), position)
        );
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemChooseLanguageBinding binding;


        private ItemViewHolder(ItemChooseLanguageBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Copies the entries into a new list, so later edits to the caller's list don't show until
     * updateList is called again.
     */
    public void updateList(List<LanguageModel> languages) {
        languageList = new ArrayList<>();
        languageList.addAll(languages);
        activity.runOnUiThread(()->notifyDataSetChanged());
    }

    /**
     * The implementer decides what a tap means, usually changing selection flags and redrawing.
     */
    public interface OnItemClickListener {
        void onItemClick(LanguageModel languageModel, int position);

    }

    /**
     * Each position becomes its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
