/*
 * Fills one list from two sides. Resume and network replies refill it from the payee store.
 * Event-bus events either show a search's merchants or bring the payees back, and they arrive only
 * while the bus registration lasts, between onResume and onPause. Each request is stored in the
 * UserSession under its id, with this screen registered as its listener, before NetworkService is
 * started with only that id in its intent. The search fragment registers itself through
 * registerFragment, and the screen later uses it to clear the search when a merchant is opened.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AppUtils;
import com.banking.bankinglibrary.utils.Utils;

import billpayevents.ClearSearchEvent;
import eventbus.Subscribe;
import events.MerchantSearchEvent;
import fragments.FragmentListener;
import session.UserSession;

/**
 * Bill pay, the Bill Pay tab's screen: the payee search (BillPaySearchPayeeFragment) above a list that shows the
 * user's payees, or the merchants a search found; it also reads the accounts bills are paid from. A payee opens its
 * options; a merchant opens the add-payee form for it, and the search is cleared.
 */
public class BillPayActivity extends IFSActivityController implements FragmentListener, NetworkEventListener {

    /** What the screen asks of its search. */
    public interface PayeeSearchListener {
        void clearSearch();
    }

    /**
     * The search fragment while it is registered. It is null before registration and after
     * unregisterFragment, and then opening a merchant skips clearing the search.
     */
    private PayeeSearchListener searchListener;
    /**
     * Each fill clears it first, so it shows one kind of item at a time: the payees or a search's
     * merchants. showPayees tells which by the type of the first item.
     */
    private ArrayAdapter<Object> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are built here, before onResume first calls showPayees, which reads
        // the adapter.
        inflateWithFragments(R.layout.bill_pay_activity, new int[]{R.id.fragment_search_payees});
        actionBar.setTitle(R.string.billpay_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.bill_pay_list);
        list.setAdapter(adapter);
        // A row hands its item to open, which tells a payee from a merchant by its type.
        list.setOnItemClickListener((parent, view, position, id) -> open(adapter.getItem(position)));
        // The request numbered 1007 is sent once per creation, unlike the payee read in onStart;
        // its reply also reaches onNetworkEvent.
        BaseInfoObj accounts = new BaseInfoObj(1007);
        UserSession.getInstance().addRequest(accounts, accounts.getRequestId());
        UserSession.getInstance().registerListener(accounts.getRequestId(), this);
        startService(new Intent(this, NetworkService.class).putExtra("requestId", accounts.getRequestId()));
    }

    /** Reads the payees (1078) each time the screen shows, so it lists their rules as the bank now holds them. */
    @Override
    public void onStart() {
        super.onStart();
        BillPayPayeeInfoObj payees = new BillPayPayeeInfoObj(1078, 1, null);
        UserSession.getInstance().addRequest(payees, payees.getRequestId());
        UserSession.getInstance().registerListener(payees.getRequestId(), this);
        startService(new Intent(this, NetworkService.class).putExtra("requestId", payees.getRequestId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes to the search's events only while the screen is in the foreground.
        // showPayees(null) then lists what the payee store already holds, before the request sent
        // in onStart answers.
        Utils.getEventBus().register(this);
        showPayees(null);
    }

    @Override
    public void onPause() {
        // Matches the register in onResume, so each resume registers exactly once.
        Utils.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void registerFragment(Fragment fragment) {
        // The registered fragment must implement PayeeSearchListener, or the cast throws
        // ClassCastException.
        searchListener = (PayeeSearchListener) fragment;
    }

    @Override
    public void unregisterFragment(Fragment fragment) {
        searchListener = null;
    }

    @Override
    public void onNetworkEvent(Message msg) {
        // Any reply to either request, success or failure, refreshes the list the same way. The
        // store decides what is shown, and merchants already on screen are kept.
        showPayees(null);
    }

    /** The user's payees, once read, unless a search's merchants are shown. */
    @Subscribe
    public void showPayees(ClearSearchEvent event) {
        PayeeDataContainer payees = AppUtils.getPayeeStore();
        // Nothing changes until the store holds payees. After that, the list is replaced on a
        // ClearSearchEvent (event not null), when it is empty, or when it already shows payees.
        // For example, once a search has put merchants in the list, a late payee reply (event
        // null, first item a Merchant) leaves them in place, while a ClearSearchEvent restores the
        // payees.
        if (payees != null && (event != null || adapter.isEmpty() || adapter.getItem(0) instanceof Payee)) {
            adapter.clear();
            adapter.addAll(payees.getPayeeList());
        }
    }

    @Subscribe
    public void showMerchants(MerchantSearchEvent event) {
        // A search replaces whatever is listed, payees or earlier merchants, even with an empty
        // result.
        adapter.clear();
        adapter.addAll(event.getMerchants());
    }

    private void open(Object item) {
        // Payees open their options screen. Any other item is cast to a search's Merchant.
        if (item instanceof Payee) {
            startActivity(new Intent(this, BillPayPayeeOptionsActivity.class).putExtra("selected_payee", (Payee) item));
            return;
        }
        MerchantSearchEvent.Merchant merchant = (MerchantSearchEvent.Merchant) item;
        // The search is cleared only while the search fragment is registered.
        if (searchListener != null) {
            searchListener.clearSearch();
        }
        // The merchant's four fields go out under the keys that BillPayAddPayeeFragment reads from
        // this screen's extras.
        startActivity(new Intent(this, BillPayAddPayeeActivity.class)
                .putExtra("add_merchant_name_key", merchant.name)
                .putExtra("add_merchant_globe_key", merchant.global)
                .putExtra("add_merchant_id_domain_key", merchant.idDomain)
                .putExtra("add_merchant_id_value_key", merchant.idValue));
    }
}
