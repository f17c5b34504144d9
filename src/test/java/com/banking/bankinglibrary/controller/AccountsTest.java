/*
 * Drives the accounts screen end to end after a sign-in through the Shell helper: the account
 * list, an account's history and its search filter, extra details, the broker single sign-on page,
 * the tablet dual-pane layout, another user's accounts, a refused session, and a search started
 * from the search dialog that must survive a recreation. The accounts field holds the current
 * activity instance, and list() reads it while polling. Back presses and fragment changes are
 * followed by idling the main looper so queued transactions finish before anything is asserted.
 */
package com.banking.bankinglibrary.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.AccountsHistoryFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.model.datacontainer.AccountsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Reassigned whenever a new instance appears, as after recreate(), so list() and the
     * assertions never read a discarded activity.
     */
    private AccountDetailActivity accounts;

    /**
     * Polls with Shell.until until the list exists and has an adapter, then looks it up again
     * because the lambda's local cannot be returned.
     */
    private ListView list(int id) throws InterruptedException {
        Shell.until(() -> {
            ListView list = accounts.findViewById(id);
            return list != null && list.getAdapter() != null;
        });
        return accounts.findViewById(id);
    }

    /**
     * Signs in first so the screen opens with a session, and keeps the instance in the field that
     * list() reads.
     */
    private ActivityController<AccountDetailActivity> openAccounts() throws InterruptedException {
        Shell.signIn();
        ActivityController<AccountDetailActivity> controller = Shell.open(AccountDetailActivity.class);
        accounts = controller.get();
        return controller;
    }

    @Test
    public void singlePaneListHistorySearchDetailsBackAndBrokerSso() throws Exception {
        ActivityController<AccountDetailActivity> controller = openAccounts();
        ListView list = list(R.id.account_list);
        // Three accounts are expected, and the first row's text starts with the name, the masked
        // number and the balance.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Everyday Checking ****4821  2450.75"));

        // Tapping row 0 opens that account's history, which lists five entries before any search.
        list.performItemClick(null, 0, 0);
        assertEquals(5, list(R.id.history_list).getAdapter().getCount());
        // A search intent handed straight to onNewIntent narrows the history to the single entry
        // matching "coffee".
        accounts.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "coffee"));
        Shell.until(() -> ((ListView) accounts.findViewById(R.id.history_list)).getAdapter().getCount() == 1);
        // While the history covers it, the detail fragment's view and all its descendants are
        // hidden from accessibility services.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS,
                accounts.getAccountDetailFragment().getView().getImportantForAccessibility());

        // The back key must be consumed by the activity; idling then runs the queued removal so
        // the history fragment is gone.
        assertTrue(accounts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(accounts.getAccountsHistoryFragment());

        // A long click on row 1 fills the details text, and the polling waits until the interest
        // rate appears in it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Shell.until(() -> ((TextView) accounts.findViewById(R.id.account_details_text)).getText().toString()
                .contains("Interest rate: 3.10%"));

        // The bottom navigation's first child holds the tab views, so child 0 is the Accounts tab,
        // the one already selected.
        ViewGroup tabs = (ViewGroup) accounts.bottomNav.getChildAt(0);
        tabs.getChildAt(0).performClick();
        // Tapping the current tab again counts as a reselection and closes the additional details
        // fragment.
        assertTrue(Utils.isNavigationReselected());
        assertNull(accounts.getAdditionalDetailsFragment());

        list.performItemClick(null, 2, 2);
        String url = accounts.getSsoBrowserFragment().getArguments().getString("KEY_SSO_REQUEST_URL");
        // Row 2 is a brokerage account whose sign-on URL is built from the bank.server.url
        // property, the broker path and an account id starting with BRK-.
        assertTrue(url, url.startsWith(System.getProperty("bank.server.url") + "/apigee/sso/broker?accountId=BRK-"));
        // The single sign-on page sets the title to Account details, and back restores the
        // Accounts title.
        assertEquals("Account details", accounts.getSupportActionBar().getTitle());
        assertTrue(accounts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Accounts", accounts.getSupportActionBar().getTitle());

        // Leaving through the Messages tab, pausing that screen and resuming this one must keep
        // the single sign-on page and its title.
        list.performItemClick(null, 2, 2);
        tabs.getChildAt(3).performClick();
        controller.pause();
        Shell.open(MessagesActivity.class).pause();
        controller.resume();
        assertEquals("Account details", accounts.getSupportActionBar().getTitle());
        // Leaving again, the Accounts tab on the Messages screen starts this activity anew;
        // handing that intent to newIntent closes the single sign-on page and restores the
        // Accounts title.
        tabs.getChildAt(3).performClick();
        controller.pause();
        ((ViewGroup) Shell.open(MessagesActivity.class).get().bottomNav.getChildAt(0)).getChildAt(0).performClick();
        controller.newIntent(Shell.next(AccountDetailActivity.class)).resume();
        assertNull(accounts.getSsoBrowserFragment());
        assertEquals("Accounts", accounts.getSupportActionBar().getTitle());
    }

    /**
     * The qualifiers give a 1024 by 768 tablet, where the first account's history opens in the
     * second frame without any tap.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void dualPaneOpensTheFirstAccountsHistory() throws Exception {
        openAccounts();
        assertEquals(5, list(R.id.history_list).getAdapter().getCount());
        AccountsHistoryFragment history = accounts.getAccountsHistoryFragment();
        assertEquals(R.id.second_frame, history.getId());
        assertEquals(View.VISIBLE, accounts.secondFrame.getVisibility());
    }

    @Test
    public void aNewSignInShowsTheSignedInUsersOwnAccounts() throws Exception {
        openAccounts();
        list(R.id.account_list);
        // Finishing the first user's screen before signing in as mary means the new activity
        // builds its list for her session alone.
        accounts.finish();
        Shell.signIn("mary");
        accounts = Shell.open(AccountDetailActivity.class).get();
        list(R.id.account_list).performItemClick(null, 0, 0);
        assertEquals(5, list(R.id.history_list).getAdapter().getCount());
    }

    /**
     * An expired token, together with no stored accounts container, makes the screen request the
     * accounts; the server refuses the token, and its message appears in place of the list.
     */
    @Test
    public void aRefusedSessionShowsTheBanksMessage() throws Exception {
        Shell.signIn();
        UserSession.getInstance().setAccessToken("expired");
        // Removes the accounts stored in the session at sign-in, so they cannot fill the list.
        UserSession.getInstance().removeDataContainer(AccountsDataContainer.class.getName());
        accounts = Shell.open(AccountDetailActivity.class).get();
        Shell.until(() -> ((TextView) accounts.findViewById(R.id.account_list_message)).getText().length() > 0);
        assertEquals("The session is not valid",
                ((TextView) accounts.findViewById(R.id.account_list_message)).getText().toString());
    }

    /** The system's searchables: an activity's android.app.searchable meta-data, read as the search service does. */
    @Implements(SearchManager.class)
    public static class Searchables {
        /**
         * Builds the SearchableInfo from the activity's android.app.searchable meta-data, so
         * onSearchRequested finds a searchable and opens the search dialog.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            return SearchableInfo.getActivityMetaData(app, app.getPackageManager()
                    .getActivityInfo(name, PackageManager.GET_META_DATA), 0);
        }
    }

    /**
     * The Searchables shadow is installed only for this test, which starts a search through the
     * dialog.
     */
    @Test
    @Config(shadows = Searchables.class)
    public void aSearchStartedOnTheHistoryAndBackAfterARotation() throws Exception {
        Shell.signIn();
        ActivityController<AccountDetailActivity> controller =
                Shell.open(AccountDetailActivity.class);
        accounts = controller.get();
        list(R.id.account_list).performItemClick(null, 0, 0);
        assertEquals(5, list(R.id.history_list).getAdapter().getCount());
        assertTrue(accounts.onSearchRequested());
        // The search dialog opens with its query field focused, so the focused view is where the
        // text goes.
        TextView query = (TextView) ShadowDialog.getLatestDialog().getCurrentFocus();
        query.setText("coffee");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting the query starts this activity again with the search intent, which is taken
        // from the started activities and delivered through newIntent.
        Intent search = Shell.next(AccountDetailActivity.class);
        controller.newIntent(search);
        Shell.until(() -> ((ListView) accounts.findViewById(R.id.history_list)).getAdapter().getCount() == 1);
        // Resending the intent with an empty query leaves the filter as it was, still one entry.
        controller.newIntent(search.putExtra(SearchManager.QUERY, ""));
        assertEquals(1, list(R.id.history_list).getAdapter().getCount());

        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(0).performClick();
        // After the Accounts tab is tapped again, row 0's history is reopened so the error dialog
        // appears above it.
        list(R.id.account_list).performItemClick(null, 0, 0);
        // A RETRY error is shown and idled into view before recreate(), which must restore the
        // dialog with the same message.
        accounts.showErrorDialog(new ErrorStatus("Statement unavailable", "Try again after 6 pm.", ErrorStatus.Action.RETRY));
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() makes a new instance, so the field is replaced before reading any fragments.
        accounts = controller.recreate().get();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Try again after 6 pm.", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sends both halves of a back press through dispatchKeyEvent, as a real key does, then
        // idles so the resulting transaction runs.
        Runnable back = () -> {
            accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        };
        // The first back closes the history and makes the detail view important for accessibility
        // again; the second finishes the activity.
        back.run();
        assertNull(accounts.getAccountsHistoryFragment());
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                accounts.getAccountDetailFragment().getView().getImportantForAccessibility());
        back.run();
        assertTrue(accounts.isFinishing());
    }
}
