package m6;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds the views that view tracking has seen on the signed-in screens; logout clears them.
 */
public final class BaseFragment {

    public static final Set<View> trackedViews = Collections.newSetFromMap(new WeakHashMap<>());

    private BaseFragment() {
    }
}
