/*
 * POSTs to the client-credential path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class ClientCredentialRequest extends BaseRequestCreator {

    public ClientCredentialRequest() {
        super("client-credential");
    }
}
