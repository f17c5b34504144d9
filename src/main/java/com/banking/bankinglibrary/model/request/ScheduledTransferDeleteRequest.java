/*
 * Request creator named "scheduled-transfer-delete"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class ScheduledTransferDeleteRequest extends BaseRequestCreator {

    public ScheduledTransferDeleteRequest() {
        super("scheduled-transfer-delete");
    }
}
