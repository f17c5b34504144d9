/*
 * Turns a Volley reply into a plain list for an ApigeeListCallback. A JSONArray is copied element
 * by element, and anything else, including null, fails with GENERIC_ERROR. Request errors go
 * through ErrorResponseListener.errorType.
 */
package m5;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeListCallback;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a JSON array reply, as a list, or the error to the callback; a reply that is no array is a failure.
 */
public class ListResponseListener implements Response.Listener<Object>, Response.ErrorListener {

    private final ApigeeListCallback callback;

    public ListResponseListener(Context context, ApigeeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        if (!(response instanceof JSONArray)) {
            callback.onFailure(ErrorType.GENERIC_ERROR);
            return;
        }
        JSONArray array = (JSONArray) response;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // opt keeps each element as it was parsed (a nested JSONObject or JSONArray, a string,
            // a number or JSONObject.NULL) and does no conversion.
            list.add(array.opt(i));
        }
        callback.onSuccess(list);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(ErrorResponseListener.errorType(error));
    }
}
