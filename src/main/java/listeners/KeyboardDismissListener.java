package listeners;

/**
 * Told when the user dismisses the soft keyboard with BACK or ENTER.
 */
public interface KeyboardDismissListener {

    /**
     * @return true to consume the key
     */
    boolean onDismiss();
}
