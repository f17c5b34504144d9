/*
 * Checks that the activity, used through its multi-window and picture-in-picture provider
 * interfaces, passes each mode change to its listeners while they are registered and stops once
 * they are removed. Each listener appends the info object it receives to a list, so the list sizes
 * count deliveries and the stored items show the flag and configuration passed on.
 */
package app.windowmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.zenrador.digitalpayments.sdk.core.AcquirePermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import util.Listener;

@RunWith(RobolectricTestRunner.class)
public class WindowModeTest {

    @Test
    public void modeChangesReachTheAddedListenersOnly() {
        AcquirePermissionActivity activity = Robolectric.buildActivity(AcquirePermissionActivity.class).setup().get();
        Configuration config = new Configuration();
        List<MultiWindowModeInfo> multiWindow = new ArrayList<>();
        List<PictureInPictureModeInfo> pictureInPicture = new ArrayList<>();
        Listener<MultiWindowModeInfo> multiWindowListener = multiWindow::add;
        Listener<PictureInPictureModeInfo> pictureInPictureListener = pictureInPicture::add;
        // The activity is held through the two provider interfaces, so the test exercises those
        // contracts.
        MultiWindowModeProvider multiWindowProvider = activity;
        PictureInPictureModeProvider pictureInPictureProvider = activity;
        multiWindowProvider.addOnMultiWindowModeChangedListener(multiWindowListener);
        pictureInPictureProvider.addOnPictureInPictureModeChangedListener(pictureInPictureListener);

        // The true events arrive while both listeners are registered and the false events arrive
        // after removal, so each list must end with exactly one entry.
        activity.onMultiWindowModeChanged(true, config);
        activity.onPictureInPictureModeChanged(true, config);
        multiWindowProvider.removeOnMultiWindowModeChangedListener(multiWindowListener);
        pictureInPictureProvider.removeOnPictureInPictureModeChangedListener(pictureInPictureListener);
        activity.onMultiWindowModeChanged(false, config);
        activity.onPictureInPictureModeChanged(false, config);

        assertEquals(1, multiWindow.size());
        assertTrue(multiWindow.get(0).isInMultiWindowMode());
        // assertSame shows the configuration object is handed through unchanged, not copied.
        assertSame(config, multiWindow.get(0).getNewConfiguration());
        assertEquals(1, pictureInPicture.size());
        assertTrue(pictureInPicture.get(0).isInPictureInPictureMode());
        assertSame(config, pictureInPicture.get(0).getNewConfiguration());
    }
}
