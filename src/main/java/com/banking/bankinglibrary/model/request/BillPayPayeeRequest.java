package com.banking.bankinglibrary.model.request;

public class BillPayPayeeRequest extends BaseRequestCreator {

    public BillPayPayeeRequest() {
        super("bill-pay-payee");
    }
}
