/*
 * POSTs to the bill-pay-delete-payment-rule path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayDeletePaymentRuleRequest extends BaseRequestCreator {

    public BillPayDeletePaymentRuleRequest() {
        super("bill-pay-delete-payment-rule");
    }
}
