package com.banking.bankinglibrary.properties;

import android.content.Context;

import rdc.RdcProperties;

/**
 * Gives the feature property sets of the app.
 */
public final class PropertyFactory {

    /** The property sets there are. */
    public enum PropertyType { RDC }

    private static Context appContext;
    private static final RdcProperties RDC = new RdcProperties();

    private PropertyFactory() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Object getProperty(PropertyType type) {
        return RDC;
    }
}
