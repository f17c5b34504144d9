package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityManager;

/**
 * What the device offers: a screen reader or other accessibility service, and phone calls.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    public static boolean isEnabled() {
        AccessibilityManager manager = (AccessibilityManager) Utils.getAppContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    public static boolean isCallSupported() {
        return Utils.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
