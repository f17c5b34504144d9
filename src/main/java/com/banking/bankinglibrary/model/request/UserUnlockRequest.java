/*
 * Request creator named "user-unlock"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class UserUnlockRequest extends BaseRequestCreator {

    public UserUnlockRequest() {
        super("user-unlock");
    }
}
