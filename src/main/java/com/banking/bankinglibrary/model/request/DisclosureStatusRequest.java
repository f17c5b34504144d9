/*
 * POSTs to the disclosure-status path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class DisclosureStatusRequest extends BaseRequestCreator {

    public DisclosureStatusRequest() {
        super("disclosure-status");
    }
}
