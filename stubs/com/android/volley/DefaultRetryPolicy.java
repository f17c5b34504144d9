// Stand-in for Volley's DefaultRetryPolicy (Volley is served only as an AAR): the timeout of a request and how often
// a timed-out request is tried again, each time with the timeout grown by the multiplier.
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (currentRetryCount >= maxNumRetries) {
            throw error;
        }
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
    }
}
