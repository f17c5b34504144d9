/*
 * Robolectric tests of ImageViewTouch showing an 800 x 400 bitmap in a 400 x 200 view. Touches go
 * straight to onTouchEvent with a shared down time and millisecond offsets. Double taps call the
 * view's gesture listener directly, and the main looper is idled so zoom animations and delayed
 * callbacks run. The fling and single-tap listeners append to calls, which the last test compares.
 */
package com.banking.bankinglibrary.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import imagezoom.RotateBitmap;

/** The check image: double-tap zoom cycle, pinch, pan, and the fling and single-tap callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {

    private ImageViewTouch view;
    private final List<String> calls = new ArrayList<>();
    /**
     * Base time for every event in a test; touch adds its offset to it.
     */
    private long downTime;

    @Before
    public void setUp() {
        // The view is measured and laid out at exactly 400 x 200 before the bitmap is set, so it
        // has its size when it fits the image.
        view = new ImageViewTouch(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        // 800 x 400 fits the view at half size; the maximum zoom is 8.
        view.setImageRotateBitmapReset(new RotateBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), 0), true);
        // Each callback adds a line to calls, in the order the callbacks fire.
        view.setOnFlingNotificationListener(diffX -> calls.add("fling " + diffX));
        view.setOnSingleTapListener(() -> calls.add("tap"));
        downTime = SystemClock.uptimeMillis();
    }

    private void touch(int action, float x, float y, long at) {
        view.onTouchEvent(MotionEvent.obtain(downTime, downTime + at, action, x, y, 0));
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taps the center (200, 100), idles 300 ms for the zoom to run, and returns the new scale.
     */
    private float doubleTap() {
        view.gestureListener.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        idle(300);
        return view.getScale();
    }

    @Test
    public void doubleTapCyclesThroughTheZoomSteps() {
        assertEquals(8f, view.getMaxZoom(), 0.01);
        // With a maximum of 8, the steps go to 1 + 8/3 (about 3.67), then to 8, then back to 1.
        assertEquals(1 + 8f / 3, doubleTap(), 0.01);
        assertEquals(8f, doubleTap(), 0.01);
        assertEquals(1f, doubleTap(), 0.01);
    }

    @Test
    public void pinchZoomsFromTheStoredScale() {
        // Two pointers with ids 0 and 1 start at x 100 and 300 on y 100, a span of 200.
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100; coords[1].x = 300; coords[0].y = coords[1].y = 100;
        touch(MotionEvent.ACTION_DOWN, 100, 100, 0);
        // POINTER_DOWN with index 1 shifted into the action's pointer-index bits adds the second
        // finger.
        view.onTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= 2; step++) {
            // The detector starts on the first move (span 300) and scales by 4 on the second (span 1200).
            coords[0].x = 200 - 150 * step * step; coords[1].x = 200 + 150 * step * step;
            view.onTouchEvent(MotionEvent.obtain(downTime, downTime + 20 * step, MotionEvent.ACTION_MOVE,
                    2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(4f, view.getScale(), 0.01);
        // currentScale is kept equal to the displayed scale after the pinch.
        assertEquals(view.getScale(), view.currentScale, 0.01);
    }

    @Test
    public void dragPansAZoomedImage() {
        // Zooming to about 3.67 makes the image larger than the view, so it can move.
        doubleTap();
        RectF before = view.getBitmapRect();
        touch(MotionEvent.ACTION_DOWN, 200, 100, 0);
        touch(MotionEvent.ACTION_MOVE, 150, 100, 20);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 40);
        // Two 50-pixel moves to the left shift the bitmap's left edge by 100, within one pixel.
        assertEquals(before.left - 100, view.getBitmapRect().left, 1);
    }

    @Test
    public void flingOverAFittingImageAndSingleTapCallBack() {
        // At scale 1 the image fits, so a quick swipe from x 300 to 100 reports a fling with diffX
        // 100 - 300 = -200.
        touch(MotionEvent.ACTION_DOWN, 300, 100, 0);
        touch(MotionEvent.ACTION_MOVE, 200, 100, 10);
        touch(MotionEvent.ACTION_UP, 100, 100, 20);
        // A separate tap a second later is followed by two seconds of idling, so any delayed tap
        // callback has fired before the check.
        touch(MotionEvent.ACTION_DOWN, 200, 100, 1000);
        touch(MotionEvent.ACTION_UP, 200, 100, 1050);
        idle(2000);
        assertEquals(List.of("fling -200.0", "tap"), calls);
    }
}
