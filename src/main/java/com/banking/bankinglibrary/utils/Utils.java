package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.banking.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import session.UserSession;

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

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** A tablet-sized screen: large or extra large. */
    public static boolean isLargeLayout() {
        int size = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** "1234.5" gives "$1,234.50"; text that is no number is returned as it is. */
    public static String formatCurrency(String amount) {
        try {
            return NumberFormat.getCurrencyInstance(Locale.US).format(new BigDecimal(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    /** Signed in: the session holds an access token. */
    public static boolean isLoggedIn() {
        return UserSession.getInstance().getAccessToken() != null;
    }

    /** The signed-in session to return to after a profile switch: its access token. */
    public static String getLoginSessionInfo() {
        return UserSession.getInstance().getAccessToken();
    }

    /** The FI id without its "DI" prefix: "DI1234" gives "1234". */
    public static String convertFIIDfromDIFormat(String fiid) {
        return fiid == null ? null : fiid.replaceFirst("^DI", "");
    }
}
