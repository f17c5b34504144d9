package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.IntraFIRecipientDataContainer;
import com.google.gson.Gson;

import session.UserSession;

/**
 * Adds a recipient at the same FI; the reply gives the new recipient's id.
 */
public class IntraFIRecipientRequest extends BaseRequestCreator {

    public IntraFIRecipientRequest() {
        super("intra-fi-recipient");
    }

    @Override
    public void parseResponse(String response) {
        UserSession.getInstance().setDataContainer(
                new Gson().fromJson(response, IntraFIRecipientDataContainer.class));
    }
}
