/*
 * Request creator named "integration-user-token"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class IntegrationUserTokenRequest extends BaseRequestCreator {

    public IntegrationUserTokenRequest() {
        super("integration-user-token");
    }
}
