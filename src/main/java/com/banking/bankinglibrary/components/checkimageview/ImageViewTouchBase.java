package com.banking.bankinglibrary.components.checkimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import imagezoom.RotateBitmap;

/**
 * Image view that fits its bitmap in the middle (the base matrix) and zooms and pans over that fit
 * (the zoom matrix), keeping the image centred or against the view's edges. Animations step every
 * frame on the view's thread.
 */
public class ImageViewTouchBase extends ImageView {

    private static final long FRAME_MS = 16;

    public final Matrix baseMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    public final Handler handler = new Handler();
    public RotateBitmap bitmapDisplayed;
    public float maxZoom = 1F;
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable pending = onLayoutRunnable;
        if (pending != null) {
            onLayoutRunnable = null;
            pending.run();
        } else if (bitmapDisplayed != null) {
            setBaseMatrix(bitmapDisplayed);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Shows the bitmap fitted to the view; reset also drops the zoom and pan. Waits for a layout when there is none yet. */
    public void setImageRotateBitmapReset(final RotateBitmap bitmap, final boolean reset) {
        if (getWidth() <= 0) {
            onLayoutRunnable = () -> setImageRotateBitmapReset(bitmap, reset);
            return;
        }
        bitmapDisplayed = bitmap;
        setImageBitmap(bitmap.getBitmap());
        setBaseMatrix(bitmap);
        if (reset) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // The image may be zoomed until a bitmap pixel covers four view pixels.
        maxZoom = Math.max(1F, Math.max((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight()) * 4F);
    }

    private void setBaseMatrix(RotateBitmap bitmap) {
        float scale = Math.min(Math.min((float) getWidth() / bitmap.getWidth(), 3F),
                Math.min((float) getHeight() / bitmap.getHeight(), 3F));
        baseMatrix.reset();
        baseMatrix.postConcat(bitmap.getRotateMatrix());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2F,
                (getHeight() - bitmap.getHeight() * scale) / 2F);
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The image's bounds in the view, or null without an image. */
    public RectF getBitmapRect() {
        if (bitmapDisplayed == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /** Called with the new scale whenever it changes. */
    public void onZoom(float scale) {
    }

    /** Centres an image smaller than the view, and keeps a larger one against the view's edges. */
    public void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        suppMatrix.postTranslate(centerDelta(rect.left, rect.right, getWidth()), centerDelta(rect.top, rect.bottom, getHeight()));
        setImageMatrix(getImageViewMatrix());
    }

    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2F - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    public void zoomAt(float scale, float centerX, float centerY) {
        scale = Math.min(scale, maxZoom);
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
        onZoom(getScale());
    }

    public void zoomToAnimated(float scale, float durationMs) {
        zoomAtAnimated(scale, getWidth() / 2F, getHeight() / 2F, durationMs);
    }

    public void zoomAtAnimated(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float oldScale = getScale();
        animate(durationMs, fraction -> zoomAt(oldScale + (scale - oldScale) * fraction, centerX, centerY));
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    public void panByAnimated(final float dx, final float dy, float durationMs) {
        final float[] done = new float[1];
        animate(durationMs, fraction -> {
            panBy(dx * (fraction - done[0]), dy * (fraction - done[0]));
            done[0] = fraction;
        });
    }

    private interface Step {
        void to(float fraction);
    }

    /** Runs the step once a frame with the share of the duration gone, ending at 1. */
    private void animate(final float durationMs, final Step step) {
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float fraction = Math.min(1F, (SystemClock.uptimeMillis() - start) / durationMs);
                step.to(fraction);
                if (fraction < 1F) {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        });
    }
}
