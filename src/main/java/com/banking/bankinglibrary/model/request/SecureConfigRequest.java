/*
 * Request creator named "secure-config"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class SecureConfigRequest extends BaseRequestCreator {

    public SecureConfigRequest() {
        super("secure-config");
    }
}
