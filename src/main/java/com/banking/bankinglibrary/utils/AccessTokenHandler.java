package com.banking.bankinglibrary.utils;

import session.UserSession;

/**
 * The access token of the signed-in session. When the session ends, the token is taken off the session, so no
 * further request is sent with it, and kept only for the bank logout that ends it at the bank.
 */
public final class AccessTokenHandler {

    private static volatile String endedToken;

    private AccessTokenHandler() {
    }

    /** Invalidates the session's token: later requests go without it; the bank logout still has it. */
    public static void invalidateToken() {
        String token = UserSession.getInstance().getAccessToken();
        if (token != null) {
            endedToken = token;
        }
        UserSession.getInstance().setAccessToken(null);
    }

    /** The token of the ended session not yet logged out at the bank, else the session's own token. */
    public static String getLogoutToken() {
        return endedToken != null ? endedToken : UserSession.getInstance().getAccessToken();
    }

    /** The bank has ended the session of this token. */
    public static void onLoggedOut(String token) {
        if (token != null && token.equals(endedToken)) {
            endedToken = null;
        }
    }
}
