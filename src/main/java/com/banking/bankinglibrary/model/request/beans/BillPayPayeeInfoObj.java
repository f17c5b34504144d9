package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the user's payees (type 1) or for one payee by id (type 2).
 */
public class BillPayPayeeInfoObj extends BaseInfoObj {

    private final int type;
    private final String payeeId;

    public BillPayPayeeInfoObj(int requestType, int type, String payeeId) {
        super(requestType);
        this.type = type;
        this.payeeId = payeeId;
    }
}
