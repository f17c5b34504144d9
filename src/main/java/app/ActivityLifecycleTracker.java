package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks which activity is in front and whether the app is in the foreground.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static Activity currentActivity;
    private static int startedCount;
    private final Application application;

    public ActivityLifecycleTracker(Application application) {
        this.application = application;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean isInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
