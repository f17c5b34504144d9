package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

/**
 * The automatic payment rule the bank set up last.
 */
public class PaymentRuleDataContainer {

    private PaymentRule paymentRule;

    public PaymentRule getPaymentRule() {
        return paymentRule;
    }
}
