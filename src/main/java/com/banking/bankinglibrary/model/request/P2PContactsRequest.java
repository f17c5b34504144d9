/*
 * Request creator named "p2p-contacts"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PContactsRequest extends BaseRequestCreator {

    public P2PContactsRequest() {
        super("p2p-contacts");
    }
}
