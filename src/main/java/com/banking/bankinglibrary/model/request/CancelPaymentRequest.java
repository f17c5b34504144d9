/*
 * POSTs to the cancel-payment path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class CancelPaymentRequest extends BaseRequestCreator {

    public CancelPaymentRequest() {
        super("cancel-payment");
    }
}
