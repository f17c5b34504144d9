/*
 * Holds the single app-private SharedPreferences file that every preference helper shares, opened
 * lazily on first use. Typed getters return the given default for a missing key, and each write is
 * applied asynchronously with apply().
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference file: every preference helper reads and writes the keys here.
 */
public final class Preferences {

    public static final String FILE_NAME = "ifs_preferences";

    /**
     * Null until init runs; get() opens the file on demand.
     */
    private static SharedPreferences preferences;

    private Preferences() {
    }

    public static void init() {
        // Needs Utils.initialize to have run, since the file is opened through the application
        // context.
        preferences = Utils.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences get() {
        if (preferences == null) {
            init();
        }
        return preferences;
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return get().getInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return get().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return get().getString(key, defaultValue);
    }

    public static void remove(String key) {
        get().edit().remove(key).apply();
    }
}
