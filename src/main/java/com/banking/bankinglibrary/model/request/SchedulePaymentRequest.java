/*
 * Request creator named "schedule-payment"; replies use BaseRequestCreator's inherited handling.
 */
package com.banking.bankinglibrary.model.request;

public class SchedulePaymentRequest extends BaseRequestCreator {

    public SchedulePaymentRequest() {
        super("schedule-payment");
    }
}
