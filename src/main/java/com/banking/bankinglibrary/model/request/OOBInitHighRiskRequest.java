/*
 * Request creator named "oob-init-high-risk"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class OOBInitHighRiskRequest extends BaseRequestCreator {

    public OOBInitHighRiskRequest() {
        super("oob-init-high-risk");
    }
}
