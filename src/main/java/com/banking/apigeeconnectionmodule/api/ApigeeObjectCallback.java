package com.banking.apigeeconnectionmodule.api;

import org.json.JSONObject;

/**
 * Gets the outcome of an Apigee request on the main thread.
 */
public interface ApigeeObjectCallback {

    void onSuccess(JSONObject response);

    void onFailure(ApigeeConnection.ErrorType errorType);
}
