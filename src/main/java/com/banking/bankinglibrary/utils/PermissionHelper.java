/*
 * Drives one runtime permission through an Activity: check whether it is missing, ask for it while
 * a static flag records that a request is pending, judge the result codes, and explain a denial by
 * dialog or by toast.
 */
package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Runtime permissions: asks for one, tells whether it was granted, and explains a denial.
 */
public final class PermissionHelper {

    /**
     * Shared by all screens; request sets it true and only setRequestInProgress clears it, so the
     * caller resets it once the result arrives.
     */
    private static boolean requestInProgress;

    private PermissionHelper() {
    }

    public static boolean isRequestInProgress() {
        return requestInProgress;
    }

    public static void setRequestInProgress(boolean inProgress) {
        requestInProgress = inProgress;
    }

    public static boolean shouldRequest(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void request(Activity activity, String permission, int requestCode) {
        requestInProgress = true;
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public static boolean isGranted(int[] grantResults) {
        // Null or empty results count as denied.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // Every entry must be granted: {GRANTED, DENIED} gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** An explaining dialog; with finishOnClose the screen closes when the dialog does. */
    public static void showDeniedDialog(Activity activity, int titleRes, int messageRes, boolean finishOnClose) {
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only the OK button runs this listener; closing the dialog another way leaves
                    // the screen open.
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static void showDeniedMessage(Activity activity, int titleRes, int messageRes) {
        // Title and message are joined with ": " into one long toast.
        Toast.makeText(activity, activity.getString(titleRes) + ": " + activity.getString(messageRes),
                Toast.LENGTH_LONG).show();
    }
}
