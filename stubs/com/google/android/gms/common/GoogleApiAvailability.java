// Stand-in for Google Play services' GoogleApiAvailability (served only as an AAR; Play services is not on this
// machine): it answers SERVICE_MISSING until a test's own call sets another status.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private volatile int status = ConnectionResult.SERVICE_MISSING;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    /** Sets the status that isGooglePlayServicesAvailable answers. */
    public void setStatus(int status) {
        this.status = status;
    }
}
