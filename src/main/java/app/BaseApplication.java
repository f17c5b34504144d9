package app;

import android.app.Application;

/**
 * Base of the application class: keeps the running instance for code that has no context at hand.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
