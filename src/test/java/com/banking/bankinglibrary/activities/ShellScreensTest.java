/*
 * Robolectric tests of two screens reached while signed in: the account-upgrade screen, whose back
 * key logs out, and the add-recipient screen, whose result code reports the outcome. addRecipient
 * fills the form, submits it and waits for the screen to finish so that its result can be read.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.KeyEvent;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    /**
     * One key-down event for the back key, passed to onKeyDown by both tests.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * After each test, blocks in Shell.awaitBankLogout before the next test starts.
     */
    @After
    public void tearDown() throws InterruptedException {
        Shell.awaitBankLogout();
    }

    @Test
    public void adaptiveConversionHasNoUpArrowAndBackLogsOut() throws Exception {
        Shell.signIn();
        AdaptiveConversionActivity screen = Robolectric.buildActivity(AdaptiveConversionActivity.class).setup().get();
        assertEquals("Account upgrade", screen.getSupportActionBar().getTitle());
        // Masking with DISPLAY_HOME_AS_UP gives 0 only when the up arrow is off.
        assertEquals(0, screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Back here ends the session and opens login.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(UserSession.getInstance().isLoggedIn());
        Shell.next(LoginActivity.class);
    }

    private AddIntraFIRecipientActivity addRecipient(String number) throws InterruptedException {
        // setup() runs before typing so the views exist; the name is fixed and only the account
        // number varies.
        AddIntraFIRecipientActivity screen = Robolectric.buildActivity(AddIntraFIRecipientActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.recipient_name)).setText("Ann Lee");
        ((EditText) screen.findViewById(R.id.recipient_account_number)).setText(number);
        screen.findViewById(R.id.recipient_add).performClick();
        // Blocks until the screen is finishing, so the result it set is there to read.
        Shell.until(screen::isFinishing);
        return screen;
    }

    @Test
    public void addingARecipientReturnsItsIdOrTwoOnFailureOrBack() throws Exception {
        Shell.signIn();
        // The first 12 characters of System.nanoTime() give an account number that changes between
        // runs.
        String number = String.valueOf(System.nanoTime()).substring(0, 12);
        AddIntraFIRecipientActivity added = addRecipient(number);
        // Success finishes with code 3 and puts the new recipient's id under
        // ADD_INTRA_FI_RECIPIENT_ID_KEY.
        assertEquals(3, shadowOf(added).getResultCode());
        assertNotNull(shadowOf(added).getResultIntent().getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY"));

        // The same number a second time, and the short number "12", both end with code 2.
        assertEquals(2, shadowOf(addRecipient(number)).getResultCode());
        assertEquals(2, shadowOf(addRecipient("12")).getResultCode());

        AddIntraFIRecipientActivity back = Robolectric.buildActivity(AddIntraFIRecipientActivity.class).setup().get();
        // onKeyDown returns true for back, and the screen also finishes with code 2.
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(2, shadowOf(back).getResultCode());
    }
}
