/*
 * Request creator named "p2p-payment-fee"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PPaymentFeeRequest extends BaseRequestCreator {

    public P2PPaymentFeeRequest() {
        super("p2p-payment-fee");
    }
}
