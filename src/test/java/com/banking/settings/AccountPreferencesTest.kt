/*
 * Runs the account preferences screen for signed-in users. It checks nickname validation and
 * saving, hiding, drag reordering, and how touches and screen-reader focus affect the session
 * timeout. open builds a new AccountPreferencesController on each call and waits for both rows, so
 * polling with open reads freshly loaded data rather than the edited row. Timeout tests keep
 * MoreActivity around and bring it back, and expect a timed-out session to start LoginActivity
 * with the timeout extra.
 */
package com.banking.settings

import android.content.ContextWrapper
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bankserver.Await
import bankserver.SignIn
import com.banking.bankinglibrary.Shell
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.MoreActivity
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import java.time.Duration
import models.AccountPreference
import models.AccountViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.UserSession

@RunWith(RobolectricTestRunner::class)
class AccountPreferencesTest {

    private fun open(): RecyclerView {
        val list = Robolectric.buildActivity(AccountPreferencesController::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.account_list)!!
        Await.until { list.childCount == 2 }
        return list
    }

    private fun edit(list: RecyclerView) {
        (list.parent as View).findViewById<View>(R.id.edit_preferences)!!.performClick()
        // Edit mode is in place once row 0's show/hide control is visible.
        Await.until { row<View>(list, 0, R.id.show_hide).visibility == View.VISIBLE }
    }

    private fun <T : View> row(list: RecyclerView, index: Int, id: Int): T = list.getChildAt(index).findViewById<T>(id)!!

    private fun text(list: RecyclerView, index: Int, id: Int) = row<TextView>(list, index, id).text.toString()

    @Test
    fun accountsShowAndANicknameIsValidatedAndSavedAndTheEyeHidesAnAccount() {
        SignIn.`as`("prefs-rename")
        var list = open()
        assertEquals("Checking", text(list, 0, R.id.name))
        assertEquals("*6789", text(list, 0, R.id.details))
        edit(list)
        val nickname = row<TextView>(list, 0, R.id.nickname)
        val layout = row<TextInputLayout>(list, 0, R.id.nickname_layout)
        nickname.requestFocus()
        nickname.text = "Bills#"
        // '#' is outside the allowed characters, so the layout shows an error.
        assertEquals("Use only letters, digits, spaces and . , ' & / -", layout.error)
        nickname.text = "Bills 2"
        assertNull(layout.error)
        // A digit is allowed but brings a helper warning instead of an error.
        assertEquals("Avoid account numbers in a nickname", layout.helperText)
        nickname.text = "B".repeat(20)
        assertEquals("Maximum length reached", layout.helperText)
        nickname.text = "Bills"
        assertNull(layout.helperText)
        nickname.clearFocus()
        // Losing focus saves the nickname; the poll keeps opening new screens until one shows
        // Bills.
        Await.until { text(open(), 0, R.id.nickname) == "Bills" }

        list = open()
        edit(list)
        row<View>(list, 0, R.id.show_hide).performClick()
        // Runs main-looper work due within ten milliseconds before the description is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertEquals("Show Bills", row<View>(list, 0, R.id.show_hide).contentDescription)
        val hidden = list.context.getColor(R.color.account_preferences_account_hidden_color)
        Await.until { row<TextView>(open(), 0, R.id.name).currentTextColor == hidden }
    }

