package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.view.View;

/**
 * Facts about the device's configuration.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The layout runs right to left, as for Arabic or Hebrew. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
