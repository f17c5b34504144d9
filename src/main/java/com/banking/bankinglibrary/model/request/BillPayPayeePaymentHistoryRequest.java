/*
 * POSTs to the bill-pay-payee-payment-history path; the reply is not parsed by this creator.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayPayeePaymentHistoryRequest extends BaseRequestCreator {

    public BillPayPayeePaymentHistoryRequest() {
        super("bill-pay-payee-payment-history");
    }
}
