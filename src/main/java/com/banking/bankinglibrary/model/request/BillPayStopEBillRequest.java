/*
 * POSTs to the bill-pay-stop-e-bill path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayStopEBillRequest extends BaseRequestCreator {

    public BillPayStopEBillRequest() {
        super("bill-pay-stop-e-bill");
    }
}
