package com.banking.bankinglibrary.model.request.beans;

/**
 * A recipient to add at the same FI (request 1062): the name and account number.
 */
public class IntraFIRecipientInfoObj extends BaseInfoObj {

    private final String name;
    private final String accountNumber;

    public IntraFIRecipientInfoObj(String name, String accountNumber) {
        super(1062);
        this.name = name;
        this.accountNumber = accountNumber;
    }
}
