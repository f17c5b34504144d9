/*
 * POSTs to the alternate-credentials path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class AlternateCredentialsRequest extends BaseRequestCreator {

    public AlternateCredentialsRequest() {
        super("alternate-credentials");
    }
}
