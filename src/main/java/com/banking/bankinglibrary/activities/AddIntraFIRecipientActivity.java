/*
 * Hosts the add-recipient fragment, waits on the event bus for the outcome and returns it to the
 * calling activity. A success event sets result code 3 with the new recipient id, while failure or
 * the back key sets 2; the activity finishes in each case. The bus is registered in onResume and
 * unregistered in onPause, so only events posted while the screen is resumed arrive here.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import vn.Subscribe;
import w5.AnalyticsTracker;

/**
 * Activity for adding an intra-FI recipient.
 */

public class AddIntraFIRecipientActivity extends IFSActivityController {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(R.string.add_recipient_screen_title);
        inflateWithFragments(R.layout.add_intra_fi_recipient_activity,
                new int[]{R.id.fragment_add_recipient});
        AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADD);
    }

    @Subscribe
    public void onIntraFIAddSuccessEvent(r6.IntraFIAddSuccessEvent event) {
        if (event.isSuccess()) {
            AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADDED);
            final String recipientId = event.getRecipientId();
            Intent data = new Intent();
            // The calling activity reads the new recipient id from this extra key.
            data.putExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY", recipientId);
            setResult(3, data);
            finish();
        }
        else {
            setResult(2, new Intent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event ) {

        if( event.getKeyCode()==KeyEvent.KEYCODE_BACK ) {
            // Fragments are refreshed before the cancel result is set and the screen closes.
            refreshFragments();
            setResult(2, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public boolean onHeaderItemSelected( final int itemId ) {
        if( android.R.id.home==itemId ) {
            hideKeyboard();
        }
        return super.onHeaderItemSelected( itemId );
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        Utils.getEventBus().unregister(this);
        super.onPause();
    }
}
