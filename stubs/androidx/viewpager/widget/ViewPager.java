// Stand-in for AndroidX ViewPager (served only as an AAR): makes every page of its adapter once and shows the
// current one; a page is changed by setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private PagerAdapter adapter;
    private Object[] pages = new Object[0];
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pages = new Object[adapter.getCount()];
        // Creates every page at once, unlike ViewPager, which creates only the current page and
        // its neighbours within the offscreen limit.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.instantiateItem(this, i);
        }
        setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            setCurrentItem(current);
        }
    }

    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(item < pages.length && adapter.isViewFromObject(child, pages[item]) ? VISIBLE : GONE);
        }
    }
}
