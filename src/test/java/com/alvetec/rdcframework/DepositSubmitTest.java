/*
 * Robolectric tests of sending a deposit: depositOf builds a one-check deposit with front and back
 * pictures and an amount, and a Submit click then shows either the limit dialog or the confirm
 * dialog, or runs a host review handler. send runs the submit screen from the intent the deposit
 * screen recorded and waits until it leaves its processing title. The chosen amounts lead to
 * different results: 125.5 and 90 are accepted, 1500 is held for review and 6000 stops at the
 * limit dialog. The last test calls CertificatePinner.submit directly and reads each reply through
 * its callback.
 */
package com.alvetec.rdcframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.activities.DepositSubmitActivity;
import com.alvetec.rdcframework.api.RDCDepositContinuationMethod;
import com.alvetec.rdcframework.model.Deposit;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.CertificatePinner;
import com.banking.bankinglibrary.activities.DepositActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import bankserver.Await;
import submission.DepositContinuation;

/** Job 5: the limit, the host's review, the confirm dialog, and the deposit sent to the stand-in RDC server. */
@RunWith(RobolectricTestRunner.class)
public class DepositSubmitTest {

    /**
     * Opens a fresh deposit screen for the member and fills check 0 through the shared
     * DepositModel.
     */
    private DepositActivity depositOf(double amount, String member) {
        DepositActivity activity = RdcTestSupport.openDeposit(true, true, member).get();
        DepositModel model = DepositModel.getInstance();
        // One call per side, each with one-byte image data and an empty error list.
        model.setItemImages(0, true, new byte[]{1}, new byte[]{1}, List.of());
        model.setItemImages(0, false, new byte[]{1}, new byte[]{1}, List.of());
        model.setItemAmount(0, amount);
        // Runs the LiveData updates posted by the model, so the screen shows the amount before
        // Submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the submit screen that the deposit screen started, until its result shows. */
    private ActivityController<DepositSubmitActivity> send(DepositActivity activity) throws InterruptedException {
        // Idles first so a start posted to the main looper is recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the recorded start; if the deposit screen started nothing, this is null and the
        // test fails here.
        Intent submit = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<DepositSubmitActivity> controller = Robolectric.buildActivity(DepositSubmitActivity.class, submit).setup();
        DepositSubmitActivity screen = controller.get();
        // The title stays rdc_processing until a reply arrives, so any other title means a result
        // is shown.
        Await.until(() -> !screen.getTitle().toString().equals(screen.getString(R.string.rdc_processing)));
        return controller;
    }

    private static String label(DepositSubmitActivity screen) {
        return ((TextView) screen.findViewById(R.id.textLabel)).getText().toString();
    }

    @Test
    public void confirmedDepositIsAcceptedWithItsReference() throws Exception {
        DepositActivity activity = depositOf(125.5, "s1");
        activity.findViewById(R.id.buttonSubmit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button starts the submit screen; without this click send would find no
        // intent.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DepositSubmitActivity screen = send(activity).get();
        assertEquals(screen.getString(R.string.rdc_processed), screen.getTitle().toString());
        assertEquals("Accepted", label(screen));
        // A back press on the result screen must finish it.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rotatedResultScreenKeepsTheResultAndSendsNothingAgain() throws Exception {
        DepositActivity activity = depositOf(90, "s6");
        activity.findViewById(R.id.buttonSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // recreate() destroys and rebuilds the activity as a rotation does; the new instance is
        // what gets checked.
        DepositSubmitActivity screen = send(activity).recreate().get();
        Await.until(() -> !screen.getTitle().toString().equals(screen.getString(R.string.rdc_processing)));
        assertEquals("Accepted", label(screen));
        // The result code set before the rebuild is still set on the rebuilt screen.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
    }

    @Test
    public void largeDepositIsHeldForReviewAndCounted() throws Exception {
        DepositActivity activity = depositOf(1500, "s2");
        activity.findViewById(R.id.buttonSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DepositSubmitActivity screen = send(activity).get();
        assertEquals("Held for Review", label(screen));
        // The held-for-review count LiveData goes from none to 1 for this one deposit.
        assertEquals(Integer.valueOf(1), DepositModel.getInstance().getHeldForReviewDepositCount().getValue());
    }

    @Test
    public void depositAboveTheLimitStopsAtTheLimitDialog() {
        DepositActivity activity = depositOf(6000, "s3");
        activity.findViewById(R.id.buttonSubmit).performClick();
        // Over the limit, Submit shows the limit dialog in place of the confirm dialog.
        assertEquals(activity.getString(R.string.rdc_deposit_limit_exceeded_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Null means no submit screen was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void hostReviewDeniesHoldsWithItsActionOrAccepts() throws Exception {
        DepositActivity activity = depositOf(80, "s4");
        // Kept so the info copied from each review answer can be read after each click.
        Deposit deposit = DepositModel.getInstance().getDeposit().getValue();
        // A one-element array lets the handler's lambda see each new answer while the captured
        // variable stays effectively final.
        RDCDepositContinuationMethod[] answer = {RDCDepositContinuationMethod.DENY};
        // Replaces the host review: each Submit click hands back a continuation with the current
        // method, action id A1 and memo rent.
        DepositModel.getInstance().setSubmitHandler((host, payload, next) ->
                next.accept(new DepositContinuation(answer[0], "A1", "Second look", "rent", false)));
        activity.findViewById(R.id.buttonSubmit).performClick();
        // DENY starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        answer[0] = RDCDepositContinuationMethod.ACCEPT;
        activity.findViewById(R.id.buttonSubmit).performClick();
        // ACCEPT starts the submit screen with no dialog button pressed, and leaves the action id
        // unset.
        assertNull(deposit.getInfo().getActionId());
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
        answer[0] = RDCDepositContinuationMethod.HOLD;
        // HOLD copies the action id and the memo into the deposit's info.
        activity.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("A1", deposit.getInfo().getActionId());
        assertEquals("rent", deposit.getInfo().getMemo());
        // The server holds a deposit sent with the host's action id for review.
        DepositSubmitActivity screen = send(activity).get();
        assertEquals("Held for Review", label(screen));
        // Row 1 of the result list must hold the reference number the model stored for this
        // deposit.
        assertTrue(((TextView) ((RecyclerView) screen.findViewById(R.id.listDepositSubmit)).getChildAt(1)).getText()
                .toString().contains("Deposit reference #" + DepositModel.getInstance().getDepositId()));
        assertEquals(Integer.valueOf(1), DepositModel.getInstance().getHeldForReviewDepositCount().getValue());
    }

    @Test
    public void serverRefusalInTheReplyReachesTheCallback() throws Exception {
        // Only the model's deposit is needed, so the returned screen is ignored.
        depositOf(40, "s5");
        Deposit deposit = DepositModel.getInstance().getDeposit().getValue();
        // One slot per attempt; a slot stays null until its callback fills it.
        String[] outcome = new String[3];
        for (int i = 0; i < 3; i++) {
            // A copy of i, because the callback can only capture an effectively final variable.
            int attempt = i;
            if (i == 2) {
                // A reply that is no XML: the history's JSON.
                DepositModel.getInstance().setSetting("RDC_SETTING_URL_DEPOSIT_COMMIT", "rdc/history");
            }
            // The same deposit is sent three times: the first is accepted, the second is refused
            // as already received, and the third gets a reply that is not XML.
            CertificatePinner.getInstance().submit(deposit, new CertificatePinner.OperationCallback() {
                @Override
                public void onSuccess() {
                    outcome[attempt] = "ok " + DepositModel.getInstance().getDepositDisposition();
                }

                @Override
                public void onError(Exception e) {
                    outcome[attempt] = e.getMessage();
                }
            });
            Await.until(() -> outcome[attempt] != null);
        }
        assertEquals("ok Accepted", outcome[0]);
        assertEquals("This deposit was already received", outcome[1]);
        // For the third reply the test asserts only that it did not succeed, not which error it
        // gives.
        assertFalse(outcome[2].startsWith("ok"));
    }
}
