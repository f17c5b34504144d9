/*
 * POSTs to the auth-token-alternate path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class AuthTokenAlternateRequest extends BaseRequestCreator {

    public AuthTokenAlternateRequest() {
        super("auth-token-alternate");
    }
}
