/*
 * Request creator named "p2p-user-risk-status"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class P2PUserRiskStatusRequest extends BaseRequestCreator {

    public P2PUserRiskStatusRequest() {
        super("p2p-user-risk-status");
    }
}
