package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.banking.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import i7.NavigationRegistry;

/**
 * Reads the app's links, <scheme>://open/<feature id>: a link is supported when it names a feature of the FI's
 * navigation; the accounts home opens directly.
 */
public class AppLinkParser {

    private final Context context;

    public AppLinkParser(Context context) {
        this.context = context;
    }

    public static String featureOf(Uri uri) {
        return uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
    }

    public boolean isSupported(Uri uri) {
        return uri != null
                && context.getString(R.string.app_link_scheme).equals(uri.getScheme())
                && "open".equals(uri.getHost())
                && NavigationRegistry.INSTANCE.findItemById(featureOf(uri)) != null;
    }

    public boolean canOpenDirectly(Uri uri) {
        return StaticNavigationItem.ACCOUNTS.getId().equalsIgnoreCase(featureOf(uri));
    }

    public void openDirectly(Activity activity, Uri uri) {
        AccountNavigator.open(null, activity, null);
    }
}
