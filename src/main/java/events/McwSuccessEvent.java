package events;

/**
 * A cash withdrawal was initiated at the ATM.
 */
public class McwSuccessEvent {
}
