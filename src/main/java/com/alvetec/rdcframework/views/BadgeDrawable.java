/*
 * Draws a bitmap icon scaled to the drawable's bounds and, when the count is positive, a filled
 * circle at the top right with the count centred in it. The intrinsic size is the bitmap's pixel
 * size. The colours come from the rdc_error and rdc_background resources.
 */
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.alvetec.rdcframework.R;

/** An icon with a count in a circle at its top right; a count of 0 shows the icon alone. */
public class BadgeDrawable extends Drawable {

    private final Bitmap icon;
    private final int count;
    private final Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeDrawable(Context context, Resources resources, Bitmap icon, int count) {
        this.icon = icon;
        this.count = count;
        badge.setColor(ContextCompat.getColor(context, R.color.rdc_error));
        text.setColor(ContextCompat.getColor(context, R.color.rdc_background));
        text.setTextAlign(Paint.Align.CENTER);
        // 10 sp: the scaled density follows the user's font size setting.
        text.setTextSize(10 * resources.getDisplayMetrics().scaledDensity);
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(icon, null, getBounds(), null);
        if (count > 0) {
            // The radius is a quarter of the width, so the circle spans half the width and touches
            // the top and right edges; for 48 px bounds at (0,0) it is centred at (36,12) with
            // radius 12.
            float radius = getBounds().width() / 4f;
            float x = getBounds().right - radius;
            float y = getBounds().top + radius;
            canvas.drawCircle(x, y, radius, badge);
            // The y of drawText is the baseline; subtracting half of descent plus ascent, where
            // ascent is negative, puts the text's vertical middle on the circle's centre.
            canvas.drawText(String.valueOf(count), x, y - (text.descent() + text.ascent()) / 2, text);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the badge paint takes the alpha and the colour filter; the icon and the count text
        // keep their own.
        badge.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badge.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
