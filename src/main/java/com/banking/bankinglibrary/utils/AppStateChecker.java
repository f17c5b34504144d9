package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.os.Build;

import com.banking.R;

import java.io.File;

/**
 * The device-integrity check: a device is compromised when it is rooted (an su binary on the usual paths) or runs a
 * build signed with test keys. Whether the app then closes its screens is the FI's setting.
 */
public final class AppStateChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/app/Superuser.apk"};

    private AppStateChecker() {
    }

    public static boolean isCompromised(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldTerminate() {
        return Utils.getAppContext().getResources().getBoolean(R.bool.terminate_on_compromised_device);
    }
}
