/*
 * Draws a schematic check for the camera instructions, scaled to the view's size. The state set
 * through setAnimationState picks the variant and triggers a redraw. Preview 1 fills the view with
 * dark grey behind the check, preview 2 marks the corners in red, and any other state, including
 * none, draws the check alone. The front flag adds the payee line, amount box and signature line;
 * the XML constructor always draws the front.
 */
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvetec.rdcframework.model.CameraInstructionStates;

/**
 * A drawn check for the camera instructions: the plain check, the check on a dark surface (preview 1), or the
 * check with its four corners marked in red (preview 2). The front shows the payee, amount and signature lines.
 */
public class FrontCheckView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean front;
    private CameraInstructionStates animationState;

    public FrontCheckView(Context context, boolean front) {
        super(context);
        this.front = front;
    }

    public FrontCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.front = true;
    }

    public CameraInstructionStates getAnimationState() {
        return animationState;
    }

    public void setAnimationState(CameraInstructionStates state) {
        animationState = state;
        // invalidate schedules onDraw, so the new state shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (animationState == CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1) {
            canvas.drawColor(Color.DKGRAY);
        }
        // The check fills the middle 80% of the width and 60% of the height, e.g. from (20,40) to
        // (180,160) in a 200 by 200 view.
        RectF check = new RectF(w * 0.1f, h * 0.2f, w * 0.9f, h * 0.8f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(check, paint);
        // The same rectangle is stroked in grey after the white fill to give it a border.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawRect(check, paint);
        if (front) {
            // At 45% of the check's height, the payee line runs from near the left edge to 70% of
            // the width, and the 20 px tall amount box sits on that line in the last quarter.
            float y = check.top + check.height() * 0.45f;
            canvas.drawLine(check.left + 10, y, check.right - check.width() * 0.3f, y, paint);
            canvas.drawRect(check.right - check.width() * 0.25f, y - 20, check.right - 10, y, paint);
            y = check.top + check.height() * 0.75f;
            // The signature line runs from the centre to near the right edge at 75% of the height.
            canvas.drawLine(check.centerX(), y, check.right - 10, y, paint);
        }
        if (animationState == CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2) {
            // The paint keeps these settings, but onDraw resets the style, colour and width at the
            // start of each draw.
            paint.setColor(Color.RED);
            paint.setStrokeWidth(6);
            // Each mark is 15% of the check's shorter side; for a 160 by 120 check that is 18 px.
            float mark = Math.min(check.width(), check.height()) * 0.15f;
            // Each row holds a corner's x and y and the directions, +1 or -1, of its two strokes,
            // so every mark runs inward along both edges.
            for (float[] corner : new float[][]{{check.left, check.top, 1, 1}, {check.right, check.top, -1, 1},
                    {check.left, check.bottom, 1, -1}, {check.right, check.bottom, -1, -1}}) {
                canvas.drawLine(corner[0], corner[1], corner[0] + corner[2] * mark, corner[1], paint);
                canvas.drawLine(corner[0], corner[1], corner[0], corner[1] + corner[3] * mark, paint);
            }
        }
    }
}
