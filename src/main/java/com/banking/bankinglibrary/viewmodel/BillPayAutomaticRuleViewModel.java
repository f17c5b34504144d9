package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.PaymentOption;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The eBill (AUTOMATIC) part of a rule: which amount of each eBill it pays, and when: on the due date (the
 * default), a number of days before it, or when the eBill arrives.
 */
public class BillPayAutomaticRuleViewModel {

    private final PaymentRule rule;

    public BillPayAutomaticRuleViewModel(PaymentRule rule) {
        this.rule = rule;
    }

    public static String[] getAmountOptionNames() {
        return Utils.getAppContext().getResources().getStringArray(R.array.bill_pay_ebill_amount_options);
    }

    public String getAmountText() {
        return getAmountOptionNames()[rule.amountOption];
    }

    public void setAmountOption(int index) {
        rule.amountOption = index;
    }

    public String getPaymentDateText() {
        if (rule.useDefault) {
            return getDefaultOptionName();
        }
        return rule.daysPriorToDue > 0 ? getPriorToDueOptionName(Integer.toString(rule.daysPriorToDue))
                : Utils.getString(R.string.bill_pay_payment_date_option_on_receipt);
    }

    public int getDaysPriorToDue() {
        return rule.daysPriorToDue;
    }

    /** Pays that many days before the due date; 0 pays when the eBill arrives. */
    public void setDaysPriorToDue(int days) {
        rule.daysPriorToDue = days;
        rule.useDefault = false;
    }

    public Iterable<String> getOptionNames() {
        return Arrays.asList(getDefaultOptionName(), getPriorToDueOptionName(Integer.toString(rule.daysPriorToDue)),
                Utils.getString(R.string.bill_pay_payment_date_option_on_receipt));
    }

    public String getDefaultOptionName() {
        return Utils.getString(R.string.bill_pay_payment_date_option_due_date);
    }

    /** The option's name with the days, or its title while there are none. */
    public String getPriorToDueOptionName(String days) {
        return days.isEmpty() || "0".equals(days) ? Utils.getString(R.string.bill_pay_payment_date_option_prior_to_due_title)
                : Utils.getFormattedString(R.string.bill_pay_payment_date_option_prior_to_due, new Object[]{days});
    }

    /** On the due date, with no days before it. */
    public void setUseDefault(boolean useDefault) {
        rule.useDefault = useDefault;
        if (useDefault) {
            rule.daysPriorToDue = 0;
        }
    }

    /** The position of the rule's option among the options, or -1. */
    public int getSelectedPosition(ArrayList<PaymentOption> options) {
        String text = getPaymentDateText();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getText().equals(text)) {
                return i;
            }
        }
        return -1;
    }
}
