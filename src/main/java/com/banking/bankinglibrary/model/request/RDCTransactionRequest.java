/*
 * Request creator named "rdc-transaction"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class RDCTransactionRequest extends BaseRequestCreator {

    public RDCTransactionRequest() {
        super("rdc-transaction");
    }
}
