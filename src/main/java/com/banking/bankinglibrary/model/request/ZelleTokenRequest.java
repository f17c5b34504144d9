/*
 * Request creator named "zelle-token"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class ZelleTokenRequest extends BaseRequestCreator {

    public ZelleTokenRequest() {
        super("zelle-token");
    }
}
