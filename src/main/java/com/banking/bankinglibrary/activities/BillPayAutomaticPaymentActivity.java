package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * A payee's automatic payment (extras "selected_payee" and, for an existing rule, "KEY_PAYMENT_RULE"):
 * BillPayAutomaticPaymentFragment sets a new rule up, or shows the existing one and turns it off.
 */
public class BillPayAutomaticPaymentActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_automatic_payment_activity, new int[]{R.id.fragment_automatic_payment});
        actionBar.setTitle(R.string.bill_pay_automatic_payment_title);
    }
}
