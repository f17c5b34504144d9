// Stand-in for AndroidX's ViewModel (lifecycle-viewmodel is served only as an AAR): cleared when its store is.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
