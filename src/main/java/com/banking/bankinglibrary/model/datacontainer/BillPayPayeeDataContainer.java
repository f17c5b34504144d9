/*
 * Holds one Payee, set once by the constructor and never changed. A null payee is kept as given.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/**
 * The payee the bank gave last.
 */
public class BillPayPayeeDataContainer {

    private final Payee payee;

    public BillPayPayeeDataContainer(Payee payee) {
        this.payee = payee;
    }

    public Payee getPayee() {
        return payee;
    }
}
