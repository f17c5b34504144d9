/*
 * Hosts the adaptive conversion fragment under a title without a back arrow. The back key logs the
 * user out instead of returning to a previous screen.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import w5.AnalyticsTracker;

public class AdaptiveConversionActivity extends IFSActivityController  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments( R.layout.adaptive_conversion_activity,
                new int[]{R.id.fragment_adaptive_conversion} );
        actionBar.setTitle(R.string.NavBarTitle_AdaptiveConversion);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Replaces the up indicator with a no-back icon, matching the disabled home-as-up.
        actionBar.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ADAPTIVE_CONVERSION);
    }

    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event ) {

        // logout() runs and false is returned, so the key is reported as not handled.
        if( keyCode==KeyEvent.KEYCODE_BACK) {
            logout();
            return false;
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public boolean onHeaderItemSelected( final int itemId ) {
        if (android.R.id.home == itemId) {
            // The keyboard is hidden before the superclass handles the home item.
            hideKeyboard();
        }
        return super.onHeaderItemSelected(itemId);
    }
}
