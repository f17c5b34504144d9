package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import session.UserSession;

/**
 * Reads the bill-pay user's funding accounts into the session's {@link FundingAccountDataContainer}, and the
 * user's email address and bill-pay enrolment into the session.
 */
public class FundingAccountsRequest extends BaseRequestCreator {

    public FundingAccountsRequest() {
        super("funding-accounts");
    }

    @Override
    public void parseResponse(String response) {
        Gson gson = new Gson();
        JsonObject reply = gson.fromJson(response, JsonObject.class);
        UserSession.getInstance().setDataContainer(gson.fromJson(reply, FundingAccountDataContainer.class));
        UserSession.getInstance().setEmail(reply.get("email").getAsString());
        UserSession.getInstance().setEnrolled(reply.get("enrolled").getAsBoolean());
    }
}
