/*
 * Request creator named "get-payment"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class GetPaymentRequest extends BaseRequestCreator {

    public GetPaymentRequest() {
        super("get-payment");
    }
}
