/*
 * Carries the rule and the isNew flag alongside the payee id held by BillPayBaseInfoObj, under the
 * fixed request type 1086.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

/**
 * Sets up (isNew) or changes the payee's automatic payment rule (1086).
 */
public class BillPaySubmitPaymentRuleInfoObj extends BillPayBaseInfoObj {

    private final PaymentRule paymentRule;
    /**
     * False marks a change to a rule that already exists.
     */
    private final boolean isNew;

    public BillPaySubmitPaymentRuleInfoObj(String payeeId, PaymentRule paymentRule, boolean isNew) {
        super(1086, payeeId);
        this.paymentRule = paymentRule;
        this.isNew = isNew;
    }
}
