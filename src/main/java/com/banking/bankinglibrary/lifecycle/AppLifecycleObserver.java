/*
 * Records in one static flag whether the observed lifecycle is started: onStart sets it and onStop
 * clears it.
 */
package com.banking.bankinglibrary.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Follows the whole app going to the foreground and the background.
 */
public class AppLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * Shared by every instance and every caller. It stays false until a registered observer has
     * seen onStart.
     */
    private static boolean inForeground;

    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        inForeground = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        inForeground = false;
    }
}
