/*
 * Robolectric tests of the More tab: its feature list and bottom navigation, logging out from More
 * and from Settings, and saving the marketing toggle. Each test signs in through Shell. It reaches
 * screens either by tapping the bottom navigation and opening what Shell reports was started, or
 * by building an activity directly. The logout test keeps the access token from before logout and
 * asks the bank server for that token's status afterwards.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.utils.Preferences;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;
import settings.MarketingSettingItem;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void theMoreTabListsItsFeaturesAndATapOpensOne() throws Exception {
        Shell.signIn();
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(4).performClick();
        MoreActivity more = Shell.open(MoreActivity.class).get();
        // Tapping the fifth navigation item leaves the More screen with selected item id 4.
        assertEquals(4, more.bottomNav.getSelectedItemId());

        // The feature list is the first child of the dynamic_content container.
        ListView list = (ListView) ((ViewGroup) more.findViewById(com.banking.R.id.dynamic_content)).getChildAt(0);
        assertEquals("Account preferences", list.getAdapter().getItem(1));
        // Row 1 is clicked with the view its adapter builds for it, and Shell.next then expects
        // the account preferences screen to have been started.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Shell.next(AccountPreferencesController.class);

        ((ViewGroup) more.bottomNav.getChildAt(0)).getChildAt(0).performClick();
        // The first navigation item goes back to account detail with item 0 selected.
        assertEquals(0, Shell.open(AccountDetailActivity.class).get().bottomNav.getSelectedItemId());
    }

    @Test
    public void logOutOnMoreAndOnSettingsEndsTheSession() throws Exception {
        Shell.signIn();
        // The token is saved before logout so that the server can be asked about it once the
        // session has ended.
        String token = UserSession.getInstance().getAccessToken();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Runs the main-looper work posted during setup before the toolbar's logout item is
        // triggered.
        shadowOf(Looper.getMainLooper()).idle();
        more.toolbar.getMenu().performIdentifierAction(R.id.app_header_logout, 0);
        Shell.next(LoginActivity.class);
        Shell.awaitBankLogout();
        // After Shell.awaitBankLogout, the server answers 401 for the old token.
        assertEquals(401, Shell.bankStatus(token));

        Shell.signIn();
        token = UserSession.getInstance().getAccessToken();
        // Starting Settings with ACTION_SOURCE 1 logs out during setup alone, with no click.
        Robolectric.buildActivity(SettingsActivity.class, new Intent(Utils.getAppContext(), SettingsActivity.class)
                .putExtra("com.banking.utils.ACTION_SOURCE", 1)).setup();
        Shell.next(LoginActivity.class);
        Shell.awaitBankLogout();
        assertEquals(401, Shell.bankStatus(token));
    }

    @Test
    public void theSettingsRowShowsTheMarketingSectionAndAToggleIsSaved() throws Exception {
        Shell.signIn();
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(4).performClick();
        MoreActivity more = Shell.open(MoreActivity.class).get();
        ListView list = (ListView) ((ViewGroup) more.findViewById(com.banking.R.id.dynamic_content)).getChildAt(0);
        // Row 0 opens the settings screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        SettingsActivity settings = Shell.open(SettingsActivity.class).get();
        assertNotNull(Shell.findText(settings.getWindow().getDecorView(), "Marketing"));
        MaterialSwitch toggle = settings.findViewById(com.banking.R.id.channel_switch);
        toggle.performClick();
        // Blocks until the marketing opt-in preference reads true; false is the default used while
        // the key is unset.
        Shell.until(() -> Preferences.getBoolean(MarketingSettingItem.KEY_MARKETING_OPT_IN, false));
    }
}
