/*
 * Request creator named "rdc-accept-registration"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class RDCAcceptRegistrationRequest extends BaseRequestCreator {

    public RDCAcceptRegistrationRequest() {
        super("rdc-accept-registration");
    }
}
