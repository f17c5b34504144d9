package app.mcw;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public class ServiceAvailabilityChecker {

	/**
	 * Own codes that checkAvailability returns when Play services report success but the QR
	 * barcode detector is not operational.
	 */
	private static final int GMS_ERROR_UPDATE_NEEDED = -8;
	private static final int GMS_ERROR_STORAGE_LOW = -9;

	public final boolean isStorageLow(Context context) {
		// if the disk is running low of space, we will receive a sticky broadcast for the device storage, following call return 'null' if no such storage is low
		Intent lowSpaceWarningIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW));
		return lowSpaceWarningIntent != null;
	}

	/**
	 * Determines the availability of Google Play services and of the QR barcode detector on the device.
	 * @param context Context used to check for services.
	 * @return The Google Play services status code, or an own error code when the barcode detector is not operational.
	 */
	public int checkAvailability(Context context) {
		int checkResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		if (checkResult == ConnectionResult.SUCCESS) {
			// status OK, but an update may be needed.
			BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context)
					.setBarcodeFormats(Barcode.QR_CODE)
					.build();
			if (!barcodeDetector.isOperational()) {
				// Low storage is checked first, so it wins over the update code when both could
				// apply.
				if (isStorageLow(context)) {
					checkResult = GMS_ERROR_STORAGE_LOW;
				} else {
					checkResult = GMS_ERROR_UPDATE_NEEDED;
				}
			}
			barcodeDetector.release();
		}
		return checkResult;
	}

	/**
	 * Checks whether the result indicates the error is fatal or not.
	 * @param checkResult A result of checking the availability of google services.
	 * @return True if the error is fatal else false.
	 */
	public boolean isFatalError(int checkResult) {
		// Only SUCCESS and the update-needed code are non-fatal. The low-storage code and every
		// other Play services status count as fatal.
		return (checkResult != ConnectionResult.SUCCESS && checkResult != GMS_ERROR_UPDATE_NEEDED);
	}

}
