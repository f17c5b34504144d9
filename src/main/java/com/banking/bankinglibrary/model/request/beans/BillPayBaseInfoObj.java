package com.banking.bankinglibrary.model.request.beans;

/**
 * A bill-pay request about one payee.
 */
public class BillPayBaseInfoObj extends BaseInfoObj {

    private final String payeeId;

    public BillPayBaseInfoObj(int requestType, String payeeId) {
        super(requestType);
        this.payeeId = payeeId;
    }
}
