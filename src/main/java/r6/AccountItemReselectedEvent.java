package r6;

/**
 * Posted when the accounts tab is tapped again while it is selected.
 */
public class AccountItemReselectedEvent {
}
