/*
 * Pairs the rule id with the payee id kept by BillPayBaseInfoObj, under the fixed request type
 * 1087.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Turns off the payee's automatic payment rule (1087).
 */
public class BillPayDeletePaymentRuleInfoObj extends BillPayBaseInfoObj {

    private final String paymentRuleId;

    public BillPayDeletePaymentRuleInfoObj(String payeeId, String paymentRuleId) {
        super(1087, payeeId);
        this.paymentRuleId = paymentRuleId;
    }
}
