/*
 * Turns a resolved AppLinkHelper into a NavigationConfig and hands it to NavigationRegistry, with
 * the current feature recorded as the source. A null helper or a helper with no item only logs and
 * opens nothing.
 */
package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.os.Bundle;

import i7.NavigationConfig;
import i7.NavigationRegistry;
import l9.AppLinkHelper;

/**
 * Opens the feature an app link resolved to.
 */
public final class AppLinkNavigator {

    private AppLinkNavigator() {
    }

    public static void navigate(AppLinkHelper helper, Activity activity, Bundle extras) {
        if (helper == null || helper.getItem() == null) {
            Utils.logDebug("AppLinkNavigator", "App link leads nowhere");
            return;
        }
        // If the item is not one of the main items, indexOf gives -1 as the selected nav id.
        NavigationRegistry.INSTANCE.navigate(new NavigationConfig.Builder(activity)
                .setItem(helper.getItem())
                .setDestination(NavigationRegistry.INSTANCE.getDestination(helper.getItem()))
                .setSourceFeatureId(Utils.getCurrentFeatureId())
                .setSelectedNavId(NavigationRegistry.INSTANCE.getMainItems().indexOf(helper.getItem()))
                .build());
    }
}
