/*
 * POSTs to the business-date path and maps the whole reply body with Gson onto a
 * BusinessDateDataContainer. That container replaces whatever data container the session held
 * before.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.google.gson.Gson;

import session.UserSession;

/**
 * Reads the business dates into the session's {@link BusinessDateDataContainer}.
 */
public class BusinessDateRequest extends BaseRequestCreator {

    public BusinessDateRequest() {
        super("business-date");
    }

    @Override
    public void parseResponse(String response) {
        UserSession.getInstance().setDataContainer(new Gson().fromJson(response, BusinessDateDataContainer.class));
    }
}
