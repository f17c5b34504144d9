package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.model.datacontainer.AccountsDataContainer;

import i7.NavigationUtils;
import l9.SessionCleaner;
import r6.AccountItemReselectedEvent;
import session.UserSession;

/**
 * Opens the accounts home (AccountDetailActivity), the first feature of the signed-in app.
 */
public final class AccountNavigator {

    private AccountNavigator() {
    }

    public static void open(SessionCleaner cleaner, Activity activity, Bundle extras) {
        openWithOptions(cleaner, activity, extras, true, false, false);
    }

    /**
     * Opens the accounts again with their list reloaded. On the accounts screen itself, the screen is told to go
     * back to its list.
     */
    public static void openFresh(SessionCleaner cleaner, Activity activity, Bundle extras, boolean showLoading) {
        if (activity instanceof AccountDetailActivity) {
            Utils.getEventBus().post(new AccountItemReselectedEvent());
            return;
        }
        openWithOptions(cleaner, activity, extras, true, showLoading, true);
    }

    /**
     * clearTop closes the screens opened over an accounts screen; showLoading shows the loading dialog while the
     * list loads; reload drops the accounts held by the session, so that the list is fetched anew.
     */
    public static void openWithOptions(SessionCleaner cleaner, Activity activity, Bundle extras,
                                       boolean clearTop, boolean showLoading, boolean reload) {
        if (reload) {
            UserSession.getInstance().removeDataContainer(AccountsDataContainer.class.getName());
        }
        Intent intent = new Intent(activity, AccountDetailActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("ACCOUNTS_CLICKED", !showLoading);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        Utils.setCurrentFeatureId("Accounts");
        // The accounts are no More item: the Accounts tab is the one selected there.
        NavigationUtils.setMoreSelected(false);
        activity.startActivity(intent);
    }
}
