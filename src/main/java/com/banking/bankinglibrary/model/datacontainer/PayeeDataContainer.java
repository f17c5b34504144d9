package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import java.util.List;

/**
 * The user's payees, as the bank listed them, with those added since.
 */
public class PayeeDataContainer {

    private final List<Payee> payees;

    public PayeeDataContainer(List<Payee> payees) {
        this.payees = payees;
    }

    public List<Payee> getPayeeList() {
        return payees;
    }

    public void addPayee(Payee payee) {
        payees.add(payee);
    }
}
