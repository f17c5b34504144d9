/*
 * Request creator named "token-enforcement"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class TokenEnforcementRequest extends BaseRequestCreator {

    public TokenEnforcementRequest() {
        super("token-enforcement");
    }
}
