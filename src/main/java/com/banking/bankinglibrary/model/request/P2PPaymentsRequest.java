/*
 * Request creator named "p2p-payments"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PPaymentsRequest extends BaseRequestCreator {

    public P2PPaymentsRequest() {
        super("p2p-payments");
    }
}
