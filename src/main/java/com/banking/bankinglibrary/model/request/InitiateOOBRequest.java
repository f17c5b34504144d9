/*
 * Request creator named "initiate-oob"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class InitiateOOBRequest extends BaseRequestCreator {

    public InitiateOOBRequest() {
        super("initiate-oob");
    }
}
