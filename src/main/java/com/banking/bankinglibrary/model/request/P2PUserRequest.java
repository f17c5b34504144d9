/*
 * Request creator named "p2p-user"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PUserRequest extends BaseRequestCreator {

    public P2PUserRequest() {
        super("p2p-user");
    }
}
