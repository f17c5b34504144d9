package billpayevents;

/**
 * The payee search was emptied: its results go.
 */
public class ClearSearchEvent {
}
