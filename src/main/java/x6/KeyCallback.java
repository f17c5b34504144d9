package x6;

/**
 * Marks a screen that routes its key events to its fragments.
 */
public interface KeyCallback {
}
