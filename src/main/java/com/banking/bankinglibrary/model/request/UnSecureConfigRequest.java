/*
 * Request creator named "un-secure-config"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class UnSecureConfigRequest extends BaseRequestCreator {

    public UnSecureConfigRequest() {
        super("un-secure-config");
    }
}
