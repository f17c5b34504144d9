/*
 * Builds the POST that exchanges a one-time PIN for an OAuth token. The constructor fills a JSON
 * body with seven fields, getHeaders adds the API key, and getBody sends the body as UTF-8 text.
 * The reply and any error go to the OAuthResponseListeners passed in, which extract the access
 * token.
 */
package m5;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.banking.apigeeconnectionmodule.api.ApigeeOAuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * POSTs the one-time PIN, offering, scope, nuance, device token, SSO flag and primary seed id to the OAuth token
 * endpoint at baseUrl + requestType; the reply holds the access token.
 */
public class OAuthRequest extends StringRequest {

    private final String apiKey;
    private final JSONObject body = new JSONObject();

    public OAuthRequest(Context context, String apiKey, String otp, String offeringName, String scope, String nuance,
                        String deviceToken, String baseUrl, String requestType, String ssoEnabled,
                        String primarySeedId, OAuthResponseListener listener, OAuthResponseListener errorListener,
                        ApigeeOAuthCallback callback) {
        // The URL is a plain concatenation, so any separator between the base and the request type
        // must already be in one of them.
        super(Method.POST, baseUrl + requestType, listener, errorListener);
        this.apiKey = apiKey;
        try {
            // org.json's put removes the key when the value is null, so a null argument leaves its
            // field out of the body instead of sending null.
            body.put("otp", otp).put("offeringName", offeringName).put("scope", scope).put("nuance", nuance)
                    .put("deviceToken", deviceToken).put("ssoEnabled", ssoEnabled)
                    .put("primarySeedId", primarySeedId);
        } catch (JSONException e) {
            // put is declared to throw the checked JSONException; wrapping it lets the constructor
            // fail with an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // When apiKey is null, no headers are sent. Otherwise the immutable map holds exactly the
        // apikey entry.
        return apiKey == null ? Collections.emptyMap() : Collections.singletonMap("apikey", apiKey);
    }

    @Override
    public byte[] getBody() {
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
