package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import app.service.ConfigurationAccess;
import session.UserSession;

/**
 * Bill pay's rules for automatic payments: new rules, the FI's bill-pay features and limits, the user's enrolment,
 * and the replies the bank left in the session.
 */
public final class BillPayHelper {

    private BillPayHelper() {
    }

    private static FISpecificConfiguration.BillPay features() {
        return ConfigurationAccess.getConfiguration(FISpecificConfiguration.class).getBillPay();
    }

    /** A memo of up to 32 letters, digits, spaces and . , # ' / - */
    public static boolean isValidMemo(String memo) {
        return memo.matches("[A-Za-z0-9 .,#'/-]{0,32}");
    }

    /** A rule that pays each eBill: the amount due, on the due date, with the user's email. */
    public static PaymentRule createEbillRule() {
        return newRule(PaymentRule.RuleType.AUTOMATIC);
    }

    /** A rule that pays a fixed amount monthly from tomorrow until cancelled, with the user's email. */
    public static PaymentRule createSpecifyRule() {
        PaymentRule rule = newRule(PaymentRule.RuleType.RECURRING);
        rule.frequency = 2;
        rule.startDate = DateUtils.getDateAfterDays(1).getTime();
        rule.until = "AUTO_PAY_I_CANCEL";
        return rule;
    }

    private static PaymentRule newRule(PaymentRule.RuleType type) {
        PaymentRule rule = new PaymentRule(type);
        rule.email = UserSession.getInstance().getEmail();
        return rule;
    }

    /** The most the amount field takes. */
    public static String getMaxAmount() {
        return "99999.99";
    }

    /** The most one payment may be. */
    public static String getPaymentLimit() {
        return features().getPaymentLimit();
    }

    public static boolean isPayeeEnrolled() {
        return UserSession.getInstance().isEnrolled();
    }

    public static Payee withoutPaymentRule(Payee payee) {
        return payee.withPaymentRule(null);
    }

    public static Payee withPaymentRule(Payee payee, PaymentRule rule) {
        return payee.withPaymentRule(rule);
    }

    public static PaymentRuleDataContainer getPaymentRuleContainer() {
        return (PaymentRuleDataContainer) UserSession.getInstance()
                .getDataContainer(PaymentRuleDataContainer.class.getName());
    }

    public static BillPayPayeeDataContainer getPayeeContainer() {
        return (BillPayPayeeDataContainer) UserSession.getInstance()
                .getDataContainer(BillPayPayeeDataContainer.class.getName());
    }

    public static boolean isDifferentLastPaymentEnabled() {
        return features().isDifferentLastPaymentEnabled();
    }

    public static boolean isEmailEnabled() {
        return features().isEmailEnabled();
    }

    public static boolean isEbillEnabled() {
        return features().isEbillEnabled();
    }

    public static boolean isEbillEligible(Payee payee) {
        return payee.isEbillEligible();
    }

    /** A payee that already has a rule keeps its rules in a list, where a new one is added. */
    public static boolean shouldAddRule(Payee payee) {
        return payee.getPaymentRule() != null;
    }
}
