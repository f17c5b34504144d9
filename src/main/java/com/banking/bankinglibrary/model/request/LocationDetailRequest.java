/*
 * Request creator named "location-detail"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class LocationDetailRequest extends BaseRequestCreator {

    public LocationDetailRequest() {
        super("location-detail");
    }
}
