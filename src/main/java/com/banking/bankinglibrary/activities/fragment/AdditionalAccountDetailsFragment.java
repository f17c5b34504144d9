/*
 * Shows the account's toString at once, then requests the account's additional details with
 * AccountDetailsInfoObj. When the reply arrives, it appends the details line by line from the
 * session's AccountDetailsDataContainer, or appends a not-loaded line on failure.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;

import session.UserSession;

/**
 * The additional details of one account (ACCOUNT_KEY), loaded from the bank.
 */
public class AdditionalAccountDetailsFragment extends ActivityFragment {

    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_additional_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text = view.findViewById(R.id.account_details_text);
        // ACCOUNT_KEY is required: both the arguments and the account are dereferenced without a
        // check.
        Account account = getArguments().getParcelable("ACCOUNT_KEY");
        text.setText(account.toString());
        // The lambda captures the requested account, so the reply is compared with that account
        // rather than with whatever the session holds.
        sendRequest(new AccountDetailsInfoObj(account.getId()), reply -> onDetailsReply(account, reply));
    }

    private void onDetailsReply(Account account, Message reply) {
        AccountDetailsDataContainer details = (AccountDetailsDataContainer) UserSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        // text is null once the view is destroyed, so a reply that arrives afterwards is ignored.
        if (text == null) {
            return;
        }
        // For details ["A", "B"] the text becomes the account, then "A" and "B", each on its own
        // line; a failure or details for another account id show account_details_not_loaded
        // instead.
        if (reply.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.getCode() && details != null && account.getId().equals(details.getAccountId())) {
            text.setText(account + "\n" + TextUtils.join("\n", details.getDetails()));
        } else {
            text.setText(account + "\n" + getString(R.string.account_details_not_loaded));
        }
    }

    @Override
    public void onDestroyView() {
        text = null;
        super.onDestroyView();
    }
}
