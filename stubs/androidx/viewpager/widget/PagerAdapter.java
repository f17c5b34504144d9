// Stand-in for AndroidX ViewPager's PagerAdapter (served only as an AAR): the pages a ViewPager shows.
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(android.view.View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
