// Stand-in for AndroidX's OnBackPressedCallback (activity is served only as an AAR).
package androidx.activity;

public abstract class OnBackPressedCallback {
    private boolean enabled;
    /**
     * remove() undoes only the latest addCallback, while AndroidX removes the callback from every
     * dispatcher it was added to.
     */
    Runnable remover;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void remove() {
        if (remover != null) {
            remover.run();
        }
    }

    public abstract void handleOnBackPressed();
}
