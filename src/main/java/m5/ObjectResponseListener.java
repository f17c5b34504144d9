package m5;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeObjectCallback;

import org.json.JSONObject;

/**
 * Hands a JSON object reply, or the error, to the callback; a reply that is no object is a failure.
 */
public class ObjectResponseListener implements Response.Listener<Object>, Response.ErrorListener {

    private final ApigeeObjectCallback callback;

    public ObjectResponseListener(Context context, ApigeeObjectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof JSONObject) {
            callback.onSuccess((JSONObject) response);
        } else {
            callback.onFailure(ErrorType.GENERIC_ERROR);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(ErrorResponseListener.errorType(error));
    }
}
