package billpayevents;

/**
 * The user asked to add the typed name as a new payee.
 */
public class AddNewPayeeEvent {
}
