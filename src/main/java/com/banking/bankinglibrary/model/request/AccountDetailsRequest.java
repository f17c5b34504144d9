/*
 * POSTs to the account-details path and stores the reply in the session as one of two data
 * containers. The reply's shape decides which container is used.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountsDataContainer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import session.UserSession;

/**
 * The user's accounts, or with an account id that account's additional details.
 */
public class AccountDetailsRequest extends BaseRequestCreator {

    public AccountDetailsRequest() {
        super("account-details");
    }

    public AccountDetailsRequest(boolean refresh) {
        this();
    }

    @Override
    public void parseResponse(String response) {
        JsonObject reply = JsonParser.parseString(response).getAsJsonObject();
        // A reply with an accounts key, such as {"accounts":[...]}, becomes an
        // AccountsDataContainer. Any other object becomes an AccountDetailsDataContainer.
        UserSession.getInstance().setDataContainer(new Gson().fromJson(reply,
                reply.has("accounts") ? AccountsDataContainer.class : AccountDetailsDataContainer.class));
    }
}
