/*
 * Checks the camera activity's instruction preview: three text steps and the check views flip
 * together, and step one highlights a phrase in red. It also checks that the add-check tooltip
 * appears after both sides of a check are captured, but only when its settings preference is on.
 */
package com.alvetec.rdcframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.model.CameraInstructionStates;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.views.FrontCheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import tooltips.TooltipHelper;

/** Job 7, the camera's instruction preview; and job 4's add-check tip, which its preference turns off. */
@RunWith(RobolectricTestRunner.class)
public class CameraInstructionTest {

    @Test
    public void previewFlipsThroughTheStepsWithTheirPhraseInRed() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RdcTestSupport.app(), CameraActivity.class)).setup().get();
        ViewFlipper text = camera.findViewById(R.id.instructionsFlipper);
        ViewFlipper checks = camera.findViewById(R.id.checkViewFlipper);
        // The preview has three text steps, and the check view at index 2 must be in the
        // BW_PREVIEW_2 animation state.
        assertEquals(3, text.getChildCount());
        assertEquals(CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2, ((FrontCheckView) checks.getChildAt(2)).getAnimationState());
        Spanned step1 = (Spanned) ((TextView) text.getChildAt(1)).getText();
        // The first foreground-color span in step one must be red and must cover exactly the
        // step1_animate1 string.
        ForegroundColorSpan red = step1.getSpans(0, step1.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(camera.getString(R.string.rdc_preview_instruction_step1_animate1),
                step1.subSequence(step1.getSpanStart(red), step1.getSpanEnd(red)).toString());
        // Both flippers must be flipping automatically, so the text and the check views advance
        // together.
        assertTrue(text.isFlipping() && checks.isFlipping());
    }

    private static boolean addTipAfterTheCheckIsComplete(boolean tipsOn) {
        // The member name is t followed by the flag, so the two runs use different members.
        RdcTestSupport.openDeposit(true, true, "t" + tipsOn);
        RdcTestSupport.app().getSharedPreferences("RDCSettings", Context.MODE_PRIVATE).edit()
                .putBoolean("settings.deposit.showAddItemTooltip", tipsOn).commit();
        DepositModel model = DepositModel.getInstance();
        // Images for both values of the side flag, true then false, complete the check at index 0.
        model.setItemImages(0, true, new byte[]{1}, new byte[]{1}, List.of());
        model.setItemImages(0, false, new byte[]{1}, new byte[]{1}, List.of());
        // Advances the main looper's clock by 800 ms so that any delayed tooltip post runs before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return TooltipHelper.isTooltipVisible();
    }

    @Test
    public void addCheckTipShowsOnceTheCheckIsCompleteUnlessTurnedOff() {
        assertFalse(addTipAfterTheCheckIsComplete(false));
        assertTrue(addTipAfterTheCheckIsComplete(true));
    }
}
