package com.banking.bankinglibrary.model.request;

public class TransactionHistoryRequest extends BaseRequestCreator {

    public TransactionHistoryRequest() {
        super("transaction-history");
    }
}
