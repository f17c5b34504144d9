/*
 * Request creator named "user-access"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class UserAccessRequest extends BaseRequestCreator {

    public UserAccessRequest() {
        super("user-access");
    }
}
