/*
 * Request creator named "global-log"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class GlobalLogRequest extends BaseRequestCreator {

    public GlobalLogRequest() {
        super("global-log");
    }
}
