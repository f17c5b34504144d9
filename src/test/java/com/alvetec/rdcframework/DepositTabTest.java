/*
 * Signs in, opens the accounts screen, waits until the session holds the accounts data, then taps
 * the deposit item in the bottom navigation. It then opens the deposit screen and checks that item
 * 2 is selected, the first account is shown and the history label is hidden.
 */
package com.alvetec.rdcframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.DepositActivity;
import com.banking.bankinglibrary.model.datacontainer.AccountsDataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class DepositTabTest {

    @Test
    public void theDepositTabOpensTheDepositTabOfTheFirstAccount() throws Exception {
        Shell.signIn();
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        // Polls until the accounts container is stored in the session, since the deposit tab needs
        // the account list.
        Shell.until(() -> UserSession.getInstance().getDataContainer(AccountsDataContainer.class.getName()) != null);
        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(2).performClick();

        DepositActivity deposit = Shell.open(DepositActivity.class).get();
        // The selected item must be the same one tapped on the accounts screen.
        assertEquals(2, deposit.bottomNav.getSelectedItemId());
        View root = deposit.getWindow().getDecorView();
        assertNotNull(Shell.findText(root, "Everyday Checking ••4821"));
        assertEquals(View.GONE, Shell.findText(root, "Deposit history").getVisibility());
    }
}
