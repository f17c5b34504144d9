/*
 * Sends a POST to baseUrl joined directly to requestType, with no separator added, so one of the
 * two must carry the slash: a base ending in /v1 with requestType accounts would become
 * /v1accounts. The header map is built once in the constructor and returned on every getHeaders
 * call. The body goes out as UTF-8 bytes.
 */
package m5;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a JSON body to baseUrl + requestType with the API key and the request's GUID, time stamp, open-loop tag and
 * bookmark as headers; the reply is text.
 */
public class ApigeeStringRequest extends StringRequest {

    private final String body;
    private final Map<String, String> headers;

    public ApigeeStringRequest(Context context, String apiKey, String baseUrl, String requestType, String body,
                               String guid, String openLoopTag, String timeStamp, String bookmarkPageIndex,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, baseUrl + requestType, listener, errorListener);
        this.body = body;
        this.headers = headers(guid, openLoopTag, timeStamp, bookmarkPageIndex);
        // The API key is added after the shared builder runs; ErrorAwareRequest uses the same
        // builder and puts a Cookie header there instead.
        headers.put("apikey", apiKey);
    }

    static Map<String, String> headers(String guid, String openLoopTag, String timeStamp, String bookmarkPageIndex) {
        Map<String, String> headers = new HashMap<>();
        // The guid is always put, even when null. The other three are left out when null rather
        // than sent empty.
        headers.put("guid", guid);
        if (openLoopTag != null) {
            headers.put("openLoopTag", openLoopTag);
        }
        if (timeStamp != null) {
            headers.put("timestamp", timeStamp);
        }
        if (bookmarkPageIndex != null) {
            headers.put("bookmarkPageIndex", bookmarkPageIndex);
        }
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public byte[] getBody() {
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
