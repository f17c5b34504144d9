// Stand-in for AndroidX's SwipeRefreshLayout (served only as an AAR): pulling its content down from the top, while the
// content can't scroll up, calls the refresh listener; a spinner in the scheme's colours shows while refreshing.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private static final float TRIGGER_DP = 64;
    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addViewInLayout(spinner, -1, lp, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(spinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first colour tints the spinner; SwipeRefreshLayout cycles its progress arrow
        // through all the given colours.
        if (colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        spinner.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (!isEnabled() || refreshing || (target != null && target.canScrollVertically(-1))) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0) {
            return ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP && downY >= 0) {
            // The refresh is decided only on release, and the spinner does not follow the finger;
            // SwipeRefreshLayout drags its progress circle down with the pull.
            boolean pulled = ev.getY() - downY > TRIGGER_DP * getResources().getDisplayMetrics().density;
            downY = -1;
            if (pulled) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return true;
    }
}
