/*
 * POSTs to the edit-payment path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class EditPaymentRequest extends BaseRequestCreator {

    public EditPaymentRequest() {
        super("edit-payment");
    }
}
