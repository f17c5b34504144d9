package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

/**
 * Starts a cash withdrawal at the ATM with the transaction and its OAuth2 token (request 1071).
 */
public class InitiateMCWInteractionInfoObj extends BaseInfoObj {

    private MCWTransaction transaction;

    public InitiateMCWInteractionInfoObj() {
        super(1071);
    }

    public void setTransaction(MCWTransaction transaction) {
        this.transaction = transaction;
    }
}
