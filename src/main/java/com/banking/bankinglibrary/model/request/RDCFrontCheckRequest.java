/*
 * Request creator named "rdc-front-check"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class RDCFrontCheckRequest extends BaseRequestCreator {

    public RDCFrontCheckRequest() {
        super("rdc-front-check");
    }
}
