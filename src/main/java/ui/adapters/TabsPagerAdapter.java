/*
 * Supplies the pages of a tabbed pager from tab descriptions added through addTab. When the pager
 * asks for a page, the fragment is first looked up in the activity controller by tab id, and it is
 * created and registered there only when missing, so the controller holds one fragment per id.
 * Each request also records an analytics state for the deposit and check history tabs.
 */
package ui.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;

public class TabsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * List order is page order; getCount and getPageTitle read it directly.
     */
    public List<TabInfo> tabs = new ArrayList<TabInfo>();
    public IFSActivityController activityController;

    public TabsPagerAdapter(IFSActivityController activityController, FragmentManager fm) {
        super(fm);
        this.activityController = activityController;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tabInfo = tabs.get(position);
        Fragment fragment = activityController.getFragment(tabInfo.getId());
        if (fragment == null) {
            // Built by reflection from the class name with the tab's arguments; the cast below
            // requires the class to be an ActivityFragment.
            fragment = Fragment.instantiate(activityController, tabInfo.getFragmentClass().getName(), tabInfo.getArguments());
            activityController.addFragment((ActivityFragment) fragment, tabInfo.getId());
        }
        // Runs on every getItem call, including when the fragment came from the controller.
        trackTabAnalytics(tabInfo.getId());
        return fragment;
    }

    /**
     * Add tab (individual fragment) information to this page adapter.
     */
    public void addTab(Class<?> fragmentClass, String tabTitle, int tabId, Bundle arguments) {
        TabInfo tabInfo = new TabInfo(fragmentClass, tabTitle, tabId, arguments);
        tabs.add(tabInfo);
    }


    /**
     * Tracks an analytics event for when this fragment becomes active.
     */
    public final void trackTabAnalytics(int tabId) {
        if (tabId == R.id.deposit_fragment_id) {
            AnalyticsTracker.trackState(IfsAppState.RDC_MAIN);
        } else if (tabId == R.id.checkhistory_fragment_id) {
            AnalyticsTracker.trackState(IfsAppState.RDC_CHECK_HISTORY);
        }
    }
}
