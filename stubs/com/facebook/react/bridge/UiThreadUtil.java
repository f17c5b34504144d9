// Stand-in for React Native's UiThreadUtil (React Native is an engine that can't be had here): posts to the main looper.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
