/*
 * Request creator named "user-access-hold"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class UserAccessHoldRequest extends BaseRequestCreator {

    public UserAccessHoldRequest() {
        super("user-access-hold");
    }
}
