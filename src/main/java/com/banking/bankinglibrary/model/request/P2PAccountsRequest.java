/*
 * Request creator named "p2p-accounts"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PAccountsRequest extends BaseRequestCreator {

    public P2PAccountsRequest() {
        super("p2p-accounts");
    }
}
