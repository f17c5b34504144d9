/*
 * Shows the user's accounts and, for a chosen account, its history, extra details or an
 * external-broker web page, in one pane or two depending on the inflated layout. DualPaneManager
 * adds, removes and finds the fragments, with this activity as its callback for fragment tags and
 * containers. Fragment callbacks drive the flow: onAccountsLoaded selects the first account,
 * onAccountChanged shows it through showAccount, and onAccountSelected opens additional details.
 * currentAccount and the manager's state survive recreation through onSaveInstanceState. An event
 * bus registered between onStart and onStop delivers reselect events.
 */
package com.banking.bankinglibrary.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountDetailFragment;
import com.banking.bankinglibrary.activities.fragment.AccountsHistoryFragment;
import com.banking.bankinglibrary.activities.fragment.AdditionalAccountDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.AccountUtils;
import com.banking.bankinglibrary.utils.BottomNavUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import f8.UserSession;
import m6.DualPaneManager;

import vn.Subscribe;
import w5.AnalyticsTracker;

public class AccountDetailActivity extends BaseActivity implements DualPaneManager.Callback,
        AccountDetailFragment.Callback,
        AccountsHistoryFragment.Callback {

    /**
     * In single pane mode secondFrame points at the same view as primeFrame.
     */
    public View primeFrame;
    public View secondFrame;
    public DualPaneManager dualPaneManager;
    public boolean isSinglePane;
    /**
     * Saved and restored under CurrentAccountKey, and shown again in onResume when two panes are
     * visible.
     */
    public Account currentAccount;
    /**
     * Makes the bottom navigation first-focus hook run once per activity instance.
     */
    public boolean focusHandled = false;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Added before super.onCreate, which attaches the restored fragments.
        getSupportFragmentManager().addFragmentOnAttachListener(fragmentCallback);
        super.onCreate(savedInstanceState);
        Utils.prepareActivity();

        final androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // Created before state is restored, since restoreInstanceState is called on it just below.
        dualPaneManager = new DualPaneManager(this, fragmentManager);
        if (savedInstanceState != null) {
            currentAccount = savedInstanceState.getParcelable("CurrentAccountKey");
            // Restored before fragments are placed; placeFragments checks hasRestoredState
            // to choose between restoring and adding the list.
            dualPaneManager.restoreInstanceState(savedInstanceState.getBundle("DualPaneStateKey"));
        }

        // The layout must be inflated before the frame lookups that follow.
        inflateLayout(R.layout.account_details_activity, new int[0], true);

        // Configure single or dual pane mode.
        View singlePane = findViewById(R.id.single_pane);
        // Pane mode comes from the inflated layout: only a layout holding a single_pane view is
        // treated as single pane.
        isSinglePane = singlePane != null;
        primeFrame = findViewById(R.id.prime_frame);
        secondFrame = isSinglePane ? primeFrame : findViewById(R.id.second_frame);

        // Runs after the frames are found because getContainerId, part of the callback handed to
        // dualPaneManager, reads primeFrame and secondFrame.
        placeFragments();

        final Intent intent = getIntent();
        if( Intent.ACTION_SEARCH.equals( intent.getAction() )){
            intent.getStringExtra( SearchManager.QUERY );
        }
        actionBar.setDisplayHomeAsUpEnabled(false);
        // On phones the stored screen metrics are refreshed with the current orientation; tablets
        // skip this.
        if (!Utils.isTablet()) {
            Utils.updateScreenMetrics(Utils.getScreenWidth(), Utils.getScreenHeight(),
                    getResources().getConfiguration().orientation);
        }
        initializeSession();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event ) {

        // Back pops one fragment while more are attached than the base count: one in single pane,
        // two in dual pane. For example, dual pane with list, history and additional details gives
        // 3 > 2, so the key is consumed by a pop. With 2 the key falls through to the superclass.
        // The count is getFragments(), not back stack entries.
        if( event.getKeyCode()==KeyEvent.KEYCODE_BACK ) {
            int minStackSize = isSinglePane? 1 :2;

            final FragmentManager manager = getSupportFragmentManager();
            if (manager.getFragments().size() > minStackSize) {
                manager.popBackStack();
                return true;
            }
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An ACCOUNTS_CLICKED extra returns the screen to the account list; in single pane this
        // also removes the other fragments.
        if(intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("ACCOUNTS_CLICKED")){
            showAccountDetailFragment();
        }

        AccountsHistoryFragment historyFragment = getAccountsHistoryFragment();
        // A search query reaches the history fragment only if that fragment exists and the query
        // is non-empty; otherwise it is dropped.
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction()) ) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(query) && historyFragment != null) {
                historyFragment.search(query);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState( IfsAppState.ACCOUNT_TNX );
        AnalyticsTracker.trackSection( IfsAppSection.ACCOUNTS );
        // The header's counts may have changed while another screen was shown.
        invalidateOptionsMenu();
        // In dual pane the selected account is shown again on every resume; in single pane
        // whatever fragment was on top stays.
        if (currentAccount != null && !isSinglePane) showAccount(currentAccount);
    }

    @Override
    public void onSaveInstanceState(Bundle data) {
        super.onSaveInstanceState(data);
        // These keys must match the ones read back in onCreate.
        data.putParcelable("CurrentAccountKey", currentAccount);
        data.putBundle("DualPaneStateKey", dualPaneManager.saveInstanceState());
        data.putBoolean("IS_SINGLE_PANE_KEY", isSinglePaneMode());
    }

    @Override
    public void onStart() {
        // Registered before super.onStart and unregistered after super.onStop, so @Subscribe
        // methods here fire only while the activity is started.
        Utils.getEventBus().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.getEventBus().unregister(this);
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        super.onWindowFocusChanged(hasFocus);
        if( hasFocus && !focusHandled ) {
            focusHandled = true;
            BottomNavUtils.INSTANCE.onFirstWindowFocus( bottomNav );
        }
    }

    @Override
    public StaticNavigationItem getCurrentNavigationItem() {
        // BMA users get their own navigation entry for this same screen.
        return UserSession.getInstance().isBmaUser() ?
                StaticNavigationItem.BMA_ACCOUNTS : StaticNavigationItem.ACCOUNTS;
    }

    /**
     * Shows the account detail fragment again when the accounts item is reselected.
     */
    @Subscribe
    public void onAccountItemReselected(final r6.AccountItemReselectedEvent event) {
        showAccountDetailFragment();
    }

    @Override
    public void updateAccessibility() {
        // Assumes at least one fragment is attached; the last one in the list is treated as the
        // visible one.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Get the currently visible fragment.
        Fragment currentFragment = getSupportFragmentManager().getFragments()
                .get(fragments.size() - 1);

        // In single pane all fragments share one frame, so every fragment but the top one is
        // hidden from accessibility services.
        if (isSinglePane) {
            // We need to manipulate the visibility of the back fragments.
            for (Fragment fragment : fragments) {
                View view = fragment.getView();
                if (view != null) {
                    if (fragment.equals(currentFragment)) {
                        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    } else {
                        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        } else if (currentFragment instanceof AdditionalAccountDetailsFragment) {
            // We are on page two, so we remove important from page 1
            for (Fragment fragment : fragments) {
                View view = fragment.getView();
                if (view != null) {
                    // Only the history fragment is hidden; the additional details fragment on top
                    // keeps its current setting.
                    if (fragment instanceof AccountsHistoryFragment) {
                        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        } else if (currentFragment.getView() != null) {
            // We are on page one.  We don't remove important for accessibility from parent screen.
            // we only need to add important for accessibility to the page 1 view.
            currentFragment.getView().setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onAccountsLoaded(List<Account> accounts) {
        // A null or empty list hides the second frame in dual pane, and currentAccount keeps its
        // previous value.
        if (accounts == null || accounts.isEmpty()) {
            setDetailVisibility(false);
        } else {
            // Always select the first account in the list.
            currentAccount = accounts.get(0);
            setDetailVisibility(true);
            // In single pane, history opens only when the user picks an account, through
            // onAccountChanged.
            if (!isSinglePaneMode()) {
                showAccount(currentAccount);
            }
        }
    }

    @Override
    public void onAccountSelected(Account account) {
        showAdditionalDetails(account);
    }

    @Override
    public void onAccountChanged(Account account) {
        currentAccount = account;
        showAccount(currentAccount);
    }

    @Override
    public String getFragmentTag(Fragment fragment) {
        // Each string must equal the one its matching getter below searches for, including the
        // capitalised "SSOBrowserFragment". Any other fragment type gets an empty tag.
        String tag = "";

        if (fragment instanceof AccountDetailFragment) {
            tag = "AccountDetailFragment";
        } else if (fragment instanceof AccountsHistoryFragment) {
            tag = "AccountsHistoryFragment";
        } else if (fragment instanceof AdditionalAccountDetailsFragment) {
            tag = "AdditionalAccountDetailsFragment";
        } else if (fragment instanceof SsoBrowserFragment) {
            tag = "SSOBrowserFragment";
        }

        return tag;
    }

    @Override
    public int getContainerId(Fragment fragment, String fragmentTag) {
        // Only the account list goes into the prime frame. All other fragments share the second
        // frame, which is the prime frame itself in single pane.
        return fragment instanceof AccountDetailFragment
                ? primeFrame.getId() : secondFrame.getId();
    }

    /**
     * Returns if this view is in single pane mode.
     */
    public boolean isSinglePaneMode() {
        return isSinglePane;
    }

    public final void setDetailVisibility(boolean visible) {
        // Has no effect in single pane, where there is no separate second frame.
        if (!isSinglePane && secondFrame != null) {
            secondFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }




    /**
     * Forwards each fragment attach to onFragmentAttached, including fragments the system restores
     * during super.onCreate.
     */
    public final androidx.fragment.app.FragmentOnAttachListener fragmentCallback = (fm, f) -> onFragmentAttached(fm, f);

    public final void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment) {
        // Callbacks are set on attach rather than at creation, so fragments re-created by the
        // system are wired to this activity as well.
        if (fragment instanceof AccountDetailFragment) {
            AccountDetailFragment detailFragment = (AccountDetailFragment)fragment;
            detailFragment.setCallback(this);

            // Only the detail fragment is bound, and always to the prime frame, which matches
            // getContainerId.
            bindFragmentContainer(detailFragment, R.id.prime_frame);
        } else if (fragment instanceof AccountsHistoryFragment) {
            AccountsHistoryFragment historyFragment = (AccountsHistoryFragment)fragment;
            historyFragment.setCallback(this);
        }
    }





    public final void placeFragments() {
        // Saved manager state means fragments are restored from it; on a fresh start only the
        // account list is added.
        if (dualPaneManager.hasRestoredState()) {
            dualPaneManager.restoreFragments();
        } else {
            showAccountDetailFragment();
        }
    }

    public final void showAccountDetailFragment() {
        // In single pane the other fragments are removed first so the list becomes the visible
        // one.
        if (isSinglePane) {
            // Need to make sure undesired fragments are removed if they are visible.
            AdditionalAccountDetailsFragment additionalAccountDetailsFragment = getAdditionalDetailsFragment();
            if (additionalAccountDetailsFragment != null) {
                dualPaneManager.removeFragment(additionalAccountDetailsFragment);
            }

            SsoBrowserFragment ssoBrowserFragment = getSsoBrowserFragment();
            if (ssoBrowserFragment != null) {
                dualPaneManager.removeFragment(ssoBrowserFragment);
            }

            AccountsHistoryFragment accountsHistoryFragment = getAccountsHistoryFragment();
            if (accountsHistoryFragment != null) {
                dualPaneManager.removeFragment(accountsHistoryFragment);
            }
        }

        AccountDetailFragment detailFragment = getAccountDetailFragment();
        // An existing detail fragment is kept as it is. A new one gets SHOW_LOADING_DIALOG true
        // unless the activity's intent carries ACCOUNTS_CLICKED true: no extras gives true, and
        // ACCOUNTS_CLICKED true gives false.
        if (detailFragment == null) {
            detailFragment = new AccountDetailFragment();
            Bundle extras = getIntent().getExtras();
            Bundle args = new Bundle();
            args.putBoolean("SHOW_LOADING_DIALOG",
                    extras == null || !extras.getBoolean("ACCOUNTS_CLICKED"));
            detailFragment.setArguments(args);
            dualPaneManager.addFragment(detailFragment);
        }
    }

    public final void showAdditionalDetails(final Account account) {
        AdditionalAccountDetailsFragment additionalAccountDetailsFragment = getAdditionalDetailsFragment();

        // When the fragment already exists nothing changes, so the account passed here is not
        // applied to it.
        if (additionalAccountDetailsFragment == null) {
            additionalAccountDetailsFragment = new AdditionalAccountDetailsFragment();
            Bundle args = new Bundle();
            args.putParcelable("ACCOUNT_KEY", account);
            additionalAccountDetailsFragment.setArguments(args);
            dualPaneManager.addFragment(additionalAccountDetailsFragment);
        }
    }

    /**
     * Shows account history or the sso browser and hides a detail fragments as necessary.
     */
    public void showAccount(Account account) {
        // A null account takes the history path.
        if(account!=null && AccountUtils.isExternalBroker(account)) {
            showSsoBrowser(account);
        } else {
            showAccountHistory(account);
        }
    }

    /**
     * Removes the browser and the additional details first, so neither stays above the history. An
     * existing history fragment is reused through setAccount instead of being rebuilt.
     */
    private void showAccountHistory(Account account) {
        SsoBrowserFragment ssoBrowserFragment = getSsoBrowserFragment();
        if (ssoBrowserFragment != null) {
            dualPaneManager.removeFragment(ssoBrowserFragment);
        }
        AdditionalAccountDetailsFragment additionalAccountDetailsFragment = getAdditionalDetailsFragment();
        if (additionalAccountDetailsFragment != null) {
            dualPaneManager.removeFragment(additionalAccountDetailsFragment);
        }

        AccountsHistoryFragment accountsHistoryFragment = getAccountsHistoryFragment();

        if (accountsHistoryFragment == null) {
            accountsHistoryFragment = new AccountsHistoryFragment();
            Bundle args = new Bundle();
            args.putParcelable("ACCOUNT_KEY", account);
            args.putBoolean("IS_SINGLE_PANE_KEY", isSinglePaneMode());
            args.putBoolean("IS_ACCOUNT_CLICKED", true);
            accountsHistoryFragment.setArguments(args);
            dualPaneManager.addFragment(accountsHistoryFragment);
        } else {
            accountsHistoryFragment.setAccount(account);
        }
    }

    public final void showSsoBrowser(Account account) {
        AdditionalAccountDetailsFragment additionalAccountDetailsFragment = getAdditionalDetailsFragment();
        if (additionalAccountDetailsFragment != null) {
            dualPaneManager.removeFragment(additionalAccountDetailsFragment);
        }
        AccountsHistoryFragment accountsHistoryFragment = getAccountsHistoryFragment();
        if (accountsHistoryFragment != null) {
            dualPaneManager.removeFragment(accountsHistoryFragment);
        }

        SsoBrowserFragment ssoBrowserFragment = getSsoBrowserFragment();

        // Each call ends with a newly built browser whose URL comes from AccountUtils.buildSsoUrl
        // for this account.
        if (ssoBrowserFragment == null) {
            ssoBrowserFragment = new SsoBrowserFragment();
            Bundle args = new Bundle();
            args.putBoolean("IS_EXTERNAL_BROKER_URL", true);
            args.putBoolean("KEY_SSO_SHOW_CHROME_ALERT", false);
            args.putString("key_launch_screen", "navigation_screen");
            args.putString("KEY_SSO_WEBVIEW_TITLE",
                    Utils.getString(R.string.Account_DetailScreen_Title));
            args.putString("KEY_SSO_REQUEST_URL", AccountUtils.buildSsoUrl(account));
            ssoBrowserFragment.setArguments(args);
            dualPaneManager.addFragment(ssoBrowserFragment);
        } else {
            // Remove the existing browser and show a new one.
            dualPaneManager.removeFragment(ssoBrowserFragment);
            // The recursive call depends on findFragmentByTag no longer returning the removed
            // browser, so that it takes the creation branch above.
            this.showSsoBrowser(account);
        }
    }

    /**
     * These getters return null when no fragment with the tag is present; the tags are the ones
     * getFragmentTag produces.
     */
    public final AccountDetailFragment getAccountDetailFragment()  {
        return (AccountDetailFragment)dualPaneManager.findFragmentByTag("AccountDetailFragment");
    }

    public final AdditionalAccountDetailsFragment getAdditionalDetailsFragment() {
        return (AdditionalAccountDetailsFragment)dualPaneManager.findFragmentByTag("AdditionalAccountDetailsFragment");
    }

    public final SsoBrowserFragment getSsoBrowserFragment() {
        return (SsoBrowserFragment)dualPaneManager.findFragmentByTag("SSOBrowserFragment");
    }

    public final AccountsHistoryFragment getAccountsHistoryFragment() {
        return (AccountsHistoryFragment)dualPaneManager.findFragmentByTag("AccountsHistoryFragment");
    }
}
