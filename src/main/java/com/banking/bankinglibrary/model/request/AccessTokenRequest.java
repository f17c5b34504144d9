/*
 * POSTs to the access-token path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class AccessTokenRequest extends BaseRequestCreator {

    public AccessTokenRequest() {
        super("access-token");
    }
}
