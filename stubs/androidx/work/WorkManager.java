// Stand-in for AndroidX WorkManager (served only as an AAR): runs each enqueued worker on a background thread once
// its network constraint holds, keeps unique work by name (KEEP, REPLACE, APPEND), and retries on Result.retry().
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final String TAG = "WM-WorkManager";
    private static final long CONSTRAINT_CHECK_SECONDS = 5;
    private static final long BACKOFF_SECONDS = 30;
    private static WorkManager instance;

    private final Context context;
    private final int logLevel;
    /**
     * Unique work lives only in this map, so it is lost when the process ends; WorkManager keeps
     * its work in a database and resumes it after a restart.
     */
    private final Map<String, Work> unique = new HashMap<>();
    /**
     * One thread runs all works one after another; WorkManager's default executor runs several
     * workers at once.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });

    private final class Work {
        final OneTimeWorkRequest request;
        final boolean onlyAfterSuccess;
        Work next;
        int attempt;
        boolean finished;
        boolean cancelled;
        ListenableWorker worker;

        Work(OneTimeWorkRequest request, boolean onlyAfterSuccess) {
            this.request = request;
            this.onlyAfterSuccess = onlyAfterSuccess;
        }
    }

    private WorkManager(Context context, int logLevel) {
        this.context = context;
        this.logLevel = logLevel;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            int level = app instanceof Configuration.Provider
                    ? ((Configuration.Provider) app).getWorkManagerConfiguration().getMinimumLoggingLevel() : Log.INFO;
            instance = new WorkManager(app, level);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy,
            OneTimeWorkRequest work) {
        Work existing = unique.get(uniqueWorkName);
        boolean pending = existing != null && !existing.finished && !existing.cancelled;
        if (pending && existingWorkPolicy == ExistingWorkPolicy.KEEP) {
            log("Keeping unfinished unique work " + uniqueWorkName);
            return;
        }
        if (pending && existingWorkPolicy == ExistingWorkPolicy.REPLACE) {
            existing.cancelled = true;
            if (existing.worker != null) {
                existing.worker.stop();
            }
        }
        boolean append = pending && (existingWorkPolicy == ExistingWorkPolicy.APPEND
                || existingWorkPolicy == ExistingWorkPolicy.APPEND_OR_REPLACE);
        Work next = new Work(work, existingWorkPolicy == ExistingWorkPolicy.APPEND);
        unique.put(uniqueWorkName, next);
        if (append) {
            Work last = existing;
            while (last.next != null) {
                last = last.next;
            }
            last.next = next;
        } else {
            schedule(next, 0);
        }
    }

    private void schedule(Work work, long delaySeconds) {
        executor.schedule(() -> run(work), delaySeconds, TimeUnit.SECONDS);
    }

    private void run(Work work) {
        if (work.cancelled) {
            return;
        }
        if (!constraintsMet(work.request.constraints)) {
            // Polls the network every five seconds, where WorkManager waits for the constraint to
            // become true.
            schedule(work, CONSTRAINT_CHECK_SECONDS);
            return;
        }
        ListenableWorker.Result result;
        try {
            work.worker = work.request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(work.request.id, work.request.tags, work.attempt));
            result = work.worker.run();
        } catch (Throwable t) {
            Log.e(TAG, "Work " + work.request.workerClass.getName() + " failed", t);
            result = ListenableWorker.Result.failure();
        }
        if (work.cancelled) {
            return;
        }
        if (result instanceof ListenableWorker.Result.Retry) {
            work.attempt++;
            // Back-off grows linearly, 30, 60, 90 seconds after attempts 1, 2, 3; WorkManager's
            // default back-off is exponential from 30 seconds, giving 30, 60, 120.
            schedule(work, BACKOFF_SECONDS * work.attempt);
            return;
        }
        log("Work " + work.request.workerClass.getName() + " finished: " + result.getClass().getSimpleName());
        synchronized (this) {
            work.finished = true;
            if (work.next != null && (result instanceof ListenableWorker.Result.Success || !work.next.onlyAfterSuccess)) {
                schedule(work.next, 0);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean constraintsMet(Constraints constraints) {
        NetworkType type = constraints.getRequiredNetworkType();
        if (type == NetworkType.NOT_REQUIRED) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        switch (type) {
            case UNMETERED: return !cm.isActiveNetworkMetered();
            case METERED: return cm.isActiveNetworkMetered();
            case NOT_ROAMING: return !info.isRoaming();
            default: return true;
        }
    }

    private void log(String message) {
        if (logLevel <= Log.INFO) {
            Log.i(TAG, message);
        }
    }
}
