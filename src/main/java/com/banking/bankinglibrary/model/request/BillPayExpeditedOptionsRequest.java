/*
 * POSTs to the bill-pay-expedited-options path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayExpeditedOptionsRequest extends BaseRequestCreator {

    public BillPayExpeditedOptionsRequest() {
        super("bill-pay-expedited-options");
    }
}
