package com.banking.bankinglibrary.properties;

import android.content.Context;

/**
 * Gives the feature property sets of the app.
 */
public final class PropertyFactory {

    private static Context appContext;

    private PropertyFactory() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
