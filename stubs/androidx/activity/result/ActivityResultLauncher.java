// Stand-in for AndroidX's ActivityResultLauncher (activity is served only as an AAR).
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);

    public abstract void unregister();
}
