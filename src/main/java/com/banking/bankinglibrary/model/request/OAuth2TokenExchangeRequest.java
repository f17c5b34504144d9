package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;

/**
 * Exchanges the session for an OAuth2 token for one cash withdrawal; the token goes into the session.
 */
public class OAuth2TokenExchangeRequest extends BaseRequestCreator {

    public OAuth2TokenExchangeRequest() {
        super("oauth2-token-exchange");
    }

    @Override
    public void parseResponse(String response) throws JSONException {
        String token = new JSONObject(response).getString("access_token");
        UserSession.getInstance().setDataContainer(new MCWAuthTokenDataContainer(token));
    }
}
