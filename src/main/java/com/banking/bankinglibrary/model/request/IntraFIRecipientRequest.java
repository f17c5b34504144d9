package com.banking.bankinglibrary.model.request;

public class IntraFIRecipientRequest extends BaseRequestCreator {

    public IntraFIRecipientRequest() {
        super("intra-fi-recipient");
    }
}
