package com.banking.bankinglibrary.utils;

import java.util.Map;

/**
 * The request addresses and headers of {@link RequestUtils} under the names the add-payee screen uses.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String resolveUrl(String url) {
        return RequestUtils.buildUrl(url);
    }

    public static RequestUtils.Options getRequestType(int type) {
        return RequestUtils.getOptions(type);
    }

    public static Map<String, String> buildParams(String url, RequestUtils.Options options) {
        return RequestUtils.buildParams(url, options);
    }
}
