/*
 * Edits the fixed-payment fields of a PaymentRule in place and turns them into display text.
 * Amounts are kept as plain decimal strings, dates as epoch milliseconds with 0 for none, and the
 * ending as a RecurringRuleUntilEnum name in rule.until. Each of the three ending setters clears
 * the other endings' fields, so after any of them at most one option from getUntilOptions carries
 * a value.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.PaymentOption;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.BillPayHelper;
import com.banking.bankinglibrary.utils.DateUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fixed (RECURRING) part of a rule: the amount, how often, from when, until when (cancelled, a number of
 * payments or an end date), and a different last amount, which only a rule with an end may have.
 */
public class BillPayRecurringRuleViewModel {

    /** How a fixed rule ends. */
    public enum RecurringRuleUntilEnum {
        /**
         * rule.until holds these names and getUntilOptions uses them as option keys, so a renamed
         * constant no longer matches a stored until value.
         */
        AUTO_PAY_I_CANCEL,
        AUTO_PAY_NUMBER_OF_PAYMENT,
        AUTO_PAY_END_DATE
    }

    /**
     * Not copied: every setter changes the caller's PaymentRule directly.
     */
    private final PaymentRule rule;

    public BillPayRecurringRuleViewModel(PaymentRule rule) {
        this.rule = rule;
    }

    /**
     * 0 means no date, so an unset startDate or endDate reads back as null.
     */
    private static Date date(long time) {
        return time == 0 ? null : new Date(time);
    }

    /**
     * US medium style whatever the app language; needs a non-null date.
     */
    private static String displayDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);
    }

    /** The amount as a positive number, or null. */
    private static BigDecimal positive(String amount) {
        // Zero, negatives, non-numeric text and null all give null: "0" and "-5" fail the signum
        // check, while "abc" and null throw runtime exceptions that are caught here.
        try {
            BigDecimal value = new BigDecimal(amount);
            return value.signum() > 0 ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Null stays null, so an unset amount shows no text; "80" becomes "$80.00".
     */
    private static String money(String amount) {
        return amount == null ? null : Utils.formatCurrency(amount);
    }

    public Date getStartDate() {
        return date(rule.startDate);
    }

    public void setStartDate(Date date) {
        rule.startDate = date.getTime();
    }

    public Date getEndDate() {
        return date(rule.endDate);
    }

    /** Ends the rule on the date. */
    public void setEndDate(Date date) {
        rule.endDate = date.getTime();
        rule.numberOfPayments = 0;
        rule.until = RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name();
    }

    /** An end date comes after the start. */
    public Date getMinimumEndDate() {
        return getStartDate();
    }

    public String getAmountText() {
        return money(rule.amount);
    }

    /** Text of no number leaves no amount. */
    public void setAmount(String amount) {
        // Stores the plain form, so "1E+2" is kept as "100", while "0" or "abc" clear the amount.
        BigDecimal value = positive(amount);
        rule.amount = value == null ? null : value.toPlainString();
    }

    public String getLastPaymentAmountText() {
        return money(rule.lastPaymentAmount);
    }

    /** Null or no text turns the different last payment off. */
    public void setLastPaymentAmount(String amount) {
        // Non-empty text that is no number throws NumberFormatException here; zero or negative
        // text is stored, and isLastPaymentAmountValid then reports it.
        rule.lastPaymentAmount = amount == null || amount.isEmpty() ? null : new BigDecimal(amount).toPlainString();
    }

    public boolean isAmountWithinLimit() {
        BigDecimal amount = positive(rule.amount);
        // An unset or non-positive amount passes, leaving that to isAmountValid; with a limit of
        // 1000, "1000" compares equal and passes while "1000.01" fails.
        return amount == null || amount.compareTo(new BigDecimal(BillPayHelper.getPaymentLimit())) <= 0;
    }

    public boolean isAmountValid() {
        return positive(rule.amount) != null;
    }

    public boolean isLastPaymentAmountValid() {
        return rule.lastPaymentAmount == null || positive(rule.lastPaymentAmount) != null;
    }

    public boolean isDifferentLastPaymentAllowed() {
        // Also true while until is unset, since only the exact cancel name gives false.
        return !RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name().equals(rule.until);
    }

    public List<String> getFrequencyLabels() {
        return Arrays.asList(Utils.getAppContext().getResources().getStringArray(R.array.bill_pay_frequencies));
    }

    public void setFrequency(int index) {
        // An index into bill_pay_frequencies; getFrequencyText needs it within that array.
        rule.frequency = index;
    }

    public String getFrequencyText() {
        return getFrequencyLabels().get(rule.frequency);
    }

    public String getStartOnText() {
        return displayDate(getStartDate());
    }

    public String getUntilText() {
        return getSelectedOption(getUntilOptions()).getText();
    }

    public void setSendEmailBeforeLastPayment(boolean send) {
        rule.emailBeforeLastPayment = send;
    }

    /** The three ways to end, each labelled with its value where it has one. */
    public ArrayList<PaymentOption> getUntilOptions() {
        ArrayList<PaymentOption> options = new ArrayList<>();
        options.add(new PaymentOption(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name(),
                Utils.getString(R.string.bill_pay_automatic_payment_until_cancel)));
        // With numberOfPayments 12 this option reads as the until_payments text filled with "12";
        // at 0 it shows the plain prompt.
        options.add(new PaymentOption(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(), rule.numberOfPayments > 0
                ? getNumberOfPaymentsText(getNumberOfPayments())
                : Utils.getString(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments)));
        options.add(new PaymentOption(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(), rule.endDate != 0
                ? getEndDateText() : Utils.getString(R.string.bill_pay_automatic_payment_until_end_date)));
        return options;
    }

    public PaymentOption findOption(String key, ArrayList<PaymentOption> options) {
        for (PaymentOption option : options) {
            if (option.getKey().equals(key)) {
                return option;
            }
        }
        return null;
    }

    public PaymentOption getSelectedOption(ArrayList<PaymentOption> options) {
        return findOption(rule.until, options);
    }

    public void setUntilCanceled() {
        rule.until = RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name();
        rule.numberOfPayments = 0;
        rule.endDate = 0;
        // The last amount is cleared too, because a rule that runs until cancelled allows no
        // different last payment.
        rule.lastPaymentAmount = null;
    }

    /** The number of payments, or "" when the rule ends otherwise. */
    public String getNumberOfPayments() {
        // Empty rather than "0", so a count ending with no count yet shows nothing.
        return rule.numberOfPayments > 0 ? Integer.toString(rule.numberOfPayments) : "";
    }

    public String getNumberOfPaymentsText(String number) {
        return Utils.getFormattedString(R.string.bill_pay_automatic_payment_until_payments, new Object[]{number});
    }

    /** Ends the rule after that many payments. */
    public void setNumberOfPayments(int number) {
        // A number of 0 or less still selects this ending, but getUntilOptions then shows its
        // prompt instead of a count.
        rule.numberOfPayments = number;
        rule.endDate = 0;
        rule.until = RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name();
    }

    public String getEndDateText() {
        return Utils.getFormattedString(R.string.bill_pay_automatic_payment_until_date,
                new Object[]{displayDate(getEndDate())});
    }

    public String getEndDateString() {
        return DateUtils.formatDate(getEndDate());
    }
}
