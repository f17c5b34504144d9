package com.banking.bankinglibrary.model.request;

public class AccountDetailsRequest extends BaseRequestCreator {

    public AccountDetailsRequest() {
        super("account-details");
    }

    public AccountDetailsRequest(boolean refresh) {
        this();
    }
}
