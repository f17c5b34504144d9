/*
 * Lists the amount option names from BillPayAutomaticRuleViewModel as single-choice rows and
 * checks the row at the rule's amountOption. A tap passes that row position to the view model and
 * returns the rule with RESULT_OK. The row position is the option value, so the order of the names
 * must match the amountOption numbering.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;

/**
 * Which amount of each eBill a rule pays (extra "KEY_PAYMENT_RULE"): the chosen option goes back in the rule.
 */
public class BillPayAutomaticPaymentAmountConfigurationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_automatic_payment_amount_activity, null);
        actionBar.setTitle(R.string.bill_pay_automatic_payment_amount_label);
        PaymentRule rule = getIntent().getParcelableExtra("KEY_PAYMENT_RULE");
        ListView list = findViewById(R.id.bill_pay_automatic_payment_amount_options);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                BillPayAutomaticRuleViewModel.getAmountOptionNames()));
        // Pre-checks the saved option; for example, amountOption 1 checks the second row.
        list.setItemChecked(rule.amountOption, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Leaving without a tap sets no result, so the caller gets RESULT_CANCELED and keeps
            // its rule.
            new BillPayAutomaticRuleViewModel(rule).setAmountOption(position);
            setResult(RESULT_OK, new Intent().putExtra("KEY_PAYMENT_RULE", rule));
            finish();
        });
    }
}
