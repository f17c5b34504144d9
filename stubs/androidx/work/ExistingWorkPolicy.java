// Stand-in for AndroidX WorkManager's ExistingWorkPolicy (WorkManager is served only as an AAR).
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE,
    KEEP,
    APPEND,
    APPEND_OR_REPLACE
}
