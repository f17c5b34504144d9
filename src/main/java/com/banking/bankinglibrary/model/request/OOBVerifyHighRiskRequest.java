/*
 * Request creator named "oob-verify-high-risk"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class OOBVerifyHighRiskRequest extends BaseRequestCreator {

    public OOBVerifyHighRiskRequest() {
        super("oob-verify-high-risk");
    }
}
