/*
 * POSTs to the alternate-credentials-delete path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class AlternateCredentialsDeleteRequest extends BaseRequestCreator {

    public AlternateCredentialsDeleteRequest() {
        super("alternate-credentials-delete");
    }
}
