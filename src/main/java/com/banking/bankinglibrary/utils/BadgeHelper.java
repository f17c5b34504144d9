package com.banking.bankinglibrary.utils;

import com.banking.R;

/**
 * The app-icon badge: whether the FI shows it, and whether a badge is pending (set when a notification arrives,
 * cleared when the user has seen it).
 */
public final class BadgeHelper {

    private BadgeHelper() {
    }

    public static boolean isEnabled() {
        return Utils.getAppContext().getResources().getBoolean(R.bool.app_badge_enabled);
    }

    public static boolean hasPending() {
        return Preferences.getBoolean("BADGE_PENDING", false);
    }
}
