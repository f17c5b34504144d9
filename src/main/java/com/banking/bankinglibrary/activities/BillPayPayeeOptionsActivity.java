/*
 * Reads the payee from the intent once in onCreate and fills in its name, its account and, if
 * asked, the just-added notice. The automatic-payment button hands the payee, plus its payment
 * rule when there is one, to BillPayAutomaticPaymentActivity for a result. Every return from that
 * screen, even a cancel, sends the request that reads the payee again. A successful reply swaps
 * the held payee for the one in the payee container, and the next automatic-payment tap passes
 * that one on.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AppUtils;

import session.UserSession;

/**
 * A payee's screen (extra "selected_payee"): its name and account, and, when just added ("from_add_payee"), word
 * of that; its automatic payment opens from here, with the payee's rule if it has one, and the payee is read again
 * (1083) when automatic payment closes.
 */
public class BillPayPayeeOptionsActivity extends IFSActivityController implements NetworkEventListener {

    /**
     * Set from the extra in onCreate and later replaced by the payee read again. The button and
     * onActivityResult both read it, so it must be set by then.
     */
    private Payee payee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.bill_pay_payee_options_activity, null);
        payee = getIntent().getParcelableExtra("selected_payee");
        actionBar.setTitle(String.valueOf(payee));
        ((TextView) findViewById(R.id.payee_options_name)).setText(payee.getName());
        ((TextView) findViewById(R.id.payee_options_account)).setText(payee.getAccountNumber());
        if (getIntent().getBooleanExtra("from_add_payee", false)) {
            ((TextView) findViewById(R.id.payee_options_added)).setText(R.string.payee_options_added);
        }
        findViewById(R.id.payee_options_auto_pay).setOnClickListener(v -> {
            Intent intent = new Intent(this, BillPayAutomaticPaymentActivity.class).putExtra("selected_payee", payee);
            // A payee without a rule opens automatic payment with no KEY_PAYMENT_RULE, which that
            // screen takes as setting up a new rule.
            if (payee.getPaymentRule() != null) {
                intent.putExtra("KEY_PAYMENT_RULE", payee.getPaymentRule());
            }
            startActivityForResult(intent, 0);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not checked: every return reads the payee again by its
        // id.
        BillPayPayeeInfoObj request = new BillPayPayeeInfoObj(1083, 2, payee.getPayeeId());
        UserSession.getInstance().addRequest(request, request.getRequestId());
        UserSession.getInstance().registerListener(request.getRequestId(), this);
        startService(new Intent(this, NetworkService.class).putExtra("requestId", request.getRequestId()));
    }

    @Override
    public void onNetworkEvent(Message msg) {
        // Only a success replaces the payee; on failure the payee held before stays.
        if (msg.arg1 == Status.STATUS_SUCCESS.getCode()) {
            payee = AppUtils.getPayeeContainer().getPayee();
        }
    }
}
