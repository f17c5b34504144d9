package com.banking.bankinglibrary.model.request.beans;

/**
 * One account's transactions (request 1003), those matching the search text when one is given.
 */
public class TransactionHistoryInfoObj extends BaseInfoObj {

    private final String accountId;
    private final String query;

    public TransactionHistoryInfoObj(String accountId, String query) {
        super(1003);
        this.accountId = accountId;
        this.query = query;
    }
}
