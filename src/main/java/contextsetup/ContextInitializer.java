package contextsetup;

import android.content.Context;

/**
 * Keeps the application context for the modules that are set up before any screen.
 */
public final class ContextInitializer {

    private static Context appContext;

    private ContextInitializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
