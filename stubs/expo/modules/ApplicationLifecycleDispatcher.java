// Stand-in for Expo modules' ApplicationLifecycleDispatcher (Expo runs on React Native, an engine that can't be had
// here): no modules listen; it keeps the last configuration it was handed.
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

public final class ApplicationLifecycleDispatcher {
    private static Application application;
    private static Configuration lastConfiguration;

    private ApplicationLifecycleDispatcher() {
    }

    public static void onApplicationCreate(Application app) {
        application = app;
    }

    public static void onConfigurationChanged(Application app, Configuration configuration) {
        lastConfiguration = configuration;
    }

    public static Configuration getLastConfiguration() {
        return lastConfiguration;
    }
}
