package k5;

/**
 * Where an Apigee request goes and the API key it carries.
 */
public class ApigeeRequestParams {

    private final String baseUrl;
    private final String apiKey;

    public ApigeeRequestParams(String baseUrl, String apiKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiKey() {
        return apiKey;
    }
}
