// Stand-in for Volley's NoConnectionError (Volley is served only as an AAR): the server could not be reached.
package com.android.volley;

public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
