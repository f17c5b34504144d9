package com.banking.bankinglibrary.model.request;

public class FundingAccountsRequest extends BaseRequestCreator {

    public FundingAccountsRequest() {
        super("funding-accounts");
    }
}
