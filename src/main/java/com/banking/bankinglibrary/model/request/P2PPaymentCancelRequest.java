/*
 * Request creator named "p2p-payment-cancel"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PPaymentCancelRequest extends BaseRequestCreator {

    public P2PPaymentCancelRequest() {
        super("p2p-payment-cancel");
    }
}
