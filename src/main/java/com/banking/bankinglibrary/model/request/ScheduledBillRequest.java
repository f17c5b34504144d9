/*
 * Request creator named "scheduled-bill"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class ScheduledBillRequest extends BaseRequestCreator {

    public ScheduledBillRequest() {
        super("scheduled-bill");
    }
}
