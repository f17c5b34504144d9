package ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items can be dragged to another place or swiped away.
 */
public interface ItemMoveAdapter {

    boolean onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder target);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
