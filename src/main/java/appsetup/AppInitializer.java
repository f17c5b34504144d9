package appsetup;

import android.app.Application;

/**
 * Runs the app's one-time set-up on the application: the first run is recorded in the preferences.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        android.content.SharedPreferences prefs =
                application.getSharedPreferences("app_setup", Application.MODE_PRIVATE);
        if (!prefs.contains("firstLaunchTime")) {
            prefs.edit().putLong("firstLaunchTime", System.currentTimeMillis()).apply();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
