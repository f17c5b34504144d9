/*
 * Robolectric tests of the deposit screen: each test opens DepositActivity through
 * RdcTestSupport.openDeposit, which resets the shared DepositModel singleton and the session token
 * first, so no test depends on another's state. The tests then click views and check what is
 * shown, the model's LiveData values and the intents that Robolectric's shadows record.
 * Robolectric records started activities and services but does not run them, so photograph builds
 * the camera screen and the processing service by hand and hands the camera's result back to the
 * deposit screen. The shows helper searches the view tree for text that is actually on screen.
 */
package com.alvetec.rdcframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.activities.ErrorActivity;
import com.alvetec.rdcframework.activities.RegistrationActivity;
import com.alvetec.rdcframework.model.DepositModel;
import com.banking.bankinglibrary.activities.DepositActivity;
import com.banking.bankinglibrary.services.AlvetecImageProcessorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import bankserver.Await;

/** Jobs 1, 2, 4 and 6: the deposit screen, photographing a check, the checks and guidance, registration and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepositScreenTest {

    /**
     * Resolves the string resource and searches from the decor view, so every view in the window
     * is covered, not just the content layout.
     */
    static boolean shows(Activity activity, int textId) {
        return shows(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    /**
     * Depth-first search that returns true at the first match that is shown; a match that is
     * hidden gives false for that branch only, and the loop goes on to its siblings.
     */
    static boolean shows(View view, String text) {
        // contentEquals compares characters, so a styled or non-String CharSequence in the view
        // still matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // isShown also needs every ancestor to be VISIBLE and the view to be attached, so text
            // on a GONE container or an unattached page counts as not shown.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes the picture in the camera screen and runs the processing service it starts, as the system would. */
    static void photograph(Activity deposit, boolean front) throws Exception {
        // The click should start CameraActivity for a result; the shadow only records the intent,
        // and getNextStartedActivityForResult removes it from the queue.
        deposit.findViewById(front ? R.id.buttonFront : R.id.buttonBack).performClick();
        Intent camera = shadowOf(deposit).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Writes a right-way-up check photo to a temp file and puts its path in the camera.image
        // system property; this happens before the camera screen is built below.
        RdcTestSupport.aimCamera(RdcTestSupport.checkPhoto(false));
        // setup() runs create, start and resume, so the take-picture button exists and can be
        // clicked.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, camera).setup();
        controller.get().findViewById(R.id.buttonTakePicture).performClick();
        // Taking the picture only records a service start, so the test checks the intent's target
        // and runs the service itself with flags 0 and start id 1.
        Intent service = shadowOf(controller.get()).getNextStartedService();
        assertEquals(AlvetecImageProcessorService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AlvetecImageProcessorService.class, service).create().startCommand(0, 1);
        // Polls until the camera screen has called finish; only then is its result code final.
        Await.until(() -> controller.get().isFinishing());
        // Delivers onActivityResult to the deposit screen with the camera's result code and no
        // data intent, as the system would on return.
        shadowOf(deposit).receiveResult(camera, shadowOf(controller.get()).getResultCode(), null);
    }

    @Test
    public void opensTheAccountAndANewDepositAndTellsOfNoCamera() throws Exception {
        // Paused before the screen opens, so no frame runs between setup and the first check and
        // the shake animation cannot reach its end.
        ShadowChoreographer.setPaused(true);
        // The first argument turns off the camera feature in the package manager, which is why the
        // no-camera message is expected below.
        DepositActivity activity = RdcTestSupport.openDeposit(false, true, "m1").get();
        // The first hint on a new deposit shakes Front, not the account row; paused frames keep the shake in view.
        Await.until(() -> activity.findViewById(R.id.buttonFront).getTranslationY() != 0);
        // A delta of 0 demands exactly zero: the account row must not move at all.
        assertEquals(0, activity.findViewById(R.id.textAccount).getTranslationY(), 0);
        RecyclerView list = activity.findViewById(R.id.listDeposit);
        assertEquals(8, list.getAdapter().getItemCount());
        // openDeposit passes account number 123456789; only its last four digits, 6789, appear
        // after the mask.
        assertEquals("Checking ••6789", ((TextView) activity.findViewById(R.id.textAccount)).getText().toString());
        assertEquals(1, DepositModel.getInstance().getItems().getValue().size());
        assertTrue(shows(activity, R.string.rdc_no_camera));
        // The check-history tab opens the history.
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.depositPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page index 1 is the second of the two pages counted above.
        pager.setCurrentItem(1);
        assertTrue(shows(activity, R.string.rdc_deposit_history));
        // Clicking that child view must start the history screen; getNextStartedActivity returns
        // the recorded intent.
        pager.getChildAt(1).performClick();
        assertEquals(com.alvetec.rdcframework.activities.DepositHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photographsFrontThenBackOntoTheSelectedCheck() throws Exception {
        DepositActivity activity = RdcTestSupport.openDeposit(true, true, "m2").get();
        // Back before any front picture is refused with a message, and no camera is started.
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(shows(activity, R.string.rdc_front_image_required));
        // Front first, then back, each through the full camera and service path; both land on item
        // 0, the only check.
        photograph(activity, true);
        photograph(activity, false);
        assertTrue(DepositModel.getInstance().getItems().getValue().get(0).hasFrontImage());
        assertTrue(DepositModel.getInstance().getItems().getValue().get(0).hasBackImage());
    }

    @Test
    public void cameraPermissionDeniedShowsTheMessageAndGrantedOpensTheCamera() {
        DepositActivity activity = RdcTestSupport.openDeposit(true, true, "m3").get();
        // openDeposit granted CAMERA, so it is taken back here to make the click ask for the
        // permission.
        shadowOf(RdcTestSupport.app()).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.buttonFront).performClick();
        // No system dialog runs; the test answers the recorded request itself, using its request
        // code and -1, PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(shows(activity, R.string.rdc_no_camera_permission));
        activity.findViewById(R.id.buttonFront).performClick();
        // The grant comes before the answer 0, PackageManager.PERMISSION_GRANTED, so the app's
        // permission state matches the result it is given.
        shadowOf(RdcTestSupport.app()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // A recorded start for a result means the camera was opened after the grant.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void addsDeletesAndShowsTheErrorsOfChecks() throws Exception {
        DepositActivity activity = RdcTestSupport.openDeposit(true, true, "m4").get();
        // Add appends a second check; idle runs the work the click posted to the main looper,
        // including LiveData updates.
        activity.findViewById(R.id.buttonAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DepositModel.getInstance().getItems().getValue().size());
        // The new check is selected and the front camera opens for it in auto mode.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Index 1 is zero-based: the new check follows the single one that openDeposit created.
        assertEquals(1, camera.getIntExtra("com.alvetec.deposit.selectedItemIndex", -1));
        assertTrue(camera.getBooleanExtra("com.alvetec.deposit.autoMode", false));
        // Gives the new check a picture that carries one processing error, so the errors button
        // has something to open.
        DepositModel.getInstance().setItemImages(1, true, new byte[1], new byte[1], java.util.List.of("CheckNotFound"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.buttonErrors).performClick();
        assertEquals(ErrorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Check 1 gets an amount and is deleted; the screen then shows check 2, with no amount and its errors.
        ((ViewGroup) ((RecyclerView) activity.findViewById(R.id.listDeposit)).getChildAt(5)).getChildAt(0).performClick();
        ((TextView) activity.findViewById(R.id.editAmount)).setText("25");
        // Deletes the selected check; the idle that follows lets the screen redraw for the check
        // that is left.
        activity.findViewById(R.id.buttonDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DepositModel.getInstance().getItems().getValue().size());
        // The field is emptied because the remaining check was never given an amount.
        assertEquals("", ((TextView) activity.findViewById(R.id.editAmount)).getText().toString());
        // Still visible because the remaining check is the one that carries the CheckNotFound
        // error.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonErrors).getVisibility());
    }

    @Test
    public void unregisteredUserIsAskedToAcceptTheTermsAndSignedOutUserIsToldToSignIn() {
        // registered=false is written to the RDCSettings preferences, so opening the screen starts
        // RegistrationActivity instead.
        DepositActivity activity = RdcTestSupport.openDeposit(true, false, "m5").get();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), terms.getComponent().getClassName());
        // The started activity is not run by Robolectric, so it is built from the recorded intent.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, terms).setup().get();
        registration.findViewById(R.id.buttonAccept).performClick();
        assertEquals(DepositModel.RDCRegistrationStatus.REGISTERED, DepositModel.getInstance().getRegistrationStatus());

        // A null token makes the user signed out for the rest of the test.
        session.UserSession.getInstance().setAccessToken(null);
        DepositModel.getInstance().setAccount(new submission.DepositAccount("app", null, "1", "m5", "Checking", "1", null, java.util.List.of()));
        activity.getWindow().getDecorView();
        // Setting UNREGISTERED again and clearing the prompted flag makes the screen act on
        // registration once more; with no token it must show the sign-in toast rather than the
        // terms.
        DepositModel.getInstance().setRegistrationStatus(DepositModel.RDCRegistrationStatus.UNREGISTERED);
        com.alvetec.rdcframework.activities.DepositFragment.Companion.setRegistrationPrompted(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.rdc_notloggedin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenReleasesTheDepositModel() {
        ActivityController<DepositActivity> controller = RdcTestSupport.openDeposit(true, true, "m6");
        controller.get().finish();
        // finish() comes first, so the screen is finishing when destroy runs, as it is when the
        // user leaves.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // After release, getInstance throws IllegalStateException; reaching the next line
            // means the model outlived the screen.
            DepositModel.getInstance();
            throw new AssertionError("the model is still there");
        } catch (IllegalStateException released) {
            assertFalse(released.getMessage().isEmpty());
        }
    }
}
