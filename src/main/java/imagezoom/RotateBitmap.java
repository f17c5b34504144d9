package imagezoom;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap and the rotation, a multiple of 90 degrees, at which it is shown.
 */
public class RotateBitmap {

    public final Bitmap bitmap;
    public final int rotation;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isOrientationChanged() {
        return (rotation / 90) % 2 != 0;
    }

    /** Turns the bitmap about its centre so that it lands at the origin again. */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.preTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postRotate(rotation);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }

    /** The width as shown. */
    public int getWidth() {
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /** The height as shown. */
    public int getHeight() {
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }
}
