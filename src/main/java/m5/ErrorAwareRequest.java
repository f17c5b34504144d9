package m5;

import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs a JSON body to baseUrl + errorUrl within the user's web session (its cookie goes along); the listener tells
 * the reply or the error.
 */
public class ErrorAwareRequest extends StringRequest {

    private final String body;
    private final Map<String, String> headers;

    public ErrorAwareRequest(String baseUrl, String errorUrl, String body, String guid, String openLoopTag,
                             String timeStamp, String bookmarkPageIndex, ErrorResponseListener listener,
                             ErrorResponseListener errorListener, String sessionCookie) {
        super(Method.POST, baseUrl + errorUrl, listener, errorListener);
        this.body = body;
        this.headers = ApigeeStringRequest.headers(guid, openLoopTag, timeStamp, bookmarkPageIndex);
        headers.put("Cookie", sessionCookie);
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
