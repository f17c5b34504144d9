/*
 * Request creator named "tin-accounts"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class TINAccountsRequest extends BaseRequestCreator {

    public TINAccountsRequest() {
        super("tin-accounts");
    }
}
