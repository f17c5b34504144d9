// Stand-in for Volley's TimeoutError (Volley is served only as an AAR): the server did not answer in time.
package com.android.volley;

public class TimeoutError extends VolleyError {
}
