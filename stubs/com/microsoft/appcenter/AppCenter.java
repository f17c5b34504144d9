// Stand-in for App Center (crash and analytics reporting): a plain stand-in that sends nothing; it records the start
// and the custom properties.
package com.microsoft.appcenter;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class AppCenter {
    private static boolean configured;
    private static final Map<String, String> customProperties = new HashMap<>();

    private AppCenter() {
    }

    public static synchronized boolean isConfigured() {
        return configured;
    }

    public static synchronized void start(Application application, String appSecret, Class<?>... services) {
        configured = application != null && appSecret != null && !appSecret.isEmpty();
    }

    public static synchronized void setCustomProperties(CustomProperties properties) {
        synchronized (properties) {
            customProperties.putAll(properties.properties);
        }
    }
}
