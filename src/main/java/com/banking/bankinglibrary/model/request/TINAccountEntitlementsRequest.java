/*
 * Request creator named "tin-account-entitlements"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class TINAccountEntitlementsRequest extends BaseRequestCreator {

    public TINAccountEntitlementsRequest() {
        super("tin-account-entitlements");
    }
}
