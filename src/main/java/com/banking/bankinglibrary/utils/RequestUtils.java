package com.banking.bankinglibrary.utils;

import java.util.HashMap;
import java.util.Map;

import config.ServiceConfig;
import config.ServiceConfigProvider;
import session.UserSession;

/**
 * Addresses and headers of the requests that screens send to the bank's gateway themselves.
 */
public final class RequestUtils {

    /** What a request carries: the API key alone, or also the signed-in user's bearer token. */
    public enum Options {
        PUBLIC, SIGNED_IN
    }

    private RequestUtils() {
    }

    public static Options getOptions(int options) {
        return Options.values()[options];
    }

    /** The headers of a request to the url: JSON, the API key, and the bearer token when signed in and asked for. */
    public static Map<String, String> buildParams(String url, Options options) {
        Map<String, String> params = new HashMap<>();
        params.put("Accept", "application/json");
        String apiKey = ServiceConfigProvider.INSTANCE.getServiceConfig().getApiKey();
        if (apiKey != null) {
            params.put("apikey", apiKey);
        }
        String token = UserSession.getInstance().getAccessToken();
        if (options == Options.SIGNED_IN && token != null) {
            params.put("Authorization", "Bearer " + token);
        }
        return params;
    }

    /** A path such as "merchant-search" under the gateway's base URL; a full URL stays as it is. */
    public static String buildUrl(String url) {
        ServiceConfig config = ServiceConfigProvider.INSTANCE.getServiceConfig();
        return url.contains("://") ? url : config.getBaseUrl() + url;
    }
}
