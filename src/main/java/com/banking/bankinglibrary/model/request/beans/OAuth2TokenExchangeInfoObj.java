package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

/**
 * Exchanges the session for an OAuth2 token for one cash withdrawal (request 1070).
 */
public class OAuth2TokenExchangeInfoObj extends BaseInfoObj {

    private MCWTransaction transaction;

    public OAuth2TokenExchangeInfoObj() {
        super(1070);
    }

    public void setTransaction(MCWTransaction transaction) {
        this.transaction = transaction;
    }
}
