/*
 * Shows the transaction history of one account, optionally narrowed by a search query. The account
 * comes from ACCOUNT_KEY when the view is created or from setAccount, and the query comes from
 * search. Every change goes through load, which sends a TransactionHistoryInfoObj with
 * sendRequest. When there is no account, load sends nothing and instead hands the first account in
 * the session's AccountsDataContainer to the callback. onHistoryReply reads the session's
 * TransactionHistoryDataContainer and shows it only when it belongs to the current account.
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
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;

import session.UserSession;

/**
 * One account's transaction history (ACCOUNT_KEY), loaded from the bank; a search shows the matching transactions.
 * Without an account it asks for the first of the user's accounts.
 */
public class AccountsHistoryFragment extends ActivityFragment {

    /**
     * Told when load finds no account; it receives the first of the user's accounts, so the host
     * can pick it, for example by calling setAccount.
     */
    public interface Callback {
        void onAccountChanged(Account account);
    }

    private Callback callback;
    private Account account;
    private String query;
    private TextView header;
    private ListView list;
    private TextView message;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_history_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = view.findViewById(R.id.history_account);
        list = view.findViewById(R.id.history_list);
        message = view.findViewById(R.id.history_message);
        // With no arguments the account is null, so the load below asks the callback for an
        // account instead of requesting a history.
        account = getArguments() == null ? null : getArguments().getParcelable("ACCOUNT_KEY");
        load();
    }

    public void setAccount(Account account) {
        this.account = account;
        // Clearing the query means a new account opens on its full history, not on the previous
        // account's search.
        query = null;
        if (getArguments() != null) {
            // Writing the account back into the arguments lets a re-created view start on this
            // account; this is skipped when the fragment has no arguments.
            getArguments().putParcelable("ACCOUNT_KEY", account);
        }
        load();
    }

    public void search(String query) {
        this.query = query;
        load();
    }

    private void load() {
        // The list is null before onViewCreated and after onDestroyView, so calls made then only
        // store the account or query and touch no views.
        if (list == null) {
            return;
        }
        if (account == null) {
            AccountsDataContainer accounts = (AccountsDataContainer) UserSession.getInstance()
                    .getDataContainer(AccountsDataContainer.class.getName());
            // Nothing happens when there are no accounts, the list is empty or no callback is set;
            // the screen stays as it was.
            if (accounts != null && !accounts.getAccounts().isEmpty() && callback != null) {
                callback.onAccountChanged(accounts.getAccounts().get(0));
            }
            return;
        }
        // With no query the header is the account's toString; with a query such as "rent" it is
        // history_search formatted with the account's name and "rent".
        header.setText(query == null ? account.toString() : getString(R.string.history_search, account.getName(), query));
        sendRequest(new TransactionHistoryInfoObj(account.getId(), query), this::onHistoryReply);
    }

    private void onHistoryReply(Message reply) {
        if (list == null) {
            return;
        }
        TransactionHistoryDataContainer history = (TransactionHistoryDataContainer) UserSession.getInstance()
                .getDataContainer(TransactionHistoryDataContainer.class.getName());
        // The account id check drops a successful reply that belongs to an account left before it
        // arrived; such a reply changes nothing on screen.
        if (reply.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.getCode() && history != null && history.getAccountId().equals(account.getId())) {
            list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                    history.getTransactions()));
            // An empty history shows history_none; otherwise the message is cleared.
            message.setText(history.getTransactions().isEmpty() ? getString(R.string.history_none) : "");
        } else if (reply.arg1 != NetworkEventListener.Status.STATUS_SUCCESS.getCode()) {
            // The error is looked up by reply.arg2, and history_not_loaded is shown when no error
            // or no error text is found; the list keeps its previous rows.
            ErrorDataContainer error = UserSession.getInstance().getError(reply.arg2);
            message.setText(error != null && error.getErrorMessage() != null
                    ? error.getErrorMessage() : getString(R.string.history_not_loaded));
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the list turns later load calls and late replies into no-ops, so they never
        // touch views that are gone.
        list = null;
        super.onDestroyView();
    }
}
