package listeners;

/**
 * Told when the user touches a view.
 */
public interface ViewTouchListener {

    void onTouched();
}
