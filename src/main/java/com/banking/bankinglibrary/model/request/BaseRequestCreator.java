package com.banking.bankinglibrary.model.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.google.gson.Gson;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import config.ServiceConfig;
import config.ServiceConfigProvider;
import session.UserSession;

/**
 * Builds the HTTP request of one bank API call: a POST to the configured gateway base URL and the creator's path,
 * with the bean's fields as the JSON body, the API key, and the session's bearer token when signed in. A creator
 * whose reply a job reads overrides {@link #parseResponse}.
 */
public abstract class BaseRequestCreator {

    private static final Gson GSON = new Gson();

    private final String path;

    protected BaseRequestCreator(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Request<String> createRequest(BaseInfoObj info, Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {
        ServiceConfig config = ServiceConfigProvider.INSTANCE.getServiceConfig();
        Map<String, String> headers = new HashMap<>();
        if (config.getApiKey() != null) {
            headers.put("apikey", config.getApiKey());
        }
        String token = UserSession.getInstance().getAccessToken();
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        byte[] body = GSON.toJson(info).getBytes(StandardCharsets.UTF_8);
        return new StringRequest(Request.Method.POST, config.getBaseUrl() + path, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
    }

    /** Reads a successful reply into the session. */
    public void parseResponse(String response) throws JSONException {
    }
}
