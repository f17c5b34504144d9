/*
 * Shows one sentence, built from the bill_pay_automatic_payment_scheduled string with the payee,
 * an amount part and a date part. It does so only when the stored payment rule belongs to the
 * payee in the intent. Otherwise the text stays as the layout has it.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.BillPayHelper;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

/**
 * The payee's automatic payment as the bank set it up (extra "selected_payee"): the payee, the amount, and when it
 * is paid.
 */
public class ScheduledAutomaticPaymentActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.scheduled_automatic_payment_activity, null);
        actionBar.setTitle(R.string.bill_pay_automatic_payment_scheduled_title);
        Payee payee = getIntent().getParcelableExtra("selected_payee");
        PaymentRuleDataContainer container = BillPayHelper.getPaymentRuleContainer();
        // The container holds a single rule. With no container, or a rule for a different payee
        // id, the text is left untouched.
        if (container != null && payee.getPayeeId().equals(container.getPaymentRule().getPayeeId())) {
            BillPayPaymentRuleViewModel rule = new BillPayPaymentRuleViewModel(container.getPaymentRule());
            BillPayAutomaticRuleViewModel ebill = rule.getAutomaticRule();
            // An eBill rule, when there is one, supplies both parts. Otherwise the fixed rule's
            // parts are each joined with ", ": amount A and frequency F give "A, F", and start S
            // and end U give "S, U".
            BillPayRecurringRuleViewModel fixed = rule.getRecurringRule();
            ((TextView) findViewById(R.id.scheduled_automatic_payment_text)).setText(getString(
                    R.string.bill_pay_automatic_payment_scheduled, payee,
                    ebill != null ? ebill.getAmountText() : fixed.getAmountText() + ", " + fixed.getFrequencyText(),
                    ebill != null ? ebill.getPaymentDateText() : fixed.getStartOnText() + ", " + fixed.getUntilText()));
        }
    }
}
