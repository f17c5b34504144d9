/*
 * Request creator named "p2p-continue-payment-post"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PContinuePaymentPostRequest extends BaseRequestCreator {

    public P2PContinuePaymentPostRequest() {
        super("p2p-continue-payment-post");
    }
}
