/*
 * POSTs to the apx-initial-authentication path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class APXInitialAuthenticationRequest extends BaseRequestCreator {

    public APXInitialAuthenticationRequest() {
        super("apx-initial-authentication");
    }
}
