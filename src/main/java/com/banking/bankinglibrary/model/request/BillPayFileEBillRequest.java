/*
 * POSTs to the bill-pay-file-e-bill path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayFileEBillRequest extends BaseRequestCreator {

    public BillPayFileEBillRequest() {
        super("bill-pay-file-e-bill");
    }
}
