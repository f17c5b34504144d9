/*
 * Controls drag and swipe on RecyclerView rows for ItemTouchHelper and forwards finished moves and
 * swipes to the ItemMoveAdapter. It also tells holders that implement TouchStateHolder when they
 * are picked up and released. Long-press drag and swipe start disabled and are switched on through
 * the setters or public fields. A row whose item is showing its remove state gets no movement at
 * all. Swipe drawing goes to an optional listener first, and otherwise uses a clamped
 * slide-and-fade.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.banking.bankinglibrary.viewmodel.ItemViewModel;

import adapters.ItemListAdapter;
import ui.ItemMoveAdapter;
import ui.TouchStateHolder;

public final class SwipeCallback extends ItemTouchHelper.Callback {

    public final ItemMoveAdapter itemMoveAdapter;
    public final SwipeDrawListener swipeDrawListener;

    /**
     * Both flags default to false, so ItemTouchHelper starts neither long-press drags nor swipes
     * until they are set.
     */
    public boolean longPressDragEnabled;
    public boolean swipeEnabled;

    public SwipeCallback(@NonNull ItemMoveAdapter itemMoveAdapter) {
        // With no listener, swipes are drawn by the clamp-and-fade branch in onChildDraw.
        this(itemMoveAdapter, null);
    }

    public SwipeCallback(@NonNull ItemMoveAdapter itemMoveAdapter, SwipeDrawListener swipeDrawListener) {
        this.itemMoveAdapter = itemMoveAdapter;
        this.swipeDrawListener = swipeDrawListener;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity, because the fallback drawing in onChildDraw fades the view as it slides
        // sideways. Without this, a released item could stay translucent.
        viewHolder.itemView.setAlpha(1.f);
        if (viewHolder instanceof TouchStateHolder) {
            ((TouchStateHolder) viewHolder).onItemCleared();
        }
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is the idle action state
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof TouchStateHolder) {
            ((TouchStateHolder) viewHolder).onItemSelected();
        }
        // The holder is notified before the base class handles the selection change.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags for both drag and swipe mean a row showing its remove state can't be moved or
        // swiped while that state is up.
        if (isRemoveShowing(recyclerView, viewHolder)) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag up, down, left and right; no swipe
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            // drag up and down; swipe start and end
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // A move is refused when the view type differs between the two holders, and the adapter is never
        // asked.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's result goes back to ItemTouchHelper, and true tells it that the two
        // positions were swapped.
        return itemMoveAdapter.onItemMoved(recyclerView, viewHolder, target);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        itemMoveAdapter.onItemSwiped(viewHolder, direction);
    }

    /**
     * Gives true only when three things hold: the holder is an ItemListAdapter.ItemViewHolder, it
     * still has an adapter position, and the item at that position reports isShowingRemove. The
     * cast expects that the attached adapter is an ItemListAdapter whenever the holder is one of
     * its holders.
     */
    public final boolean isRemoveShowing(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        boolean removeShowing = false;
        // NO_POSITION, for example for a row being removed, makes the check give false, so the row
        // keeps the normal flags.
        int pos = viewHolder.getAdapterPosition();
        if (viewHolder instanceof ItemListAdapter.ItemViewHolder
                && pos != RecyclerView.NO_POSITION) {
            ItemListAdapter adapter = (ItemListAdapter) recyclerView.getAdapter();
            ItemViewModel item = adapter != null
                    ? adapter.getItem(pos) : null;
            if (item != null && item.isShowingRemove()) {
                removeShowing = true;
            }
        }
        return removeShowing;
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        SwipeDrawListener swipeDrawListener;
        // In the swipe action state, a listener draws first. If it returns false, the default drawing
        // runs.
        if (ItemTouchHelper.ACTION_STATE_SWIPE == actionState
                && (swipeDrawListener = this.swipeDrawListener) != null) {
            if (!swipeDrawListener.onSwipeDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)) {
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        } else if (ItemTouchHelper.ACTION_STATE_SWIPE == actionState) {
            // The slide is clamped to a quarter of the row width and the alpha falls linearly to 0
            // at that limit. For a 400 px row the limit is 100, so dX of -250 clamps to -100 with
            // alpha 0, and dX of 50 gives alpha 0.5.
            float limit = viewHolder.itemView.getWidth()/ 4.f;
            float dxNew = Math.max(-limit, Math.min(limit, dX));
            viewHolder.itemView.setTranslationX(dxNew);

            float alpha = 1.f - Math.abs(dxNew)/ limit;
            viewHolder.itemView.setAlpha(alpha);
        } else {
            // Drag and idle states keep the default drawing.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * onSwipeDraw returns true when it has drawn the swipe itself, and false to fall back to the
     * default drawing.
     */
    public interface SwipeDrawListener {
        boolean onSwipeDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);
    }
}
