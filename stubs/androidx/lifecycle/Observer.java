// Stand-in for AndroidX's LiveData Observer (lifecycle-livedata-core is served only as an AAR).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
