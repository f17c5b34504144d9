// Stand-in for the React Native orientation-locker module's activity callbacks (part of the React Native engine,
// which can't be had here): a plain callback set that does nothing.
package org.wonday.orientation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class OrientationActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final OrientationActivityLifecycle INSTANCE = new OrientationActivityLifecycle();

    public static OrientationActivityLifecycle getInstance() {
        return INSTANCE;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
