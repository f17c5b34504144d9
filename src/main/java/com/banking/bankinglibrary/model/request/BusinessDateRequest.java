package com.banking.bankinglibrary.model.request;

public class BusinessDateRequest extends BaseRequestCreator {

    public BusinessDateRequest() {
        super("business-date");
    }
}
