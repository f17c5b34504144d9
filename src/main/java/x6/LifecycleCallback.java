package x6;

/**
 * A screen's part in the session's active state and its screen transitions.
 */
public interface LifecycleCallback {

    void markResumed();

    void applyTransition();
}
