package m5;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeBooleanCallback;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;

/**
 * Hands a true/false reply, or the error, to the callback. When the result is to be validated, a reply that is
 * neither "true" nor "false" is a failure.
 */
public class BooleanResponseListener implements Response.Listener<String>, Response.ErrorListener {

    private final ApigeeBooleanCallback callback;
    private final boolean isResultValid;

    public BooleanResponseListener(Context context, ApigeeBooleanCallback callback, boolean isResultValid) {
        this.callback = callback;
        this.isResultValid = isResultValid;
    }

    @Override
    public void onResponse(String response) {
        String value = response.trim();
        if (isResultValid && !"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
            callback.onFailure(ErrorType.GENERIC_ERROR);
        } else {
            callback.onSuccess(Boolean.parseBoolean(value));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(ErrorResponseListener.errorType(error));
    }
}
