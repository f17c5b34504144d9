/*
 * Request creator named "user-reset-password"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class UserResetPasswordRequest extends BaseRequestCreator {

    public UserResetPasswordRequest() {
        super("user-reset-password");
    }
}
