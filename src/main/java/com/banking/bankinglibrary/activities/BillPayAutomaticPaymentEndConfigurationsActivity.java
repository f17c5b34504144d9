/*
 * Inflates the layout whose container R.id.fragment_automatic_payment_end_configurations hosts the
 * end-configuration fragment and sets the shared automatic-payment title. The activity reads no
 * extras.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * How a fixed rule ends (extra "KEY_PAYMENT_RULE"):
 * BillPayAutomaticPaymentEndConfigurationsFragment.
 */
public class BillPayAutomaticPaymentEndConfigurationsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_automatic_payment_end_configurations_activity, new int[]{R.id.fragment_automatic_payment_end_configurations});
        actionBar.setTitle(R.string.bill_pay_automatic_payment_title);
    }
}
