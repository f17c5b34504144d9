// Stand-in for AndroidX RecyclerView's ItemTouchHelper (served only as an AAR): a long press or startDrag starts a drag, a sideways move starts a swipe, and both drive the callback.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback callback;
    private RecyclerView recyclerView;
    private GestureDetector longPressDetector;
    private int touchSlop;
    private float initialX, initialY, dX, dY;
    private RecyclerView.ViewHolder selected;
    private int selectedStartX, selectedStartY;
    private int actionState = ACTION_STATE_IDLE;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    /**
     * In AndroidX, null detaches the helper and attaching to the same view again is ignored. Here
     * neither case is handled, and a second call adds the listeners again.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        longPressDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderUnder(e.getX(), e.getY());
                if (selected == null && holder != null && callback.isLongPressDragEnabled()
                        && flags(holder, ACTION_STATE_DRAG) != 0) {
                    select(holder, ACTION_STATE_DRAG);
                }
            }
        });
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    /** Drags the row from now on, as the touch under way moves, if the callback allows it a drag. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (selected == null && flags(viewHolder, ACTION_STATE_DRAG) != 0) {
            select(viewHolder, ACTION_STATE_DRAG);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
        return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
    }

    private void handle(MotionEvent e) {
        longPressDetector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = e.getX();
                initialY = e.getY();
                dX = dY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dX = e.getX() - initialX;
                dY = e.getY() - initialY;
                if (selected == null) {
                    startSwipeIfAllowed();
                } else if (actionState == ACTION_STATE_DRAG) {
                    moveIfOverAnother();
                }
                recyclerView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
    }

    private RecyclerView.ViewHolder holderUnder(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    /** The directions allowed in an action state, START and END read as LEFT and RIGHT in this layout direction. */
    private int flags(RecyclerView.ViewHolder holder, int state) {
        int directions = (callback.getMovementFlags(recyclerView, holder) >> (state * 8)) & 0xFF;
        boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if ((directions & START) != 0) {
            directions |= rtl ? RIGHT : LEFT;
        }
        if ((directions & END) != 0) {
            directions |= rtl ? LEFT : RIGHT;
        }
        return directions;
    }

    /** LEFT or RIGHT as asked, or START or END where the callback gave relative flags. */
    private int swipeDirection(RecyclerView.ViewHolder holder, float dx) {
        int absolute = dx < 0 ? LEFT : RIGHT;
        int directions = (callback.getMovementFlags(recyclerView, holder) >> 8) & 0xFF;
        if ((directions & absolute) != 0) {
            return absolute;
        }
        boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return (absolute == LEFT) != rtl ? START : END;
    }

    /**
     * Only sideways swipes start here, so UP and DOWN swipe flags never start one. AndroidX swipes
     * vertically too.
     */
    private void startSwipeIfAllowed() {
        if (!callback.isItemViewSwipeEnabled() || Math.abs(dX) <= touchSlop || Math.abs(dX) <= Math.abs(dY)) {
            return;
        }
        RecyclerView.ViewHolder holder = holderUnder(initialX, initialY);
        if (holder != null && (flags(holder, ACTION_STATE_SWIPE) & (dX < 0 ? LEFT : RIGHT)) != 0) {
            select(holder, ACTION_STATE_SWIPE);
        }
    }

    private void select(RecyclerView.ViewHolder holder, int state) {
        selected = holder;
        actionState = state;
        selectedStartX = holder.itemView.getLeft();
        selectedStartY = holder.itemView.getTop();
        callback.onSelectedChanged(holder, state);
        recyclerView.invalidate();
    }

    /**
     * AndroidX picks the target through canDropOver and chooseDropTarget, calls onMoved after a
     * true result, and scrolls near the list's edges. None of that happens here.
     */
    private void moveIfOverAnother() {
        View view = selected.itemView;
        float centerX = selectedStartX + dragX() + view.getWidth() / 2f;
        float centerY = selectedStartY + dragY() + view.getHeight() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != view && centerX >= child.getLeft() && centerX < child.getRight()
                    && centerY >= child.getTop() && centerY < child.getBottom()) {
                callback.onMove(recyclerView, selected, recyclerView.getChildViewHolder(child));
                return;
            }
        }
    }

    private float dragX() {
        return (flags(selected, ACTION_STATE_DRAG) & (LEFT | RIGHT)) != 0 ? dX : 0;
    }

    private float dragY() {
        return (flags(selected, ACTION_STATE_DRAG) & (UP | DOWN)) != 0 ? dY : 0;
    }

    private void release() {
        if (selected == null) {
            return;
        }
        RecyclerView.ViewHolder holder = selected;
        int state = actionState;
        selected = null;
        actionState = ACTION_STATE_IDLE;
        callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        // Only the distance counts here, while in AndroidX a fling faster than the escape velocity
        // also completes a swipe. onSwiped and clearView are called at once, with no animation of
        // the row moving out or back.
        if (state == ACTION_STATE_SWIPE && Math.abs(dX) >= holder.itemView.getWidth() * callback.getSwipeThreshold(holder)) {
            callback.onSwiped(holder, swipeDirection(holder, dX));
        }
        callback.clearView(recyclerView, holder);
        recyclerView.invalidate();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (selected != null) {
            float x = actionState == ACTION_STATE_SWIPE ? dX : selectedStartX + dragX() - selected.itemView.getLeft();
            float y = actionState == ACTION_STATE_SWIPE ? 0 : selectedStartY + dragY() - selected.itemView.getTop();
            callback.onChildDraw(c, parent, selected, x, y, actionState, true);
        }
    }

    public abstract static class Callback {

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags) | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return .5f;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        /**
         * This only translates the row. AndroidX's default also raises the elevation of the active
         * row on API 21 and up.
         */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }
    }

    public abstract static class SimpleCallback extends Callback {

        private final int dragDirs;
        private final int swipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            this.dragDirs = dragDirs;
            this.swipeDirs = swipeDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(dragDirs, swipeDirs);
        }
    }
}
