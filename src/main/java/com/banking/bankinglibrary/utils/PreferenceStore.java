package com.banking.bankinglibrary.utils;

/**
 * Preference helper of the screens; the values live in the one preference file of {@link Preferences}.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    public static boolean getBoolean(String key) {
        return Preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        Preferences.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        Preferences.putInt(key, value);
    }

    public static void saveInt(String key, int value) {
        Preferences.putInt(key, value);
    }

    public static int getInt(String key) {
        return Preferences.getInt(key, 0);
    }

    public static void remove(String key) {
        Preferences.remove(key);
    }
}
