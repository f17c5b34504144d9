/*
 * Request creator named "user-access-code"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class UserAccessCodeRequest extends BaseRequestCreator {

    public UserAccessCodeRequest() {
        super("user-access-code");
    }
}
