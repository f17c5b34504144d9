/*
 * Static helpers shared by the deposit screens. They tint drawables and render them to bitmaps,
 * apply text appearances, colour a toolbar with the accent, fade views and show a one-button
 * alert.
 */
package com.alvetec.rdcframework.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvetec.rdcframework.R;

/** Tinted icons, text styles, the deposit screens' toolbar and alerts. */
public final class DepositIconHelper {

    private DepositIconHelper() {
    }

    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        drawable.setTint(color);
        return drawable;
    }

    public static Bitmap getTintedBitmap(Context context, int drawableId, int color) {
        Drawable drawable = getTintedDrawable(context, drawableId, color);
        // A drawable with no intrinsic size reports -1; max(1, …) keeps the bitmap at least 1 by 1
        // pixel, since createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        // The bounds must be set before draw, or the drawable draws into an empty rectangle.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void applyTextStyle(TextView textView, int style) {
        textView.setTextAppearance(style);
    }

    public static void styleToolbar(AppCompatActivity activity, Toolbar toolbar) {
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.rdc_accent));
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /** Fades the view from one opacity to the other. */
    public static void animateAlpha(View view, float from, float to) {
        view.setAlpha(from);
        // The alpha is set to the start value first, so the fade begins there whatever opacity the
        // view had; it lasts 400 ms.
        view.animate().alpha(to).setDuration(400).start();
    }

    public static void showAlert(Activity activity, String title, String message) {
        // The OK button has no listener, so a tap only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(activity.getString(R.string.rdc_ok), null).show();
    }
}
