package com.banking.bankinglibrary.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Keeps the locale of the check-image (RDC) hard-error messages in step with the app's locale.
 */
public final class VertifyHardErrors {

    private static Locale messagesLocale;

    private VertifyHardErrors() {
    }

    public static void check(Context context) {
        Locale locale = Utils.getLocale();
        if (!locale.equals(messagesLocale)) {
            messagesLocale = locale;
        }
    }

    public static Locale getMessagesLocale() {
        return messagesLocale;
    }
}
