// Stand-in for SoLoader (React Native's native library loader, which can't be had here): loads nothing, records the start.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

public final class SoLoader {
    private static ExternalSoMapping mapping;

    private SoLoader() {
    }

    public static void init(Context context, ExternalSoMapping externalSoMapping) throws IOException {
        mapping = externalSoMapping;
    }

    public static boolean isInitialized() {
        return mapping != null;
    }
}
