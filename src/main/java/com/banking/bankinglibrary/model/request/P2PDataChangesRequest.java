/*
 * Request creator named "p2p-data-changes"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PDataChangesRequest extends BaseRequestCreator {

    public P2PDataChangesRequest() {
        super("p2p-data-changes");
    }
}
