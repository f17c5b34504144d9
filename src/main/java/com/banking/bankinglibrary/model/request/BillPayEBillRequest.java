/*
 * POSTs to the bill-pay-e-bill path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayEBillRequest extends BaseRequestCreator {

    public BillPayEBillRequest() {
        super("bill-pay-e-bill");
    }
}
