/*
 * Request creator named "transfer-money"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class TransferMoneyRequest extends BaseRequestCreator {

    public TransferMoneyRequest(int requestCode) {
        super("transfer-money");
    }
}
