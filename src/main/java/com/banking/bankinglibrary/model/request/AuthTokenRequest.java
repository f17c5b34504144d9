package com.banking.bankinglibrary.model.request;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;

/**
 * Signs in with user id and password; the reply's access token goes with every later request, and the session
 * keeps the user's name and type.
 */
public class AuthTokenRequest extends BaseRequestCreator {

    public AuthTokenRequest() {
        super("auth-token");
    }

    @Override
    public void parseResponse(String response) throws JSONException {
        JSONObject reply = new JSONObject(response);
        UserSession.getInstance().setAccessToken(reply.getString("accessToken"));
        UserSession.getInstance().setUserName(reply.getString("userId"));
        UserSession.getInstance().setUserType(reply.getString("userType"));
        UserSession.getInstance().setProfileSwitched(false);
    }
}
