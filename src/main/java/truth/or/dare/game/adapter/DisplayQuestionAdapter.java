/*
 * Shows QuestionDataModel entries for SelectCategoryActivity, one row each, with an icon for
 * whether the question has been added, a background colour chosen by its type and the question
 * text. A string field that is null or empty leaves the matching view as inflated, with one
 * exception: the icon then falls back to the add drawable. Row taps go to the OnItemClickListener
 * with the position the row was bound at, and the adapter changes no data itself.
 */
package truth.or.dare.game.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import truth.or.dare.game.R;
import truth.or.dare.game.activity.SelectCategoryActivity;
import truth.or.dare.game.databinding.ItemDisplayQuestionLayoutBinding;
import truth.or.dare.game.model.QuestionDataModel;
import truth.or.dare.game.utils.PreferenceHelper;

public class DisplayQuestionAdapter extends RecyclerView.Adapter {

    private final SelectCategoryActivity activity;
    private final PreferenceHelper preferenceHelper;
    private final ArrayList<QuestionDataModel> displayQuestionList;
    private final DisplayQuestionAdapter.OnItemClickListener listener;

    public DisplayQuestionAdapter(SelectCategoryActivity activity, ArrayList<QuestionDataModel> displayQuestionList, PreferenceHelper preferenceHelper, DisplayQuestionAdapter.OnItemClickListener listener) {
        this.activity = activity;
        this.displayQuestionList = displayQuestionList;
        this.preferenceHelper = preferenceHelper;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDisplayQuestionLayoutBinding binding = ItemDisplayQuestionLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // The check icon appears only when getIsAddQuestion() is "true" in any letter case; null,
        // empty or any other value such as "false" gives the add icon.
        if (!TextUtils.isEmpty(displayQuestionList.get(position).getIsAddQuestion()) && displayQuestionList.get(position).getIsAddQuestion().equalsIgnoreCase("true")) {
            itemHolder.binding.mIvIcon.setImageResource(R.drawable.ic_check);
        } else {
            itemHolder.binding.mIvIcon.setImageResource(R.drawable.ic_add);
        }
        // Type "1" gives the yellow_new background and any other non-empty type, for example "2",
        // gives red_new; an empty or null type leaves the background unset.
        if (!TextUtils.isEmpty(displayQuestionList.get(position).getType())) {
            if (displayQuestionList.get(position).getType().equalsIgnoreCase("1")) {
                itemHolder.binding.mLLAddDisplayQuestion.setBackgroundColor(activity.getResources().getColor(R.color.yellow_new));
            } else {
                itemHolder.binding.mLLAddDisplayQuestion.setBackgroundColor(activity.getResources().getColor(R.color.red_new));
            }
        }

        // An empty or null question keeps the text view's inflated text instead of clearing it.
        if (!TextUtils.isEmpty(displayQuestionList.get(position).getQuestion())) {
            itemHolder.binding.mTvQuestion.setText(displayQuestionList.get(position).getQuestion());
        }
        // The tap target is the same view whose background colour is set above, and it reports the
        // bind-time position.
        itemHolder.binding.mLLAddDisplayQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayQuestionList.size();
    }

    /**
     * Using the position as the view type keeps each holder tied to one position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemDisplayQuestionLayoutBinding binding;

        private ItemViewHolder(@NonNull ItemDisplayQuestionLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
