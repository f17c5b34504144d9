/*
 * POSTs to the change-password path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class ChangePasswordRequest extends BaseRequestCreator {

    public ChangePasswordRequest() {
        super("change-password");
    }
}
