package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/**
 * Sends the payee as it now is, with its automatic payment rule or without one (1088).
 */
public class BillPayPayeeUpdateInfoObj extends BaseInfoObj {

    private final Payee payee;

    public BillPayPayeeUpdateInfoObj(Payee payee) {
        super(1088);
        this.payee = payee;
    }
}
