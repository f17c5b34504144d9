// Stand-in for Volley's VolleyError (Volley is served only as an AAR): a failed request, with the server's reply if
// there was one.
package com.android.volley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
