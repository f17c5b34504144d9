package com.banking.bankinglibrary.model.request;

public class BillPaySubmitPaymentRuleRequest extends BaseRequestCreator {

    public BillPaySubmitPaymentRuleRequest() {
        super("bill-pay-submit-payment-rule");
    }
}
