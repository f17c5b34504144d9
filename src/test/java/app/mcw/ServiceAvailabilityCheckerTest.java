/*
 * Checks how the barcode scanner's availability is decided from the Play Services status and the
 * detector's state, and which results count as fatal. Each check sets both inputs, runs
 * checkAvailability, and confirms that every detector made during the check was released.
 */
package app.mcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceAvailabilityCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ServiceAvailabilityChecker checker = new ServiceAvailabilityChecker();

    private int check(int playServicesStatus, boolean detectorOperational) {
        GoogleApiAvailability.getInstance().setStatus(playServicesStatus);
        BarcodeDetector.setOperational(detectorOperational);
        int result = checker.checkAvailability(context);
        // No detector may be left unreleased after a check, whatever the result.
        assertEquals(0, BarcodeDetector.unreleasedCount());
        return result;
    }

    @Test
    public void scannerIsAvailableWithPlayServicesAndAnOperationalDetector() {
        int result = check(ConnectionResult.SUCCESS, true);
        assertEquals(ConnectionResult.SUCCESS, result);
        assertFalse(checker.isFatalError(result));
    }

    @Test
    public void detectorNotOperationalNeedsAnUpdateOrIsFatalWhenStorageIsLow() {
        // A detector that is not operational, with enough storage, gives -8, which is not fatal.
        assertEquals(-8, check(ConnectionResult.SUCCESS, false));
        assertFalse(checker.isFatalError(-8));

        // A sticky broadcast remains for later receivers, so the next check sees low storage and
        // gives -9, which is fatal.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        assertEquals(-9, check(ConnectionResult.SUCCESS, false));
        assertTrue(checker.isFatalError(-9));
    }

    @Test
    public void playServicesStatusOtherThanSuccessIsReturnedAndFatal() {
        // A Play Services status other than success is returned as it is and counts as fatal.
        assertEquals(ConnectionResult.SERVICE_MISSING, check(ConnectionResult.SERVICE_MISSING, true));
        assertTrue(checker.isFatalError(ConnectionResult.SERVICE_MISSING));
    }
}
