/*
 * Request creator named "oob-destinations"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class OOBDestinationsRequest extends BaseRequestCreator {

    public OOBDestinationsRequest() {
        super("oob-destinations");
    }
}
