// Stand-in for Volley's RetryPolicy (Volley is served only as an AAR): a request's timeout and its tries.
package com.android.volley;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Readies the next try, or throws the error when no try is left. */
    void retry(VolleyError error) throws VolleyError;
}
