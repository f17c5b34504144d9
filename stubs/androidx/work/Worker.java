// Stand-in for AndroidX WorkManager's Worker (WorkManager is served only as an AAR): doWork runs on WorkManager's
// background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();

    @Override
    final Result run() {
        return doWork();
    }
}
