package com.banking.bankinglibrary.model.request;

import session.UserSession;

/**
 * Ends the session at the bank; once the bank has ended it, the app drops the access token.
 */
public class LogoutRequest extends BaseRequestCreator {

    public LogoutRequest() {
        super("logout");
    }

    @Override
    public void parseResponse(String response) {
        UserSession.getInstance().setAccessToken(null);
    }
}
