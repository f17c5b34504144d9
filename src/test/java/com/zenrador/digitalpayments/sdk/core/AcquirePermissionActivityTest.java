/*
 * Runs AcquirePermissionActivity under Robolectric through setup, a permission result and
 * teardown. It then checks the manifest entry that the package manager reports for the activity:
 * not exported, and named after the class.
 */
package com.zenrador.digitalpayments.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AcquirePermissionActivityTest {

    @Test
    public void declaredActivityTakesPermissionResults() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // getActivityInfo throws NameNotFoundException when the activity is not declared in the
        // manifest, which fails the test before any assertion.
        ActivityInfo info = app.getPackageManager()
                .getActivityInfo(new ComponentName(app, AcquirePermissionActivity.class), 0);
        ActivityController<AcquirePermissionActivity> controller =
                Robolectric.buildActivity(AcquirePermissionActivity.class).setup();

        // The result uses request code 3 with CAMERA granted. The test expects this call, and the
        // pause, stop and destroy that follow, to throw nothing.
        controller.get().onRequestPermissionsResult(3, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        controller.pause().stop().destroy();

        assertFalse(info.exported);
        assertEquals(AcquirePermissionActivity.class.getName(), info.name);
    }
}
