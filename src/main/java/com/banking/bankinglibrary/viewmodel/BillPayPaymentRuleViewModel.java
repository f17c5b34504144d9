package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An automatic payment rule as the screens show and edit it: the parts that every rule has, and the eBill
 * (AUTOMATIC) or fixed (RECURRING) part of its type.
 */
public class BillPayPaymentRuleViewModel {

    /** The email notices a rule may send. */
    public enum SendEmailOption {
        WHEN_PAYMENT_SCHEDULED(R.string.bill_pay_automatic_payment_email_scheduled),
        WHEN_PAYMENT_SENT(R.string.bill_pay_automatic_payment_email_sent),
        BEFORE_LAST_PAYMENT(R.string.bill_pay_automatic_payment_email_before_last);

        private final int resourceId;

        SendEmailOption(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    private final PaymentRule rule;

    public BillPayPaymentRuleViewModel(PaymentRule rule) {
        this.rule = rule;
    }

    public PaymentRule getPaymentRule() {
        return rule;
    }

    public PaymentRule.RuleType getRuleType() {
        return rule.getRuleType();
    }

    public String getPayeeId() {
        return rule.getPayeeId();
    }

    public String getPaymentRuleId() {
        return rule.getPaymentRuleId();
    }

    public String getFundingAccountId() {
        return rule.fundingAccountId;
    }

    public void setFundingAccount(FundingAccount account) {
        rule.fundingAccountId = account == null ? null : account.getFundingAccId();
    }

    /** The fixed part, or null for an eBill rule. */
    public BillPayRecurringRuleViewModel getRecurringRule() {
        return getRuleType() == PaymentRule.RuleType.RECURRING ? new BillPayRecurringRuleViewModel(rule) : null;
    }

    /** The eBill part, or null for a fixed rule. */
    public BillPayAutomaticRuleViewModel getAutomaticRule() {
        return getRuleType() == PaymentRule.RuleType.AUTOMATIC ? new BillPayAutomaticRuleViewModel(rule) : null;
    }

    /** A rule is complete once it has an account to pay from. */
    public boolean isComplete() {
        return !TextUtils.isEmpty(rule.fundingAccountId);
    }

    public String getMemo() {
        return rule.memo;
    }

    public void setMemo(String memo) {
        rule.memo = memo;
    }

    public String getEmail() {
        return rule.email;
    }

    /** A notice before the last payment only for a fixed rule. */
    public ArrayList<SendEmailOption> getSendEmailOptions() {
        ArrayList<SendEmailOption> options = new ArrayList<>(Arrays.asList(SendEmailOption.values()));
        if (getRuleType() != PaymentRule.RuleType.RECURRING) {
            options.remove(SendEmailOption.BEFORE_LAST_PAYMENT);
        }
        return options;
    }

    public boolean isEmailOptionEnabled(SendEmailOption option) {
        switch (option) {
            case WHEN_PAYMENT_SCHEDULED:
                return rule.emailWhenScheduled;
            case WHEN_PAYMENT_SENT:
                return rule.emailWhenSent;
            default:
                return getRuleType() == PaymentRule.RuleType.RECURRING && rule.emailBeforeLastPayment;
        }
    }

    public void setSendEmailWhenScheduled(boolean send) {
        rule.emailWhenScheduled = send;
    }

    public void setSendEmailWhenSent(boolean send) {
        rule.emailWhenSent = send;
    }
}
