package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Adds a payee: a merchant the search found, or a payee by the typed name; the form is BillPayAddPayeeFragment,
 * which reads this screen's extras.
 */
public class BillPayAddPayeeActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_add_payee_activity, new int[]{R.id.fragment_add_payee});
        actionBar.setTitle(R.string.addPayee_title);
    }
}
