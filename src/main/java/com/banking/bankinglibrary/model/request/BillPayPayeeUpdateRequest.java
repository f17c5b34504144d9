package com.banking.bankinglibrary.model.request;

public class BillPayPayeeUpdateRequest extends BaseRequestCreator {

    public BillPayPayeeUpdateRequest() {
        super("bill-pay-payee-update");
    }
}
