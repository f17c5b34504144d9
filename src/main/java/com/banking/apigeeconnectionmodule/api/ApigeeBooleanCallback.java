package com.banking.apigeeconnectionmodule.api;

/**
 * Gets the outcome of an Apigee request on the main thread.
 */
public interface ApigeeBooleanCallback {

    void onSuccess(boolean response);

    void onFailure(ApigeeConnection.ErrorType errorType);
}
