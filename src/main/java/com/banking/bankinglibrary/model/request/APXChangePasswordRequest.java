/*
 * POSTs to the apx-change-password path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class APXChangePasswordRequest extends BaseRequestCreator {

    public APXChangePasswordRequest() {
        super("apx-change-password");
    }
}
