/*
 * POSTs to the bill-pay-payment-rules path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayPaymentRulesRequest extends BaseRequestCreator {

    public BillPayPaymentRulesRequest() {
        super("bill-pay-payment-rules");
    }
}
