// Stand-in for AndroidX's ProcessLifecycleOwner (lifecycle-process is served only as an AAR): the process is started
// while any activity is started, and resumed while any is resumed.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private int started;
    private int resumed;
    private boolean attached;

    private ProcessLifecycleOwner() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    static void init(Context context) {
        if (INSTANCE.attached) {
            return;
        }
        INSTANCE.attached = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(INSTANCE.callbacks);
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle state) { }

        @Override public void onActivityStarted(Activity activity) {
            if (started++ == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override public void onActivityResumed(Activity activity) {
            if (resumed++ == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override public void onActivityPaused(Activity activity) {
            // ON_PAUSE, and ON_STOP below, go out as soon as the count reaches zero. AndroidX
            // waits about 700 ms first, so a configuration change does not pause or stop the
            // process.
            if (--resumed == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        @Override public void onActivityStopped(Activity activity) {
            if (--started == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }

        @Override public void onActivityDestroyed(Activity activity) { }
    };
}
