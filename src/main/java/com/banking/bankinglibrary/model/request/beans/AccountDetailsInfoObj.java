package com.banking.bankinglibrary.model.request.beans;

/**
 * The user's accounts (request 1002), or with an account id that account's additional details.
 */
public class AccountDetailsInfoObj extends BaseInfoObj {

    private final String accountId;

    public AccountDetailsInfoObj(String accountId) {
        super(1002);
        this.accountId = accountId;
    }
}
