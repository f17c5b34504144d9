// Stand-in for Volley's StringRequest (Volley is served only as an AAR): a request whose reply is read as UTF-8 text.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
