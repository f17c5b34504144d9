package com.banking.bankinglibrary.model.datacontainer.payee;

import java.io.Serializable;

/**
 * A payee of the user's bill pay, as the bank gives it.
 */
public class Payee implements Serializable {

    private String payeeId;
    private String name;
    private String nickName;
    private String accountNumber;

    public String getPayeeId() {
        return payeeId;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /** The nickname, else the name. */
    @Override
    public String toString() {
        return nickName == null || nickName.isEmpty() ? name : nickName;
    }
}
