package com.alvetec.rdcframework;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import com.alvetec.rdcframework.activities.DepositFragment;
import com.alvetec.rdcframework.model.DepositModel;
import com.banking.bankinglibrary.activities.DepositActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import session.UserSession;

/** Opens the deposit screen as a signed-in, registered user with a camera, and makes check pictures. */
public final class RdcTestSupport {

    private RdcTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh deposit model; the member is new each time, so the server's history starts empty. */
    public static ActivityController<DepositActivity> openDeposit(boolean camera, boolean registered, String member) {
        DepositModel.release();
        DepositFragment.Companion.setRegistrationPrompted(false);
        UserSession.getInstance().setAccessToken("token-" + member);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        app().getSharedPreferences("RDCSettings", Context.MODE_PRIVATE).edit().clear()
                .putBoolean("settings.deposit.registered", registered).commit();
        Intent intent = new Intent(app(), DepositActivity.class).putExtra(DepositActivity.EXTRA_MEMBER, member)
                .putExtra(DepositActivity.EXTRA_ACCOUNT_NAME, "Checking").putExtra(DepositActivity.EXTRA_ACCOUNT_NUMBER, "123456789");
        return Robolectric.buildActivity(DepositActivity.class, intent).setup();
    }

    /** A photo of a check: a white 300 x 136 check on a dark table, its MICR line at the bottom (or turned over). */
    public static byte[] checkPhoto(boolean upsideDown) {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(50, 80, 350, 216, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(70, 196, 330, 208, paint);
        canvas.drawRect(70, 110, 200, 113, paint);
        if (upsideDown) {
            canvas.rotate(180, 200, 150);
            canvas.drawBitmap(photo.copy(Bitmap.Config.ARGB_8888, false), 0, 0, null);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** Points the camera stand-in at a file holding the picture. */
    public static void aimCamera(byte[] picture) throws Exception {
        File file = File.createTempFile("check", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), picture);
        System.setProperty("camera.image", file.getPath());
    }
}
