/*
 * POSTs to the e-sign-disclosure path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class ESignDisclosureRequest extends BaseRequestCreator {

    public ESignDisclosureRequest() {
        super("e-sign-disclosure");
    }
}
