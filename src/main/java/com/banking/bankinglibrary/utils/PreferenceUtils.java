package com.banking.bankinglibrary.utils;

/**
 * Preference helper of the service layer; the values live in the one preference file of {@link Preferences}.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static void putBoolean(String key, boolean value) {
        Preferences.putBoolean(key, value);
    }

    public static boolean getBoolean(String key) {
        return Preferences.getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        Preferences.putString(key, value);
    }

    public static String getString(String key) {
        return Preferences.getString(key, null);
    }
}
