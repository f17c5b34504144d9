package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryDataContainer;
import com.google.gson.Gson;

import session.UserSession;

/**
 * One account's transactions, those matching the search text when one is given.
 */
public class TransactionHistoryRequest extends BaseRequestCreator {

    public TransactionHistoryRequest() {
        super("transaction-history");
    }

    @Override
    public void parseResponse(String response) {
        UserSession.getInstance().setDataContainer(
                new Gson().fromJson(response, TransactionHistoryDataContainer.class));
    }
}
