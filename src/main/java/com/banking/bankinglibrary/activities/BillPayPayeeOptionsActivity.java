package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/**
 * A payee's screen (extra "selected_payee"): its name and account, and, when just added ("from_add_payee"), word
 * of that.
 */
public class BillPayPayeeOptionsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_payee_options_activity, null);
        Payee payee = (Payee) getIntent().getSerializableExtra("selected_payee");
        actionBar.setTitle(String.valueOf(payee));
        ((TextView) findViewById(R.id.payee_options_name)).setText(payee.getName());
        ((TextView) findViewById(R.id.payee_options_account)).setText(payee.getAccountNumber());
        if (getIntent().getBooleanExtra("from_add_payee", false)) {
            ((TextView) findViewById(R.id.payee_options_added)).setText(R.string.payee_options_added);
        }
    }
}
