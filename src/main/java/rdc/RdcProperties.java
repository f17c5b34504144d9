package rdc;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The settings of check image processing: where in the photo a check is looked for (cropRect, fractions of the
 * photo), the proportions of a check's sides (sideRect: 6 by 2.75 inches), the width of the processed image, and
 * the list that collects the errors of the picture being processed.
 */
public final class RdcProperties {

    private final ArrayList<String> vertifyErrors = new ArrayList<>();

    public ArrayList<String> getVertifyErrors() {
        return vertifyErrors;
    }

    public RectF getCropRect() {
        return new RectF(0.02f, 0.02f, 0.98f, 0.98f);
    }

    public Rect getSideRect() {
        return new Rect(0, 0, 600, 275);
    }

    public int getImageWidth() {
        return 1200;
    }

    public float getImageScale() {
        return 1.0f;
    }
}
