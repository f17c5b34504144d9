package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.Log;

import com.banking.R;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.math.BigDecimal;
import java.text.NumberFormat;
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

    /** The FI's card theme: message cards take the theme's radius and elevation. */
    public static boolean isCardThemeEnabled() {
        return appContext.getResources().getBoolean(R.bool.card_theme_enabled);
    }

    /** The FI's custom theme: list texts take the theme's typeface and colours. */
    public static boolean isCustomThemeEnabled() {
        return appContext.getResources().getBoolean(R.bool.custom_theme_enabled);
    }

    public static boolean isModernUi() {
        return appContext.getResources().getBoolean(R.bool.modern_ui);
    }

    public static void applySwitchTint(MaterialSwitch materialSwitch, ColorStateList tint) {
        materialSwitch.setThumbTintList(tint);
        materialSwitch.setTrackTintList(tint);
    }
}
