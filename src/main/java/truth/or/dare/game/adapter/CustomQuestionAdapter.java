/*
 * Lists the user's custom questions as plain text rows, drawn from a list of strings shared with
 * AddQuestionActivity. Each row's delete icon calls back into that activity with the row's current
 * adapter position, and the adapter itself neither removes entries nor notifies itself.
 */
package truth.or.dare.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import truth.or.dare.game.activity.AddQuestionActivity;
import truth.or.dare.game.databinding.ItemAddQuestionLayoutBinding;

public class CustomQuestionAdapter extends RecyclerView.Adapter {

    private final AddQuestionActivity activity;
    private final ArrayList<String> customQuestionList;
    private ItemAddQuestionLayoutBinding binding;

    public CustomQuestionAdapter(AddQuestionActivity activity, ArrayList<String> customQuestionList) {
        this.activity = activity;
        this.customQuestionList = customQuestionList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        binding = ItemAddQuestionLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).binding.mTvQuestions.setText(customQuestionList.get(position));
    }

    @Override
    public int getItemCount() {
        return customQuestionList.size();
    }

    /**
     * Every position gets its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ItemAddQuestionLayoutBinding binding;

        public MyViewHolder(ItemAddQuestionLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The click listener is attached once per holder and reads getAdapterPosition() at
            // click time, so it reflects the row's place after earlier inserts or removals. The
            // value is RecyclerView.NO_POSITION (-1) when the holder has no current position.
            binding.mIvDeleteQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.deleteQuestion(getAdapterPosition());
                }
            });
        }
    }

}
