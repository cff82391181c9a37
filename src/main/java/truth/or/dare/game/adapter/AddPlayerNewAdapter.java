/*
 * Shows the player roster as rows, each with the player's name in an edit field, a gender icon and
 * a delete button. The adapter keeps the list reference the activity passes in, so both read and
 * change the same entries. Deletes go back to the activity with the row's position, while addItem
 * appends here, saves the whole list through the PreferenceHelper and redraws every row.
 */
package truth.or.dare.game.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import truth.or.dare.game.R;
import truth.or.dare.game.activity.AddPlayerNewActivity;
import truth.or.dare.game.databinding.ItemAddNameNewLayoutBinding;
import truth.or.dare.game.model.AddPlayerModel;
import truth.or.dare.game.utils.PreferenceHelper;

public class AddPlayerNewAdapter extends RecyclerView.Adapter {
    private final ArrayList<AddPlayerModel> addPlayerModelArrayList;
    private final AddPlayerNewActivity activity;
    PreferenceHelper preferenceHelper;

    public AddPlayerNewAdapter(AddPlayerNewActivity activity,
                               ArrayList<AddPlayerModel> addPlayerModelArrayList,
                               PreferenceHelper preferenceHelper) {
        this.activity = activity;
        this.addPlayerModelArrayList = addPlayerModelArrayList;
        this.preferenceHelper = preferenceHelper;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAddNameNewLayoutBinding binding = ItemAddNameNewLayoutBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        ItemAddNameNewLayoutBinding binding = ((MyViewHolder) holder).binding;

        binding.mEdtName.setText(addPlayerModelArrayList.get(position).getTitle());
        // An empty or null gender leaves whatever icon the row already shows. "Male" in any letter
        // case picks the male icon, and every other non-empty value, such as "female", picks the
        // female one.
        if (!TextUtils.isEmpty(addPlayerModelArrayList.get(position).getGender())) {
            binding.mIvGender.setImageResource(addPlayerModelArrayList.get(position).getGender().equalsIgnoreCase("Male") ? R.drawable.ic_male : R.drawable.ic_female);
        }

    }

    @Override
    public int getItemCount() {
        return addPlayerModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ItemAddNameNewLayoutBinding binding;

        public MyViewHolder(ItemAddNameNewLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The listener is set once per holder. getAdapterPosition is read at click time, so
            // the activity gets the row's current position rather than the one the holder was
            // created for.
            binding.mIvDeleteName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.deletePlayerData(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Saves the full list, not just the new player, so stored data matches what the rows show. The
     * new player gets "0" as its third field and lands at the end of the list.
     */
    public void addItem(String name, String gender, boolean isFront) {

            addPlayerModelArrayList.add(new AddPlayerModel(name, gender, "0"));
            preferenceHelper.putPlayerNameData(addPlayerModelArrayList);
            notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. A holder is then only reused
        // for the same position, and onCreateViewHolder can ignore the type.
        return position;
    }
}
