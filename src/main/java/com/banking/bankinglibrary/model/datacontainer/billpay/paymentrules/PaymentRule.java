package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A payee's automatic payment rule, as the bank keeps it: the account it pays from, the memo and email notices,
 * and either an eBill part (AUTOMATIC: which amount of each eBill, paid when) or a fixed part (RECURRING: the
 * amount, how often, from when, until when, and a different last amount). It goes in a parcel as its JSON.
 */
public class PaymentRule implements Parcelable {

    public enum RuleType {
        AUTOMATIC,
        RECURRING
    }

    private static final Gson GSON = new Gson();

    private String paymentRuleId;
    private String payeeId;
    private final RuleType ruleType;
    public String fundingAccountId;
    public String memo;
    public String email;
    public boolean emailWhenScheduled;
    public boolean emailWhenSent;
    public boolean emailBeforeLastPayment;
    /** AUTOMATIC: the index of the amount option; on the due date (useDefault) or days before it. */
    public int amountOption;
    public boolean useDefault = true;
    public int daysPriorToDue;
    /** RECURRING: amounts as plain numbers, the frequency index, dates in epoch milliseconds (0 for none). */
    public String amount;
    public String lastPaymentAmount;
    public int frequency;
    public long startDate;
    public long endDate;
    public int numberOfPayments;
    public String until;

    public PaymentRule(RuleType ruleType) {
        this.ruleType = ruleType;
    }

    public RuleType getRuleType() {
        return ruleType;
    }

    public String getPaymentRuleId() {
        return paymentRuleId;
    }

    public void setPaymentRuleId(String paymentRuleId) {
        this.paymentRuleId = paymentRuleId;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<PaymentRule> CREATOR = new Creator<PaymentRule>() {
        @Override
        public PaymentRule createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), PaymentRule.class);
        }

        @Override
        public PaymentRule[] newArray(int size) {
            return new PaymentRule[size];
        }
    };
}
