/*
 * Request creator named "rdc-registration"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class RDCRegistrationRequest extends BaseRequestCreator {

    public RDCRegistrationRequest() {
        super("rdc-registration");
    }
}
