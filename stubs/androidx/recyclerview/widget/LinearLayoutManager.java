// Stand-in for AndroidX RecyclerView's LinearLayoutManager (served only as an AAR): rows from top to bottom.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    int spanCount() {
        return 1;
    }
}
