package adapters;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.viewmodel.ItemViewModel;

import java.util.List;

import ui.ItemMoveAdapter;
import ui.TouchStateHolder;

/**
 * A list of titled items that can be reordered by dragging and removed by swiping.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> implements ItemMoveAdapter {

    public final List<ItemViewModel> items;

    public ItemListAdapter(List<ItemViewModel> items) {
        this.items = items;
    }

    public ItemViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.title.setText(items.get(position).title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder target) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        items.remove(position);
        notifyItemRemoved(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements TouchStateHolder {

        public final TextView title;

        public ItemViewHolder(TextView title) {
            super(title);
            this.title = title;
            title.setMinHeight((int) (48 * title.getResources().getDisplayMetrics().density));
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
        }

        @Override
        public void onItemCleared() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
