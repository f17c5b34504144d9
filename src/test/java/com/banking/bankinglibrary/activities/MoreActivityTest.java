package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.Shell;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
