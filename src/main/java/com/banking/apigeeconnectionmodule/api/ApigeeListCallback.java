package com.banking.apigeeconnectionmodule.api;

import java.util.List;

/**
 * Gets the outcome of an Apigee request on the main thread.
 */
public interface ApigeeListCallback {

    void onSuccess(List<Object> response);

    void onFailure(ApigeeConnection.ErrorType errorType);
}
