// Stand-in for AndroidX RecyclerView's DiffUtil (served only as an AAR): the longest common run of items that are
// the same gives the removals and insertions; then the new list's rows are bound again.
package androidx.recyclerview.widget;

public final class DiffUtil {

    private DiffUtil() {
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static DiffResult calculateDiff(Callback cb) {
        int n = cb.getOldListSize();
        int m = cb.getNewListSize();
        int[][] common = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                common[i][j] = cb.areItemsTheSame(i, j) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        return new DiffResult(cb, common, n, m);
    }

    public static final class DiffResult {
        private final Callback cb;
        private final int[][] common;
        private final int n;
        private final int m;

        DiffResult(Callback cb, int[][] common, int n, int m) {
            this.cb = cb;
            this.common = common;
            this.n = n;
            this.m = m;
        }

        /** Removes and inserts from the end, so that the positions still to come keep their meaning. */
        public void dispatchUpdatesTo(RecyclerView.Adapter<?> adapter) {
            java.util.List<int[]> steps = new java.util.ArrayList<>();
            int a = 0;
            int b = 0;
            while (a < n || b < m) {
                if (a < n && b < m && cb.areItemsTheSame(a, b)) {
                    a++;
                    b++;
                } else if (b >= m || a < n && common[a + 1][b] >= common[a][b + 1]) {
                    steps.add(new int[]{0, a++, b});
                } else {
                    steps.add(new int[]{1, a, b++});
                }
            }
            for (int k = steps.size() - 1; k >= 0; k--) {
                int[] step = steps.get(k);
                if (step[0] == 0) {
                    adapter.notifyItemRemoved(step[1]);
                } else {
                    adapter.notifyItemInserted(step[1]);
                }
            }
            if (m > 0) {
                adapter.notifyItemRangeChanged(0, m);
            }
        }
    }
}
