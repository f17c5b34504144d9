/*
 * Exercises the screen shell shared by feature activities: toolbar, secure window and fragments,
 * bottom tabs with badges, header actions, the logout paths, the inactivity timer, forced logout,
 * badge counting, the call-the-bank permission flow, dialog helpers across recreation and the
 * compromised-device check. Most tests sign in through Shell, open a screen, act on it and then
 * read the next started activity, often through assertSentToSignIn, which also checks that the
 * session was cleared. Logging out also ends the session at the bank, so tearDown waits for that
 * before the next test runs.
 */
package com.banking.bankinglibrary.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.utils.AppTheme;
import com.banking.bankinglibrary.utils.Preferences;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.microsoft.appcenter.AppCenter;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a Messages screen through its full setup lifecycle directly, without Shell.open.
     */
    private static MessagesActivity messages() {
        return Robolectric.buildActivity(MessagesActivity.class).setup().get();
    }

    /**
     * Takes the next started LoginActivity, checks it restarts the group and carries the expected
     * timeout flag, checks that the session is logged out with no token, and returns the intent
     * for extra checks.
     */
    private static Intent assertSentToSignIn(boolean timeout) {
        Intent login = Shell.next(LoginActivity.class);
        assertTrue(login.getBooleanExtra("keyRestartGroup", false));
        assertEquals(timeout, login.getBooleanExtra("timeout", false));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(UserSession.getInstance().getAccessToken());
        return login;
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waits for the bank logout started by a test, so it cannot overlap the next test.
        Shell.awaitBankLogout();
    }

    @Test
    public void aShellScreenGetsItsToolbarTitleContentSecureWindowAndFragments() throws Exception {
        Shell.signIn();
        MessagesActivity screen = messages();
        assertEquals("Messages", screen.getSupportActionBar().getTitle());
        // The toolbar background is a plain color taken from the app theme.
        assertEquals(AppTheme.INSTANCE.getToolbarColor(), ((ColorDrawable) screen.toolbar.getBackground()).getColor());
        assertNotNull(screen.dynamicContent.findViewById(R.id.fragment_messages));
        assertTrue(screen.getFragment(R.id.fragment_messages) instanceof MessagesFragment);
        // FLAG_SECURE must be among the window flags, so the bit is tested by masking.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(AppCenter.isConfigured());
    }

    @Test
    public void bottomTabsCarryBadgesAndOpenTheirFeature() throws Exception {
        // The count is set before sign-in, and the badge on tab 3, Messages, must show it while
        // tab 0 carries none.
        IFSActivityController.setNotificationCount(2);
        Shell.signIn();
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        assertEquals(5, accounts.bottomNav.getMenu().size());
        assertEquals("Messages", accounts.bottomNav.getMenu().getItem(3).getTitle());
        assertEquals(2, accounts.bottomNav.getBadge(3).getNumber());
        assertNull(accounts.bottomNav.getBadge(0));

        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(3).performClick();
        // Tapping the Messages tab starts Messages, and that screen selects tab 3 and labels its
        // current item Messages.
        MessagesActivity screen = Shell.open(MessagesActivity.class).get();
        assertEquals(3, screen.bottomNav.getSelectedItemId());
        assertEquals("Messages", screen.currentItem.fetchLabel());

        ((ViewGroup) screen.bottomNav.getChildAt(0)).getChildAt(1).performClick();
        // Tapping tab 1 on Messages starts the bill pay activity.
        assertEquals(BillPayActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerItemsOpenMessagesGoBackAndLogOut() throws Exception {
        Shell.signIn();
        ActivityController<AccountDetailActivity> controller = Shell.open(AccountDetailActivity.class);
        AccountDetailActivity accounts = controller.get();
        // One increment gives a count of 1, which the header title shows once the looper has
        // idled.
        IFSActivityController.incrementNotificationCount();
        shadowOf(Looper.getMainLooper()).idle();
        Menu header = accounts.toolbar.getMenu();
        assertTrue(accounts.toolbar.isShown());
        assertEquals("Accounts", accounts.toolbar.getTitle());
        assertEquals("Notifications (1)", header.findItem(R.id.app_header_notification).getTitle());
        header.performIdentifierAction(R.id.app_header_notification, 0);
        controller.pause();
        MessagesActivity screen = Shell.open(MessagesActivity.class).get();
        // Opening Messages from the header raises the count to 2 while that screen is shown.
        Shell.until(() -> IFSActivityController.getNewNotificationCount() == 2);
        // Home finishes Messages, and resuming the accounts screen rebuilds the header with the
        // new count.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        header = accounts.toolbar.getMenu();
        assertEquals("Notifications (2)", header.findItem(R.id.app_header_notification).getTitle());

        assertTrue(header.findItem(R.id.app_header_logout).isVisible());
        // The logout item sends the user to sign-in with no timeout flag.
        header.performIdentifierAction(R.id.app_header_logout, 0);
        assertSentToSignIn(false);
    }

    @Test
    public void theLogoutButtonAndTheLogoutExtraLogOutThroughTheFragments() throws Exception {
        Shell.signIn();
        // Accessibility is reported as enabled for the whole test, including the logout button
        // click.
        shadowOf((AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        MessagesActivity screen = messages();
        // The header is hidden by default on this screen, so it is made visible before the logout
        // button is clicked.
        screen.setHeaderVisibility(View.VISIBLE);
        screen.findViewById(R.id.Btn_Logout).performClick();
        assertSentToSignIn(false);

        Shell.signIn();
        // A launch intent with ACTION_SOURCE 1 logs out during setup, with no click needed.
        Robolectric.buildActivity(MessagesActivity.class, new Intent(app(), MessagesActivity.class)
                .putExtra("com.banking.utils.ACTION_SOURCE", 1)).setup();
        assertSentToSignIn(false);
    }

    @Test
    public void inactivityLogsOutWithTheTimeoutAndEndsTheSessionAtTheBank() throws Exception {
        Shell.signIn();
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        // 4 idle minutes, then a touch, then 4 more leave the user signed in, because the touch
        // restarts the inactivity count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        accounts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(UserSession.getInstance().isLoggedIn());

        // One more minute makes 5 since the touch, which logs out with the timeout flag and
        // timeout type 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, assertSentToSignIn(true).getIntExtra("KEY_SESSION_TIMEOUT_TYPE", -1));
        Shell.awaitBankLogout();
    }

    @Test
    public void theTimeoutRunsOnOnTheNextScreenAndAScreenResumedPastItLogsOut() throws Exception {
        Shell.signIn();
        ActivityController<AccountDetailActivity> accounts = Shell.open(AccountDetailActivity.class);
        ((ViewGroup) accounts.get().bottomNav.getChildAt(0)).getChildAt(3).performClick();
        accounts.pause().stop();
        Shell.open(MessagesActivity.class);
        // Five idle minutes on Messages log out, so the time counts across the change of screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(1, assertSentToSignIn(true).getIntExtra("KEY_SESSION_TIMEOUT_TYPE", -1));
        Shell.awaitBankLogout();

        Shell.signIn();
        accounts = Shell.open(AccountDetailActivity.class).pause().stop();
        // Sets the last activity 7 minutes back while the screen is stopped; the user stays signed
        // in until a screen resumes and checks the time.
        SessionTimer.getInstance().setLastActiveTime(System.currentTimeMillis() - Duration.ofMinutes(7).toMillis());
        assertTrue(UserSession.getInstance().isLoggedIn());
        accounts.restart().resume();
        assertTrue(accounts.get().isSessionExpired());
        assertSentToSignIn(true);
    }

    @Test
    public void aForcedLogoutMarksTheSessionExpired() throws Exception {
        Shell.signIn();
        // Creating a screen while forced logout is required marks the session expired, stores
        // FORCE_LOGOUT, clears the flag and sends the user to sign-in with the timeout flag.
        UserSession.getInstance().setForceLogoutRequired(true);
        MessagesActivity screen = messages();
        assertTrue(screen.isSessionExpired());
        assertTrue(Preferences.getBoolean("FORCE_LOGOUT", false));
        assertFalse(UserSession.getInstance().isForceLogoutRequired());
        assertSentToSignIn(true);
    }

    @Test
    public void badgeCountsAreStoredSummedAndRefreshed() throws Exception {
        Utils.setUserLoggedIn(false);
        // While logged out the total is 0 even with a stored count of 3.
        IFSActivityController.setNotificationCount(3);
        assertEquals(0, IFSActivityController.getTotalBadgeCount());
        Utils.setUserLoggedIn(true);
        Preferences.putBoolean("UNREAD_NOTIFICATION", true);
        Preferences.putBoolean("BADGE_PENDING", true);
        Preferences.putInt("MENU_BADGE_COUNT", 2);
        // Logged in, the expected 7 combines the count of 3, the menu badge count of 2 and the two
        // set flags.
        assertEquals(7, IFSActivityController.getTotalBadgeCount());
        // A count of 0 removes the stored key instead of writing 0.
        IFSActivityController.setNotificationCount(0);
        assertFalse(Preferences.get().contains("NEW_NOTIFICATION_COUNT"));

        MessagesActivity screen = messages();
        // An increment while Messages is shown updates its unread label after the looper idles.
        IFSActivityController.incrementNotificationCount();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IFSActivityController.getNewNotificationCount() + " unread",
                ((TextView) screen.findViewById(R.id.messages_unread_count)).getText().toString());
    }

    @Test
    public void callingTheBankAsksForThePermissionThenDialsOrExplains() throws Exception {
        // The telephony feature is turned on before the call is made.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Utils.setUserLoggedIn(true);
        MessagesActivity screen = messages();
        // Without the permission, the call only requests CALL_PHONE.
        screen.callPhone("5550100");
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.CALL_PHONE};

        // The grant result for request code 5 dials tel:18005550100, while a call made with the
        // permission already held, at the end, dials the given number as is.
        screen.onRequestPermissionsResult(5, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:18005550100", shadowOf(app()).getNextStartedActivity().getData().toString());

        // A denial shows a dialog while logged in but only a toast starting with "Phone calls"
        // when logged out.
        screen.onRequestPermissionsResult(5, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Utils.setUserLoggedIn(false);
        screen.onRequestPermissionsResult(5, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Phone calls"));

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.callPhone("5550100");
        assertEquals("tel:5550100", shadowOf(app()).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theDialogOwnerIsKeptAcrossRecreationAndFeedbackHelpersShow() throws Exception {
        Utils.setUserLoggedIn(true);
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class).setup();
        Bundle caller = new Bundle();
        caller.putString("Caller Fragment", MessagesFragment.class.getName());
        // The caller bundle names the fragment that owns the dialog, and after recreation that
        // fragment must be current and added again.
        controller.get().showCallerDialog(1, caller);
        controller.recreate();
        MessagesActivity screen = controller.get();
        assertTrue(screen.currentFragment instanceof MessagesFragment);
        assertTrue(screen.currentFragment.isAdded());

        screen.showLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // A second show while one is already added must not add another fragment tagged
        // Loading_Dialog.
        screen.showLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "Loading_Dialog".equals(f.getTag())).count());
        screen.dismissLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Loading_Dialog"));

        screen.showSnackbar("Saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Shell.findText(screen.getWindow().getDecorView(), "Saved"));
        // Confirming a BACK error finishes the screen.
        screen.showErrorDialog(new ErrorStatus("Error", "Try later", ErrorStatus.Action.BACK));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        controller = Robolectric.buildActivity(MessagesActivity.class).setup();
        controller.get().showErrorDialog(new ErrorStatus("Error", "Try later", ErrorStatus.Action.BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // An error dialog shown before recreation is shown again afterwards with the same message.
        controller.recreate();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Try later", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aCompromisedDeviceClosesTheScreen() {
        assertFalse(messages().isFinishing());
        // With the default build tags the screen stays open; with test-keys set it finishes on
        // creation.
        ShadowBuild.setTags("test-keys");
        assertTrue(messages().isFinishing());
    }
}
