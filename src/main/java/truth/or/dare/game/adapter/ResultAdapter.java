/*
 * Lists each player's name beside their score. The adapter reads the caller's list directly
 * without copying it, so row order and contents follow whatever that list holds.
 */
package truth.or.dare.game.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import truth.or.dare.game.databinding.ItemResultLayoutBinding;
import truth.or.dare.game.model.PlayerModel;

public class ResultAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final List<PlayerModel> arrayListPlayer;

    public ResultAdapter(Activity activity, List<PlayerModel> arrayListPlayer) {
        this.activity = activity;
        this.arrayListPlayer = arrayListPlayer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemResultLayoutBinding binding = ItemResultLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @SuppressLint({"NewApi", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (arrayListPlayer != null) {
            itemHolder.binding.mTvNamePlayer.setText(arrayListPlayer.get(position).getName());
            // String.valueOf hands setText text; a bare int argument would be taken as a string
            // resource id instead.
            itemHolder.binding.mTvResult.setText(String.valueOf(arrayListPlayer.get(position).getScore()));
        }
    }

    @Override
    public int getItemCount() {
        return arrayListPlayer.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemResultLayoutBinding binding;
        private ItemViewHolder(ItemResultLayoutBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }
    }

    /**
     * Each position gets its own view type, so rows never share holders across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