    @Test
    fun theDragHandleReordersTheAccounts() {
        SignIn.`as`("prefs-order")
        val list = open()
        edit(list)
        val handle = row<View>(list, 0, R.id.ic_reorder)
        val x = handle.left + handle.width / 2f
        val y = handle.top + handle.height / 2f
        // Moving the pointer down by row 1's top offset carries row 0 onto row 1's position.
        val to = y + list.getChildAt(1).top
        val time = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, at, 0))
        }
        // The list reorders at once, and a fresh screen later confirms the saved order.
        assertEquals("Savings", text(list, 0, R.id.name))
        Await.until { text(open(), 0, R.id.name) == "Savings" }
    }

    @Test
    fun aScreenReadersFocusOnARowRestartsTheInactivityTimeout() {
        Shell.signIn("prefs-reader")
        Robolectric.buildActivity(MoreActivity::class.java).setup()
        val list = open()
        shadowOf(list.context.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        list.getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        // At minute eight, which is four minutes after the focus, the session must still be alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        list.getChildAt(0).announceForAccessibility("Loading")
        assertTrue(UserSession.getInstance().isLoggedIn())
        // One more minute ends the session, so the Loading announcement at minute eight did not
        // count as activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertFalse(UserSession.getInstance().isLoggedIn())
    }

    @Test
    fun aScreenReadersFocusAfterTheTimeoutRenewsNothing() {
        Shell.signIn("prefs-late-reader")
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().pause().stop()
        val list = open()
        shadowOf(list.context.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        // With six idle minutes the session has already timed out, so the focus event below must
        // not revive it.
        SessionTimer.getInstance().setLastActiveTime(System.currentTimeMillis() - Duration.ofMinutes(6).toMillis())
        list.getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        // More is resumed so it can react to the session state, and the next activity must be the
        // login screen flagged as a timeout.
        more.restart().resume()
        assertTrue(Shell.next(LoginActivity::class.java).getBooleanExtra("timeout", false))
        Shell.awaitBankLogout()
    }

    @Test
    fun aRefusalAfterTheScreenIsRecreatedShowsOverTheNewScreen() {
        SignIn.`as`("prefs-rotate")
        val screen = Robolectric.buildActivity(AccountPreferencesController::class.java).setup()
        Await.until { screen.get().findViewById<RecyclerView>(R.id.account_list)!!.childCount == 2 }
        // recreate destroys the first activity, and screen.get() now returns the new one, which
        // the dialog must use.
        val list = screen.recreate().get().findViewById<RecyclerView>(R.id.account_list)!!
        Await.until { list.childCount == 2 }
        edit(list)
        // Without an access token the hide request is refused, which raises the dialog.
        UserSession.getInstance().setAccessToken(null)
        row<View>(list, 0, R.id.show_hide).performClick()
        Await.until { ShadowDialog.getLatestDialog() != null }
        assertSame(screen.get(), (ShadowDialog.getLatestDialog().context as ContextWrapper).baseContext)
    }

    @Test
    fun tapsOnTheScreenCountAsActivityWhenMoreComesBackAndNoneLetsTheSessionTimeOut() {
        Shell.signIn("prefs-tapper")
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().pause().stop()
        var screen = Robolectric.buildActivity(AccountPreferencesController::class.java).setup().get()
        // Sets the idle time, taps the screen, records whether the tap kept the session alive two
        // minutes later, leaves with BACK and brings More back.
        val tapAndBack = { minutesSinceLastActivity: Long ->
            SessionTimer.getInstance().setLastActiveTime(System.currentTimeMillis() - Duration.ofMinutes(minutesSinceLastActivity).toMillis())
            val time = SystemClock.uptimeMillis()
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            val tapCounted = !SessionTimer.getInstance().isExpired(System.currentTimeMillis() + Duration.ofMinutes(2).toMillis())
            screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            assertTrue(screen.isFinishing)
            more.restart().resume()
            tapCounted
        }
        // After four idle minutes the tap still counts, and the session survives More's return.
        assertTrue(tapAndBack(4))
        assertTrue(UserSession.getInstance().isLoggedIn())

        more.pause().stop()
        screen = Robolectric.buildActivity(AccountPreferencesController::class.java).setup().get()
        // After six idle minutes the session has already timed out, the tap renews nothing, and
        // More's return leads to the login screen.
        assertFalse(tapAndBack(6))
        assertTrue(Shell.next(LoginActivity::class.java).getBooleanExtra("timeout", false))
        Shell.awaitBankLogout()
    }

    @Test
    fun aNicknameOverTheMaximumWillBeTruncatedAndAnUnsavedOneIsDirtyUntilTakenBack() {
        val preference = AccountPreference(AccountViewModel("1", "Checking", "123456789"), "Rent", true, 4)
        preference.setValidationMessages("digits", "truncated", "at max", "invalid")
        // With these arguments Rent1, at five characters, gets the truncated message. Rnt1, at
        // four characters, gets the at-max message even though it contains a digit.
        assertEquals("truncated", preference.nicknameWarning("Rent1"))
        assertEquals("at max", preference.nicknameWarning("Rnt1"))
        // The current nickname is refused and a different one accepted. Accepting it leaves the
        // preference dirty until revertNickname restores Rent.
        assertFalse(preference.canApplyNickname("Rent"))
        assertTrue(preference.canApplyNickname("Food"))
        assertTrue(preference.isNicknameDirty())
        preference.revertNickname()
        assertEquals("Rent", preference.nickname())
        assertFalse(preference.isNicknameDirty())
    }
}
