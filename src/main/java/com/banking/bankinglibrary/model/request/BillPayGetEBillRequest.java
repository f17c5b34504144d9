/*
 * POSTs to the bill-pay-get-e-bill path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayGetEBillRequest extends BaseRequestCreator {

    public BillPayGetEBillRequest() {
        super("bill-pay-get-e-bill");
    }
}
