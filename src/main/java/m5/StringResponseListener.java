/*
 * Passes a Volley text reply unchanged to an ApigeeStringCallback, and maps a failed request to an
 * ErrorType with ErrorResponseListener.errorType.
 */
package m5;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeStringCallback;

/**
 * Hands a text reply, or the error, to the callback.
 */
public class StringResponseListener implements Response.Listener<String>, Response.ErrorListener {

    private final ApigeeStringCallback callback;

    public StringResponseListener(Context context, ApigeeStringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(ErrorResponseListener.errorType(error));
    }
}
