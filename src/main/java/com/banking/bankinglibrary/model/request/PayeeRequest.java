/*
 * Request creator named "payee"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class PayeeRequest extends BaseRequestCreator {

    public PayeeRequest() {
        super("payee");
    }
}
