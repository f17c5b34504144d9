// Stand-in for Play services Vision's Barcode (served only as an AAR): the format constants.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;
}
