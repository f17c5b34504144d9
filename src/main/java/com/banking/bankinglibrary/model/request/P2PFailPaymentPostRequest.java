/*
 * Request creator named "p2p-fail-payment-post"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PFailPaymentPostRequest extends BaseRequestCreator {

    public P2PFailPaymentPostRequest() {
        super("p2p-fail-payment-post");
    }
}
