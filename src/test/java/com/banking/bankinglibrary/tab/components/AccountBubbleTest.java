/*
 * Draws account bubbles into real bitmaps and probes single pixels to check the fill colour, which
 * lower corner carries the tail, and the pressed state. Native graphics mode makes the pixel
 * colours real. Every test uses draw, which measures, lays out and paints a view at a fixed
 * 30-pixel height.
 */
package com.banking.bankinglibrary.tab.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.banking.bankinglibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Account-name bubbles: the FI-coloured shape with its tail, and the pressed overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountBubbleTest {

    private static Bitmap draw(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 30);
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void bubbleIsFilledWithTheFiColourAndTailOnTheRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyFullAccountView view = new MyFullAccountView(activity);
        view.setText("Checking");
        int fiColor = activity.getColor(R.color.FI_Color);
        Bitmap bitmap = draw(view, 150);
        assertEquals(fiColor, bitmap.getPixel(140, 5));
        // (5, 27) sits three pixels above the bottom-left corner. A transparent pixel there and an
        // FI-coloured one at (143, 25) place the tail on the right.
        assertEquals(0, bitmap.getPixel(5, 27));
        assertEquals(fiColor, bitmap.getPixel(143, 25));

        view.setPressed(true);
        // Pressing redraws with the overlay, so the same top-right pixel must no longer match the
        // plain FI colour.
        assertNotEquals(fiColor, draw(view, 150).getPixel(140, 5));
    }

    @Test
    public void eachBubbleKeepsItsOwnColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyFullAccountView red = new MyFullAccountView(activity);
        MyFullAccountView blue = new MyFullAccountView(activity);
        red.setFiColor(Color.RED);
        blue.setFiColor(Color.BLUE);
        // The blue bubble is drawn in between, so any colour state shared between instances would
        // show on the red one's next draw.
        draw(red, 150);
        draw(blue, 150);
        assertEquals(Color.RED, draw(red, 150).getPixel(140, 5));
    }

    @Test
    public void gridBubbleHasItsTailOnTheLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyGridFullAccountView view = new MyGridFullAccountView(activity);
        view.setText("Savings");
        Bitmap bitmap = draw(view, 140);
        // This mirrors the first test: the bottom-left is filled and the bottom-right corner is
        // transparent.
        assertEquals(activity.getColor(R.color.FI_Color), bitmap.getPixel(10, 25));
        assertEquals(0, bitmap.getPixel(130, 27));
    }
}
