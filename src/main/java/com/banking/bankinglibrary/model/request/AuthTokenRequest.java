package com.banking.bankinglibrary.model.request;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;

/**
 * Signs in with user id and password; the reply's access token goes with every later request.
 */
public class AuthTokenRequest extends BaseRequestCreator {

    public AuthTokenRequest() {
        super("auth-token");
    }

    @Override
    public void parseResponse(String response) throws JSONException {
        UserSession.getInstance().setAccessToken(new JSONObject(response).getString("accessToken"));
    }
}
