/*
 * POSTs to the bill-pay-view-e-bill path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayViewEBillRequest extends BaseRequestCreator {

    public BillPayViewEBillRequest() {
        super("bill-pay-view-e-bill");
    }
}
