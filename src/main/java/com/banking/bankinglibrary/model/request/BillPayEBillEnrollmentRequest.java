/*
 * POSTs to the bill-pay-e-bill-enrollment path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayEBillEnrollmentRequest extends BaseRequestCreator {

    public BillPayEBillEnrollmentRequest() {
        super("bill-pay-e-bill-enrollment");
    }
}
