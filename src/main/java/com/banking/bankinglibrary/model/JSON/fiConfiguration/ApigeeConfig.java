package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Where the bank's API gateway and BFF are: the gateway base URL is url + context + "/".
 */
public class ApigeeConfig {

    private String url;
    private String context;
    private String bffUrl;
    private String apiKey;
    private Boolean useDynamicUrl;
    private boolean useBffDynamicUrl;

    public Boolean useDynamicUrl() {
        return useDynamicUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getContext() {
        return context;
    }

    public String getBffUrl() {
        return bffUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean useBffDynamicUrl() {
        return useBffDynamicUrl;
    }
}
