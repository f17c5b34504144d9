/*
 * Request creator named "intra-fi-transfer-money"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class IntraFITransferMoneyRequest extends BaseRequestCreator {

    public IntraFITransferMoneyRequest() {
        super("intra-fi-transfer-money");
    }
}
