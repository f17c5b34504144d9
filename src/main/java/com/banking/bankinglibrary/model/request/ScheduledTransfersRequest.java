/*
 * Request creator named "scheduled-transfers"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class ScheduledTransfersRequest extends BaseRequestCreator {

    public ScheduledTransfersRequest() {
        super("scheduled-transfers");
    }
}
