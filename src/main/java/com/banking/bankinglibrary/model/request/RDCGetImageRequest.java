/*
 * Request creator named "rdc-get-image"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class RDCGetImageRequest extends BaseRequestCreator {

    public RDCGetImageRequest() {
        super("rdc-get-image");
    }
}
