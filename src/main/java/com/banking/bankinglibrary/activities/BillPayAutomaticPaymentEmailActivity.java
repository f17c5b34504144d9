/*
 * Inflates the layout whose container R.id.fragment_automatic_payment_email hosts the email
 * fragment and sets the shared automatic-payment title. The activity itself reads no extras.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * A rule's email notices (extra "KEY_PAYMENT_RULE"):
 * BillPayAutomaticPaymentEmailFragment.
 */
public class BillPayAutomaticPaymentEmailActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_automatic_payment_email_activity, new int[]{R.id.fragment_automatic_payment_email});
        actionBar.setTitle(R.string.bill_pay_automatic_payment_title);
    }
}
