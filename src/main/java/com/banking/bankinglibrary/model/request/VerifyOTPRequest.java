/*
 * Request creator named "verify-otp"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class VerifyOTPRequest extends BaseRequestCreator {

    public VerifyOTPRequest() {
        super("verify-otp");
    }
}
