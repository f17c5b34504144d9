/*
 * Request creator named "p2p-fi"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PFIRequest extends BaseRequestCreator {

    public P2PFIRequest() {
        super("p2p-fi");
    }
}
