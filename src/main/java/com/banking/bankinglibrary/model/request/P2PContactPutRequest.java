/*
 * Request creator named "p2p-contact-put"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PContactPutRequest extends BaseRequestCreator {

    public P2PContactPutRequest() {
        super("p2p-contact-put");
    }
}
