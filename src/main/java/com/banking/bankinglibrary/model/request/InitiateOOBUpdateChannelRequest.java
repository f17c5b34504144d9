/*
 * Request creator named "initiate-oob-update-channel"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class InitiateOOBUpdateChannelRequest extends BaseRequestCreator {

    public InitiateOOBUpdateChannelRequest() {
        super("initiate-oob-update-channel");
    }
}
