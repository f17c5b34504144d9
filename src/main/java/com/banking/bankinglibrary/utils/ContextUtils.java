package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * Contexts for views and dialogs.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** The context in the app's theme. */
    public static Context toThemedContext(Context context) {
        return new ContextThemeWrapper(context, context.getApplicationInfo().theme);
    }
}
