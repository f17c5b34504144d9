/*
 * Passes a Volley text reply unchanged to an ApigeeErrorCallback and turns a failed request into
 * an ErrorType. Its static errorType mapping is also used by the list, object, OAuth and string
 * listeners.
 */
package m5;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeErrorCallback;

/**
 * Hands the reply of an error-aware request, or its error, to the callback.
 */
public class ErrorResponseListener implements Response.Listener<String>, Response.ErrorListener {

    private final ApigeeErrorCallback callback;

    public ErrorResponseListener(ApigeeErrorCallback callback) {
        this.callback = callback;
    }

    /** The kind of a failed request: by HTTP status, else timeout or no connection. */
    static ErrorType errorType(VolleyError error) {
        // An HTTP status takes precedence over the error's class. For example, 401 gives
        // UNAUTHORIZED_ACCESS, 503 gives SERVER_DOWN, and 404 falls through to GENERIC_ERROR.
        if (error.networkResponse != null) {
            int status = error.networkResponse.statusCode;
            return status == 401 ? ErrorType.UNAUTHORIZED_ACCESS : status == 403 ? ErrorType.FORBIDDEN_ACCESS
                    : status >= 500 ? ErrorType.SERVER_DOWN : ErrorType.GENERIC_ERROR;
        }
        // With no HTTP reply at all, a timeout gives TIMEOUT_ERROR, and a missing connection is
        // reported as SERVER_DOWN, like a 5xx status.
        return error instanceof TimeoutError ? ErrorType.TIMEOUT_ERROR
                : error instanceof NoConnectionError ? ErrorType.SERVER_DOWN : ErrorType.GENERIC_ERROR;
    }

    @Override
    public void onResponse(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(errorType(error));
    }
}
