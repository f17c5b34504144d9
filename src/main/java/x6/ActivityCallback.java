package x6;

/**
 * What the session timer calls on the screen it watches when the session runs out.
 */
public interface ActivityCallback {

    void handleLogoutRequest(int timeoutType);
}
