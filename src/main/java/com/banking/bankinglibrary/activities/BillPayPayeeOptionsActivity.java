package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/**
 * A payee's screen (extra "selected_payee"): its name and account, and, when just added ("from_add_payee"), word
 * of that; its automatic payment opens from here, with the payee's rule if it has one.
 */
public class BillPayPayeeOptionsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_payee_options_activity, null);
        Payee payee = getIntent().getParcelableExtra("selected_payee");
        actionBar.setTitle(String.valueOf(payee));
        ((TextView) findViewById(R.id.payee_options_name)).setText(payee.getName());
        ((TextView) findViewById(R.id.payee_options_account)).setText(payee.getAccountNumber());
        if (getIntent().getBooleanExtra("from_add_payee", false)) {
            ((TextView) findViewById(R.id.payee_options_added)).setText(R.string.payee_options_added);
        }
        findViewById(R.id.payee_options_auto_pay).setOnClickListener(v -> {
            Intent intent = new Intent(this, BillPayAutomaticPaymentActivity.class).putExtra("selected_payee", payee);
            if (payee.getPaymentRule() != null) {
                intent.putExtra("KEY_PAYMENT_RULE", payee.getPaymentRule());
            }
            startActivity(intent);
        });
    }
}
