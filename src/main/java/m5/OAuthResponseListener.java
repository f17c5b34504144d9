/*
 * Pulls the access_token string out of an OAuth reply for an ApigeeOAuthCallback. Request failures
 * go through the shared errorType mapping.
 */
package m5;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeOAuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the access token of an OAuth reply, or the error, to the callback.
 */
public class OAuthResponseListener implements Response.Listener<String>, Response.ErrorListener {

    private final ApigeeOAuthCallback callback;

    public OAuthResponseListener(Context context, ApigeeOAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Text that is not a JSON object, or an object with no access_token key, throws
            // JSONException and is reported as GENERIC_ERROR.
            callback.onSuccess(new JSONObject(response).getString("access_token"));
        } catch (JSONException e) {
            callback.onFailure(ErrorType.GENERIC_ERROR);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(ErrorResponseListener.errorType(error));
    }
}
