package startup;

import android.app.Application;

/**
 * Records the process start time, once the application is set up.
 */
public final class StartupInitializer {

    private static long startTime;

    private StartupInitializer() {
    }

    public static void init(Application application) {
        startTime = System.currentTimeMillis();
    }

    public static long getStartTime() {
        return startTime;
    }
}
