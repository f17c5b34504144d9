// Stand-in for the React Native module lifecycle dispatcher under the renamed package the code uses (an engine that
// can't be had here): no modules listen; it keeps the last configuration it was handed.
package hostwrapper;

import android.app.Application;
import android.content.res.Configuration;

public final class LifecycleDispatcher {
    private static Application application;
    private static Configuration lastConfiguration;

    private LifecycleDispatcher() {
    }

    public static void dispatchCreate(Application app) {
        application = app;
    }

    public static void dispatchConfigurationChanged(Application app, Configuration configuration) {
        lastConfiguration = configuration;
    }

    public static Configuration getLastConfiguration() {
        return lastConfiguration;
    }
}
