// Stand-in for Material's BadgeDrawable (Material is served only as an AAR): a red dot, or a red pill with a count
// ("99+" past 99), drawn over the top end of the view it is attached to.
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {
    private static final int BADGE_NUMBER_NONE = -1;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int number = BADGE_NUMBER_NONE;

    public BadgeDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // The fill is a fixed red here; Material takes the default badge color from the theme's
        // error color.
        fill.setColor(Color.rgb(0xB3, 0x26, 0x1E));
        text.setColor(Color.WHITE);
        text.setTextSize(11 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public static BadgeDrawable create(Context context) {
        return new BadgeDrawable(context);
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false);
        invalidateSelf();
    }

    public void setNumber(int number) {
        this.number = Math.max(0, number);
        invalidateSelf();
    }

    public int getNumber() {
        return number == BADGE_NUMBER_NONE ? 0 : number;
    }

    public boolean hasNumber() {
        return number != BADGE_NUMBER_NONE;
    }

    public void setBackgroundColor(int color) {
        fill.setColor(color);
        invalidateSelf();
    }

    public String getText() {
        // Counts above 99 read "99+" here; Material's default limit of four characters shows up to
        // 999, then "999+".
        return hasNumber() ? (number > 99 ? "99+" : String.valueOf(number)) : "";
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        String label = getText();
        float h = (hasNumber() ? 16 : 6) * density;
        float w = Math.max(h, text.measureText(label) + 8 * density);
        float right = getBounds().right;
        float top = getBounds().top;
        canvas.drawRoundRect(new RectF(right - w, top, right, top + h), h / 2, h / 2, fill);
        if (hasNumber()) {
            canvas.drawText(label, right - w / 2, top + h / 2 - (text.descent() + text.ascent()) / 2, text);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
