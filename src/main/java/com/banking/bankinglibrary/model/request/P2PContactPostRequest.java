/*
 * Request creator named "p2p-contact-post"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PContactPostRequest extends BaseRequestCreator {

    public P2PContactPostRequest() {
        super("p2p-contact-post");
    }
}
