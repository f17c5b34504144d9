/*
 * Request creator named "user-access-unhold"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class UserAccessUnholdRequest extends BaseRequestCreator {

    public UserAccessUnholdRequest() {
        super("user-access-unhold");
    }
}
