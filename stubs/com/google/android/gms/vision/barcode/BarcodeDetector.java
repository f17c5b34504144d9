// Stand-in for Play services Vision's BarcodeDetector (served only as an AAR): detectors are not operational (the
// native module is not on this machine) until a test's own call says so; it counts the detectors not yet released.
package com.google.android.gms.vision.barcode;

import android.content.Context;

public class BarcodeDetector {
    private static volatile boolean operational;
    private static int unreleased;
    private boolean released;

    private BarcodeDetector() {
    }

    /** Sets whether detectors are operational. */
    public static void setOperational(boolean value) {
        operational = value;
    }

    /** How many built detectors have not been released. */
    public static synchronized int unreleasedCount() {
        return unreleased;
    }

    public boolean isOperational() {
        return operational && !released;
    }

    public void release() {
        synchronized (BarcodeDetector.class) {
            if (!released) {
                released = true;
                unreleased--;
            }
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            synchronized (BarcodeDetector.class) {
                unreleased++;
            }
            return new BarcodeDetector();
        }
    }
}
