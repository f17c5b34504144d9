/*
 * Request creator named "p2p-payment-post"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PPaymentPostRequest extends BaseRequestCreator {

    public P2PPaymentPostRequest() {
        super("p2p-payment-post");
    }
}
