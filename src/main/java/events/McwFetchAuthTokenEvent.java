package events;

/**
 * The token exchange of a cash withdrawal has started.
 */
public class McwFetchAuthTokenEvent {
}
