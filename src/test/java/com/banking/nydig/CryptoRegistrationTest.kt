/*
 * Tests the crypto sign-up screen end to end for a signed-in user. open signs the user in by
 * queuing an AuthTokenInfoObj request in UserSession and starting NetworkService with its request
 * id. It waits for the access token, then opens CryptoRegistrationController and waits until the
 * widget texts are loaded. The tests click answers and links through small view helpers and check
 * enablement, warnings, dialogs, started intents and the session timer.
 */
package com.banking.nydig

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.service.ConfigurationAccess
import bankserver.Await
import com.banking.R
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.nydig.flow.buy.controller.CryptoBuyController
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import registration.viewmodel.RegistrationViewModel
import java.time.Duration
import session.UserSession

@RunWith(RobolectricTestRunner::class)
class CryptoRegistrationTest {

    /** Signs [user] in at the stand-in bank server and opens the sign-up screen once its widget is shown. */
    private fun open(user: String): CryptoRegistrationController {
        // Configuration and the access token are cleared first, so the wait below passes only on a
        // token from this sign-in.
        ConfigurationAccess.clearConfiguration()
        UserSession.getInstance().accessToken = null
        val signIn = AuthTokenInfoObj(user, "secret")
        UserSession.getInstance().addRequest(signIn, signIn.requestId)
        // The requestId extra matches the id the request was queued under.
        Robolectric.buildService(NetworkService::class.java, Intent().putExtra("requestId", signIn.requestId))
            .create().startCommand(0, 1)
        Await.until { UserSession.getInstance().accessToken != null }
        val controller = Robolectric.buildActivity(CryptoRegistrationController::class.java).setup().get()
        // An empty sign-up button label means the widget texts have not arrived yet.
        Await.until { controller.view<TextView>(R.id.signup_button).text.isNotEmpty() }
        return controller
    }

    /**
     * The !! turns a missing view into an immediate failure at the lookup.
     */
    private fun <T : View> CryptoRegistrationController.view(id: Int) = findViewById<T>(id)!!

    private fun CryptoRegistrationController.click(id: Int) = view<View>(id).performClick()

    private fun CryptoRegistrationController.shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    /**
     * single() throws unless the text holds exactly one clickable span.
     */
    private fun tapLink(text: TextView) = (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)
        .single().onClick(text)

    /** Four minutes after the last activity, a touch on [screen] counts as activity, so two more do not time the session out. */
    private fun assertATouchCountsAsActivity(screen: Activity) {
        // If the touch were ignored, the check at now plus two minutes would see six idle minutes.
        // If it is counted, the check sees only two.
        SessionTimer.getInstance().setLastActiveTime(System.currentTimeMillis() - Duration.ofMinutes(4).toMillis())
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(SessionTimer.getInstance().isExpired(System.currentTimeMillis() + Duration.ofMinutes(2).toMillis()))
    }

    @Test
    fun signUpCreatesTheCryptoUserAndGoesOnToBuying() {
        val controller = open("crypto-saver")
        // Age yes and backup no are the answers that enable sign-up.
        controller.click(R.id.age_yes)
        controller.click(R.id.backup_no)
        controller.click(R.id.signup_button)

        // The screen finishes on its own after a successful sign-up.
        Await.until { controller.isFinishing }
        val created = ViewModelProvider(controller)[RegistrationViewModel::class.java].cryptoUserLiveData().value
        // The created id is the user name with a CU- prefix.
        assertEquals("CU-crypto-saver", (created as CreateCryptoUserResponse.Created).cryptoUserId)
        assertEquals(CryptoBuyController::class.java.name, shadowOf(controller).nextStartedActivity.component?.className)

        // A second screen for the now-registered user finishes by itself and also forwards to
        // buying.
        val again = Robolectric.buildActivity(CryptoRegistrationController::class.java).setup().get()
        Await.until { again.isFinishing }
        assertEquals(CryptoBuyController::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun declineAsksWithTheWidgetTextsAndLeaves() {
        val controller = open("crypto-reader")
        controller.click(R.id.decline_button)

        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        // The title and message come from the loaded widget texts.
        assertEquals("Decline crypto?", shadowOf(prompt).title)
        assertEquals("You can sign up later from More.", shadowOf(prompt).message)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is run so that work queued by the button click completes before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.isFinishing)
    }

    @Test
    fun telLinksOpenTheDialerAndOtherLinksTheWebView() {
        val controller = open("crypto-reader")
        tapLink(controller.view(R.id.age_question_subtext))
        val dial = shadowOf(controller).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        // A tel link becomes an ACTION_VIEW intent on the tel URI.
        assertEquals("tel:18005550100", dial.dataString)

        tapLink(controller.view(R.id.learn_more_text))
        val page = shadowOf(controller).nextStartedActivity
        assertTrue(page.getStringExtra("URL")!!.endsWith("/crypto/learn-more"))
        // The web view screen is started with that same intent and must load its URL extra
        // exactly.
        val web = Robolectric.buildActivity(NydigWebViewController::class.java, page).setup().get()
        val webView = web.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals(page.getStringExtra("URL"), shadowOf(webView).lastLoadedUrl)
        // Both the web view screen and the sign-up screen must record touches for the session
        // timer.
        assertATouchCountsAsActivity(web)
        assertATouchCountsAsActivity(controller)
    }

    @Test
    fun expandLinkShowsTheLongDisclaimer() {
        val disclaimer = open("crypto-reader").view<TextView>(R.id.signup_disclaimer)
        assertEquals("Crypto is not FDIC insured. Read more", disclaimer.text.toString())
        // The link swaps the short text for the long disclaimer in place.
        tapLink(disclaimer)
        assertEquals("Crypto is not FDIC insured, is not a bank deposit and may lose value.", disclaimer.text.toString())
    }

    @Test
    fun answersDriveTheWarningsAndSignUpInEitherOrder() {
        val controller = open("crypto-reader")
        val signUp = controller.view<View>(R.id.signup_button)
        // Sign-up needs both questions answered favourably: age yes and backup withholding no.
        assertFalse(signUp.isEnabled)

        // Backup is answered first to show that the order does not matter.
        controller.click(R.id.backup_no)
        assertFalse(signUp.isEnabled)
        controller.click(R.id.age_no)
        assertTrue(controller.shown(R.id.age_warning_text) && controller.shown(R.id.age_warning_details))
        assertFalse(signUp.isEnabled)
        controller.click(R.id.age_yes)
        assertFalse(controller.shown(R.id.age_warning_text) || controller.shown(R.id.age_warning_details))
        assertTrue(signUp.isEnabled)

        // Switching backup to yes after sign-up was enabled shows both withholding warnings and
        // disables sign-up again.
        controller.click(R.id.backup_yes)
        assertTrue(controller.shown(R.id.backup_withholding_warning_text))
        assertTrue(controller.shown(R.id.backup_withholding_warning_details))
        assertFalse(signUp.isEnabled)
        controller.click(R.id.backup_no)
        assertFalse(controller.shown(R.id.backup_withholding_warning_text))
        assertTrue(signUp.isEnabled)
    }
}
