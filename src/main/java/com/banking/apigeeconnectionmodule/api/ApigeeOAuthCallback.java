package com.banking.apigeeconnectionmodule.api;

/**
 * Gets the outcome of an Apigee request on the main thread.
 */
public interface ApigeeOAuthCallback {

    void onSuccess(String accessToken);

    void onFailure(ApigeeConnection.ErrorType errorType);
}
