package events;

/**
 * A cash withdrawal has its token and is being initiated at the ATM.
 */
public class McwInitiateTransactionEvent {
}
