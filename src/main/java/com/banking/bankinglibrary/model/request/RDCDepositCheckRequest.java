/*
 * Request creator named "rdc-deposit-check"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class RDCDepositCheckRequest extends BaseRequestCreator {

    public RDCDepositCheckRequest() {
        super("rdc-deposit-check");
    }
}
