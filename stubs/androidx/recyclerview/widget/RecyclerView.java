// Stand-in for AndroidX RecyclerView (served only as an AAR): binds a holder for every row of its adapter, lays the rows out through its layout manager, and rebinds on each notify, after notifyDataSetChanged at the next layout pass.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener touchTarget;
    private MotionEvent lastOffered;
    private boolean dataSetChanged;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.observers.add(this);
            insert(0, adapter.getItemCount());
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null manager throws here, whereas RecyclerView accepts null and then lays out nothing.
        layoutManager.recyclerView = this;
        relayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Scrolls the row at the position to the top, as far as the rows below it allow. */
    public void scrollToPosition(int position) {
        View child = getChildAt(position);
        View last = getChildAt(getChildCount() - 1);
        if (child != null) {
            // Moves the row to the top with View.scrollTo; RecyclerView itself ignores scrollTo,
            // and its LinearLayoutManager scrolls only as far as needed to make the row visible.
            scrollTo(0, Math.max(0, Math.min(child.getTop(), last.getBottom() - getHeight())));
        }
    }

    public void smoothScrollToPosition(int position) {
        // Jumps straight to the row with no animation, unlike RecyclerView, which scrolls there
        // smoothly.
        scrollToPosition(position);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        int index = indexOfChild(child);
        return index < 0 ? null : holders.get(index);
    }

    /** The topmost row whose bounds, moved by its translation, hold the point. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Creates and binds a holder for every position in the range at once, and every row stays
     * attached as a child; RecyclerView creates holders only for the rows its layout manager shows
     * and recycles them as they scroll out.
     */
    private void insert(int start, int count) {
        for (int position = start; position < start + count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.itemViewType = adapter.getItemViewType(position);
            holders.add(position, holder);
            addView(holder.itemView, position);
        }
        renumber();
        rebind(start, count);
    }

    private void remove(int start, int count) {
        for (int i = 0; i < count; i++) {
            holders.remove(start).position = NO_POSITION;
            removeViewAt(start);
        }
        renumber();
    }

    private void move(int from, int to) {
        ViewHolder holder = holders.remove(from);
        holders.add(to, holder);
        removeViewAt(from);
        addView(holder.itemView, to);
        renumber();
    }

    private void rebind(int start, int count) {
        for (int position = start; position < start + count && position < holders.size(); position++) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
        relayout();
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    private void relayout() {
        requestLayout();
        invalidate();
        if (getWidth() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dataSetChanged) {
            dataSetChanged = false;
            remove(0, holders.size());
            insert(0, adapter.getItemCount());
        }
        int width = MeasureSpec.getSize(widthSpec);
        int height = layoutManager == null ? 0 : layoutManager.measureRows(this, width);
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            layoutManager.layoutRows(this, r - l);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (ItemDecoration decoration : decorations) {
            // Only onDraw of each decoration is called, with a fresh State; item offsets and
            // drawing over the rows, which RecyclerView also asks decorations for, are not
            // applied.
            decoration.onDraw(canvas, this, new State());
        }
    }

    /** Offers each event once to the item touch listeners; the first to intercept gets the rest of the gesture. */
    private boolean offer(MotionEvent e) {
        if (e != lastOffered) {
            lastOffered = e;
            if (touchTarget != null) {
                touchTarget.onTouchEvent(this, e);
            } else {
                for (OnItemTouchListener listener : touchListeners) {
                    if (listener.onInterceptTouchEvent(this, e)) {
                        touchTarget = listener;
                        break;
                    }
                }
            }
        }
        boolean intercepted = touchTarget != null;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchTarget = null;
            lastOffered = null;
        }
        return intercepted;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return offer(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only passes the event to the item touch listeners and claims it; a drag never scrolls
        // the list here, unlike RecyclerView.
        offer(e);
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : observers) {
                view.dataSetChanged = true;
                view.requestLayout();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        /**
         * Rebinds each observing view right away; RecyclerView queues such updates and applies
         * them on its next layout pass.
         */
        public final void notifyItemRangeChanged(int start, int count) {
            for (RecyclerView view : observers) {
                view.rebind(start, count);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int start, int count) {
            for (RecyclerView view : observers) {
                view.insert(start, count);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            for (RecyclerView view : observers) {
                view.remove(start, count);
                view.relayout();
            }
        }

        public final void notifyItemMoved(int from, int to) {
            for (RecyclerView view : observers) {
                view.move(from, to);
                view.relayout();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Places the rows: each manager measures them to its width and lays them out in rows of spanCount cells. */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        abstract int spanCount();

        int measureRows(RecyclerView parent, int width) {
            int span = spanCount();
            int cellWidth = MeasureSpec.makeMeasureSpec(width / span, MeasureSpec.EXACTLY);
            int height = 0;
            int rowHeight = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                LayoutParams params = child.getLayoutParams();
                int childHeight = params != null && params.height >= 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(cellWidth, childHeight);
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                if (i % span == span - 1 || i == parent.getChildCount() - 1) {
                    height += rowHeight;
                    rowHeight = 0;
                }
            }
            return height;
        }

        void layoutRows(RecyclerView parent, int width) {
            int span = spanCount();
            int top = 0;
            int rowHeight = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int left = (i % span) * (width / span);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                if (i % span == span - 1) {
                    top += rowHeight;
                    rowHeight = 0;
                }
            }
        }
    }

    public static class State {
    }

    public abstract static class ItemDecoration {

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }
}
