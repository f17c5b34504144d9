package money;

/**
 * Listener of a money control's amount. MoneyControlTab takes one and calls nothing on it.
 */
public interface MoneyControlListener {
}
