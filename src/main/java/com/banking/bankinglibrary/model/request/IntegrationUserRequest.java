/*
 * Request creator named "integration-user"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class IntegrationUserRequest extends BaseRequestCreator {

    public IntegrationUserRequest() {
        super("integration-user");
    }
}
