package com.banking.bankinglibrary.utils;

import android.content.Context;

import com.banking.R;

import java.util.Locale;

/**
 * Shared helpers of the app: the application context, the app language and the feature switches.
 */
public final class Utils {

    public static final String KEY_APP_LANGUAGE = "appLanguage";

    private static Context appContext;

    private Utils() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The language the user chose in the app, else the device's. */
    public static Locale getLocale() {
        String language = appContext == null ? null : Preferences.getString(KEY_APP_LANGUAGE, null);
        return isEmpty(language) ? Locale.getDefault() : Locale.forLanguageTag(language);
    }

    public static boolean isFirebaseEnabled() {
        return appContext.getResources().getBoolean(R.bool.firebase_enabled);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
