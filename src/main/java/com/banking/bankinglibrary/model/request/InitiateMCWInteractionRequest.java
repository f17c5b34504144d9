/*
 * Request creator named "initiate-mcw-interaction"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class InitiateMCWInteractionRequest extends BaseRequestCreator {

    public InitiateMCWInteractionRequest() {
        super("initiate-mcw-interaction");
    }
}
