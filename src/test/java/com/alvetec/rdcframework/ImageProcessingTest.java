/*
 * Robolectric tests of the image processing service: process hands it a JPEG through
 * CameraFragment's static image data and a side code in the start intent. It runs the service and
 * reads the single result intent that the session listener puts on a queue. The tests then check
 * the intent's extras: processed image bytes, an extra image and an error list.
 */
package com.alvetec.rdcframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.services.AlvetecImageProcessorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import session.UserSession;

/** Job 3: the service finds the check, cuts it out, makes it black and white, and turns an upside-down front. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessingTest {

    private Intent process(byte[] photo, int side) throws InterruptedException {
        // Capacity 1: add throws IllegalStateException if a second result arrives before the first
        // is read.
        BlockingQueue<Intent> results = new ArrayBlockingQueue<>(1);
        UserSession.getInstance().setImageProcessListener(results::add);
        CameraFragment.setImageData(photo);
        Intent start = new Intent(RdcTestSupport.app(), AlvetecImageProcessorService.class).putExtra("KEY_CHECK_SIDE", side)
                .putExtra("KEY_RECT_CHECK", new int[]{0, 0, 400, 300});
        Robolectric.buildService(AlvetecImageProcessorService.class, start).create().startCommand(0, 1);
        // Waits up to 20 seconds and returns null on timeout, so a missing result fails the test
        // at the first extra it reads.
        return results.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void upsideDownFrontIsCutOutTurnedAndMadeBlackAndWhite() throws Exception {
        Intent result = process(RdcTestSupport.checkPhoto(true), 1001);
        assertNull(result.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR"));
        Bitmap bw = BitmapFactory.decodeByteArray(result.getByteArrayExtra("KEY_IMAGE_DATA"), 0,
                result.getByteArrayExtra("KEY_IMAGE_DATA").length);
        // The 300 x 136 check is scaled by 4 to 1200 wide, which gives 136 x 4 = 544 high; the
        // tolerance of 12 allows for the cut-out edges.
        assertEquals(1200, bw.getWidth());
        assertEquals(544, bw.getHeight(), 12);
        // Turned the right way up: the MICR ink is in the bottom band, the top band is paper.
        assertEquals(0xFF000000, bw.getPixel(600, (int) (bw.getHeight() * 0.86)));
        assertEquals(0xFFFFFFFF, bw.getPixel(600, 20));
        assertNotNull(result.getByteArrayExtra("KEY_ADDITIONAL_IMAGE_DATA"));
    }

    @Test
    public void photoWithoutCheckReportsTheError() throws Exception {
        // A new ARGB_8888 bitmap is all transparent black, and JPEG drops the alpha, so the photo
        // comes out black.
        Bitmap dark = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        dark.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Intent result = process(jpeg.toByteArray(), 1002);
        // The only error reported is TooDark, and no image data is returned.
        assertArrayEquals(new String[]{"TooDark"}, result.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR"));
        assertNull(result.getByteArrayExtra("KEY_IMAGE_DATA"));
    }
}
