// Stand-in for AndroidX RecyclerView's LinearLayoutManager (served only as an AAR): rows from top to bottom.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** The last row that shows, at least in part, in the scrolled list. */
    public int findLastVisibleItemPosition() {
        int bottom = recyclerView.getScrollY() + recyclerView.getHeight();
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            if (recyclerView.getChildAt(i).getTop() < bottom) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    int spanCount() {
        return 1;
    }
}
