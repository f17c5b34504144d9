/*
 * Holds one shared main-thread executor and one background pool, both created when the class loads
 * and handed out by getInstance.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's two executors: the main thread, and a pool for work off it. */
public final class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor mainThread() {
        // Each execute posts the runnable to the main looper's queue, so it runs later even when
        // called from the main thread.
        return main::post;
    }

    public ExecutorService background() {
        return background;
    }
}
