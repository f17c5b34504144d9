// Stand-in for AndroidX WorkManager's NetworkType (WorkManager is served only as an AAR).
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED
}
