package f8;

/**
 * The session under the name some screens import: it hands on to the one session.UserSession.
 */
public final class UserSession {

    private UserSession() {
    }

    public static session.UserSession getInstance() {
        return session.UserSession.getInstance();
    }
}
