package x6;

import android.app.Activity;

/**
 * Told once when the screen it was added to is destroyed.
 */
public interface DestroyCallback {

    void onActivityDestroyed(Activity activity);
}
