package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import com.banking.bankinglibrary.activities.fragment.CheckHistoryTabFragment;
import com.banking.bankinglibrary.activities.fragment.DepositTabFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.AccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.List;

import session.UserSession;
import submission.DepositAccount;
import ui.adapters.TabsPagerAdapter;

/**
 * The Deposit tab's screen: the deposit and check-history tabs (TabsPagerAdapter). It hands the deposit model the
 * account the caller names (member, account name and number; the member defaults to the signed-in customer), with
 * the session of the sign-in. From the Deposit tab, without those, it takes the first of the user's accounts.
 */
public class DepositActivity extends IFSActivityController {

    public static final String EXTRA_MEMBER = "member";
    public static final String EXTRA_ACCOUNT_NAME = "accountName";
    public static final String EXTRA_ACCOUNT_NUMBER = "accountNumber";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DepositModel.initialize(this);
        DepositModel model = DepositModel.getInstance();
        String member = getIntent().getStringExtra(EXTRA_MEMBER);
        String name = getIntent().getStringExtra(EXTRA_ACCOUNT_NAME);
        String number = getIntent().getStringExtra(EXTRA_ACCOUNT_NUMBER);
        AccountsDataContainer accounts = (AccountsDataContainer) UserSession.getInstance()
                .getDataContainer(AccountsDataContainer.class.getName());
        if (number == null && accounts != null && !accounts.getAccounts().isEmpty()) {
            // From the Deposit tab: the first of the user's accounts, known by the last digits the bank shows.
            Account first = accounts.getAccounts().get(0);
            name = first.getName();
            number = first.getMaskedNumber().replace("*", "");
        }
        if (number != null) {
            model.setAccount(new DepositAccount(getPackageName(), UserSession.getInstance().getAccessToken(),
                    model.getSetting("RDC_SETTING_ROUTING"), member != null ? member : UserSession.getInstance().getCustomerId(),
                    name, number, DepositAccount.AccountType.CHECKING, List.of()));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.depositPager);
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentViewWithHeader(root, false);
        TabsPagerAdapter adapter = new TabsPagerAdapter(this, getSupportFragmentManager());
        adapter.addTab(DepositTabFragment.class, getString(R.string.rdc_tab_deposit), R.id.deposit_fragment_id, null);
        adapter.addTab(CheckHistoryTabFragment.class, getString(R.string.rdc_tab_history), R.id.checkhistory_fragment_id, null);
        pager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            int page = i;
            Button tab = new Button(this);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
