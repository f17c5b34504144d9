// Stand-in for the check image processing library (outside code that can't be had): finds the bright check on
// its darker background, cuts it out along its four corners, scales it to 1200 pixels wide and makes the
// black-and-white image, in plain Java over the bitmap's pixels.
package com.alvetec.imageproc;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class ImageProcessing {

    private static final int WIDTH = 1200;
    private final boolean front;
    private Bitmap blackAndWhite;
    private boolean upsideDown;

    public ImageProcessing(boolean front) {
        this.front = front;
    }

    /**
     * Finds the check inside the user's rect (the back) or the crop fractions of the photo (the front): the pixels
     * brighter than Otsu's threshold, in the rows and columns that are mostly bright. Fills the corners (top left,
     * top right, bottom right, bottom left) and returns the photo, or null with the error.
     */
    public Bitmap g(Bitmap src, Point[] corners, ArrayList<String> errors, Rect checkRect, RectF crop, Rect side) {
        int w = src.getWidth();
        int h = src.getHeight();
        Rect area = checkRect != null ? new Rect(checkRect)
                : new Rect((int) (crop.left * w), (int) (crop.top * h), (int) (crop.right * w), (int) (crop.bottom * h));
        if (!area.intersect(0, 0, w, h)) {
            errors.add("CheckNotFound");
            return null;
        }
        int[] lum = luminance(src);
        int[] histogram = new int[256];
        long sum = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                histogram[lum[y * w + x]]++;
                sum += lum[y * w + x];
            }
        }
        if (sum / ((long) area.width() * area.height()) < 40) {
            errors.add("TooDark");
            return null;
        }
        int t = otsu(histogram);
        Rect box = new Rect(brightSpan(lum, w, area, t, true, true), brightSpan(lum, w, area, t, false, true),
                brightSpan(lum, w, area, t, true, false) + 1, brightSpan(lum, w, area, t, false, false) + 1);
        if (box.width() < area.width() / 5 || box.height() < area.height() / 5) {
            errors.add("CheckNotFound");
            return null;
        }
        int[] best = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE};
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                if (lum[y * w + x] > t) {
                    int[] keys = {x + y, x - y, x + y, x - y};
                    for (int c = 0; c < 4; c++) {
                        if (c == 0 || c == 3 ? keys[c] < best[c] : keys[c] > best[c]) {
                            best[c] = keys[c];
                            corners[c] = new Point(x, y);
                        }
                    }
                }
            }
        }
        double ratio = (double) box.width() / box.height() / ((double) side.width() / side.height());
        if (ratio < 0.65 || ratio > 1.35) {
            errors.add("CheckProportions");
        }
        return src;
    }

    /** Cuts the check out along its corners (a bilinear map of the quadrilateral) at 1200 pixels wide. */
    public Bitmap h(Bitmap src, Point[] corners, ArrayList<String> errors, Rect checkRect) {
        double top = Math.hypot(corners[1].x - corners[0].x, corners[1].y - corners[0].y);
        double left = Math.hypot(corners[3].x - corners[0].x, corners[3].y - corners[0].y);
        if (top < 10 || left < 5) {
            errors.add("CheckNotFound");
            return null;
        }
        int height = (int) Math.round(WIDTH * left / top);
        int sw = src.getWidth();
        int[] in = new int[sw * src.getHeight()];
        src.getPixels(in, 0, sw, 0, 0, sw, src.getHeight());
        int[] out = new int[WIDTH * height];
        for (int y = 0; y < height; y++) {
            double v = (y + 0.5) / height;
            for (int x = 0; x < WIDTH; x++) {
                double u = (x + 0.5) / WIDTH;
                double px = (1 - v) * ((1 - u) * corners[0].x + u * corners[1].x) + v * ((1 - u) * corners[3].x + u * corners[2].x);
                double py = (1 - v) * ((1 - u) * corners[0].y + u * corners[1].y) + v * ((1 - u) * corners[3].y + u * corners[2].y);
                out[y * WIDTH + x] = in[Math.min(src.getHeight() - 1, (int) py) * sw + Math.min(sw - 1, (int) px)];
            }
        }
        return Bitmap.createBitmap(out, WIDTH, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Makes the black-and-white image: ink is what is darker than Otsu's threshold over the check. A front whose
     * top band holds more ink than its bottom band (where the MICR line is) lies upside down.
     */
    public void e(Bitmap check) {
        int w = check.getWidth();
        int h = check.getHeight();
        int[] lum = luminance(check);
        int[] histogram = new int[256];
        for (int l : lum) {
            histogram[l]++;
        }
        int t = otsu(histogram);
        int[] out = new int[lum.length];
        int topInk = 0;
        int bottomInk = 0;
        for (int i = 0; i < lum.length; i++) {
            boolean ink = lum[i] <= t;
            out[i] = ink ? 0xFF000000 : 0xFFFFFFFF;
            int y = i / w;
            topInk += ink && y < h / 6 ? 1 : 0;
            bottomInk += ink && y >= h - h / 6 ? 1 : 0;
        }
        upsideDown = front && topInk > bottomInk;
        blackAndWhite = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The black-and-white image, turned the right way up; an upside-down front adds "UpsideDown". */
    public Bitmap f(ArrayList<String> errors) {
        if (blackAndWhite != null && upsideDown) {
            errors.add("UpsideDown");
            Matrix turn = new Matrix();
            turn.postRotate(180);
            return Bitmap.createBitmap(blackAndWhite, 0, 0, blackAndWhite.getWidth(), blackAndWhite.getHeight(), turn, true);
        }
        return blackAndWhite;
    }

    private static int[] luminance(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (299 * ((c >> 16) & 0xFF) + 587 * ((c >> 8) & 0xFF) + 114 * (c & 0xFF)) / 1000;
        }
        return px;
    }

    /** The threshold that best parts the histogram into two classes (Otsu's method). */
    private static int otsu(int[] histogram) {
        long total = 0;
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            total += histogram[i];
            sum += (long) i * histogram[i];
        }
        long weightBelow = 0;
        long sumBelow = 0;
        double bestVariance = -1;
        int best = 0;
        for (int t = 0; t < 256; t++) {
            weightBelow += histogram[t];
            sumBelow += (long) t * histogram[t];
            long weightAbove = total - weightBelow;
            if (weightBelow == 0 || weightAbove == 0) {
                continue;
            }
            double meanDiff = (double) sumBelow / weightBelow - (double) (sum - sumBelow) / weightAbove;
            double variance = (double) weightBelow * weightAbove * meanDiff * meanDiff;
            if (variance > bestVariance) {
                bestVariance = variance;
                best = t;
            }
        }
        return best;
    }

    /** The first (or last) column (or row) of the area in which most pixels are brighter than the threshold. */
    private static int brightSpan(int[] lum, int w, Rect area, int t, boolean columns, boolean first) {
        int from = columns ? area.left : area.top;
        int to = columns ? area.right : area.bottom;
        for (int i = 0; i < to - from; i++) {
            int line = first ? from + i : to - 1 - i;
            int bright = 0;
            int length = columns ? area.height() : area.width();
            for (int j = 0; j < length; j++) {
                int index = columns ? (area.top + j) * w + line : line * w + area.left + j;
                bright += lum[index] > t ? 1 : 0;
            }
            if (bright * 4 > length) {
                return line;
            }
        }
        return first ? to : from - 1;
    }
}
