package com.banking.apigeeconnectionmodule.api;

/**
 * Gets the outcome of an Apigee request on the main thread.
 */
public interface ApigeeErrorCallback {

    void onSuccess(String response);

    void onFailure(ApigeeConnection.ErrorType errorType);
}
