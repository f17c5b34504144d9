/*
 * When the view is created, accounts already held in the UserSession are shown at once. Otherwise
 * the fragment may show the host's loading dialog, and it sends an accounts request whose reply
 * reaches onAccountsReply. Both paths normally end in show, which sets the adapter and the
 * empty-list message and reports the accounts to the callback. A failed reply shows an error
 * instead and reports an empty list. Taps and long presses pass the row's account to the callback.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;

import java.util.Collections;
import java.util.List;

import session.UserSession;

/**
 * The user's accounts: loaded from the bank once a session (with the loading dialog unless SHOW_LOADING_DIALOG is
 * false), then listed. Tapping an account opens its history; a long press, its additional details.
 */
public class AccountDetailFragment extends ActivityFragment {

    /**
     * onAccountsLoaded is called on every load outcome, with an empty list on failure.
     */
    public interface Callback {
        void onAccountsLoaded(List<Account> accounts);

        void onAccountSelected(Account account);

        void onAccountChanged(Account account);
    }

    /**
     * Must be set through setCallback before onViewCreated, since rows, loads and errors all call
     * it.
     */
    private Callback callback;
    private ListView list;
    private TextView message;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.account_list);
        message = view.findViewById(R.id.account_list_message);
        // A tap reports onAccountChanged and a long press onAccountSelected. Returning true marks
        // the long press as handled, so no tap follows it.
        list.setOnItemClickListener((parent, row, position, id) ->
                callback.onAccountChanged((Account) parent.getItemAtPosition(position)));
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            callback.onAccountSelected((Account) parent.getItemAtPosition(position));
            return true;
        });
        AccountsDataContainer held = (AccountsDataContainer) UserSession.getInstance()
                .getDataContainer(AccountsDataContainer.class.getName());
        // Accounts already held are reused, with no request and no loading dialog.
        if (held != null) {
            show(held.getAccounts());
            return;
        }
        IFSActivityController host = getHost();
        // The dialog shows only when arguments exist and SHOW_LOADING_DIALOG is true, because
        // getBoolean defaults to false. With no arguments, there is no dialog.
        if (host != null && getArguments() != null && getArguments().getBoolean("SHOW_LOADING_DIALOG")) {
            host.showLoadingDialog();
        }
        sendRequest(new AccountDetailsInfoObj(null), this::onAccountsReply);
    }

    private void onAccountsReply(Message reply) {
        IFSActivityController host = getHost();
        if (host != null) {
            // Dismissed first, on success or failure, whether or not it was shown.
            host.dismissLoadingDialog();
        }
        // A reply that arrives after onDestroyView finds list null and stops without touching any
        // view or the callback.
        if (list == null) {
            return;
        }
        AccountsDataContainer accounts = (AccountsDataContainer) UserSession.getInstance()
                .getDataContainer(AccountsDataContainer.class.getName());
        // Success alone isn't enough. If the session holds no accounts container, the failure
        // branch runs and shows the session error for reply.arg2, or accounts_not_loaded.
        if (reply.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.getCode() && accounts != null) {
            show(accounts.getAccounts());
        } else {
            ErrorDataContainer error = UserSession.getInstance().getError(reply.arg2);
            message.setText(error != null && error.getErrorMessage() != null
                    ? error.getErrorMessage() : getString(R.string.accounts_not_loaded));
            callback.onAccountsLoaded(Collections.emptyList());
        }
    }

    private void show(List<Account> accounts) {
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, accounts));
        // An empty list shows accounts_none. Otherwise the message is cleared, so an earlier error
        // doesn't stay on screen.
        message.setText(accounts.isEmpty() ? getString(R.string.accounts_none) : "");
        callback.onAccountsLoaded(accounts);
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a late reply can tell the view is gone.
        list = null;
        super.onDestroyView();
    }
}
