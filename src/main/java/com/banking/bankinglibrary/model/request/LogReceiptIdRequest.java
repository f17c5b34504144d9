/*
 * Request creator named "log-receipt-id"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class LogReceiptIdRequest extends BaseRequestCreator {

    public LogReceiptIdRequest() {
        super("log-receipt-id");
    }
}
