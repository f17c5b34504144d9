/*
 * Uses ApigeeStringRequest's POST and headers unchanged and only changes how the reply text is
 * handed on: it is parsed and the parsed value goes to the listener.
 */
package m5;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * An Apigee request whose reply is JSON: the listener gets a JSONObject or a JSONArray.
 */
public class ApigeeJsonRequest extends ApigeeStringRequest {

    public ApigeeJsonRequest(Context context, String apiKey, String baseUrl, String requestType, String body,
                             String guid, String openLoopTag, String timeStamp, String bookmarkPageIndex,
                             Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(context, apiKey, baseUrl, requestType, body, guid, openLoopTag, timeStamp, bookmarkPageIndex, reply -> {
            try {
                // nextValue gives the first JSON value of the text: a JSONObject or JSONArray, but
                // also a String, Number, Boolean or JSONObject.NULL for a plain value. A reply of
                // true yields Boolean.TRUE. Text that does not parse goes to errorListener wrapped
                // in a VolleyError.
                listener.onResponse(new JSONTokener(reply).nextValue());
            } catch (JSONException e) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }, errorListener);
    }
}
