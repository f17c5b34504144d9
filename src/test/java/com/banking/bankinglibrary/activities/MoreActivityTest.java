package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.utils.Preferences;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.MarketingSettingItem;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void theMoreTabListsItsFeaturesAndATapOpensOne() throws Exception {
        Shell.signIn();
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(4).performClick();
        MoreActivity more = Shell.open(MoreActivity.class).get();
        assertEquals(4, more.bottomNav.getSelectedItemId());

        ListView list = (ListView) ((ViewGroup) more.findViewById(com.banking.R.id.dynamic_content)).getChildAt(0);
        assertEquals("Account preferences", list.getAdapter().getItem(1));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Shell.next(AccountPreferencesController.class);
    }

    @Test
    public void theSettingsRowShowsTheMarketingSectionAndAToggleIsSaved() throws Exception {
        Shell.signIn();
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(4).performClick();
        MoreActivity more = Shell.open(MoreActivity.class).get();
        ListView list = (ListView) ((ViewGroup) more.findViewById(com.banking.R.id.dynamic_content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        SettingsActivity settings = Shell.open(SettingsActivity.class).get();
        assertNotNull(Shell.findText(settings.getWindow().getDecorView(), "Marketing"));
        MaterialSwitch toggle = settings.findViewById(com.banking.R.id.channel_switch);
        toggle.performClick();
        Shell.until(() -> Preferences.getBoolean(MarketingSettingItem.KEY_MARKETING_OPT_IN, false));
    }
}
