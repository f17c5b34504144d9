package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the days from startDate to endDate (yyyy-MM-dd) on which the payee can be paid (1031).
 */
public class BusinessDateInfoObj extends BillPayBaseInfoObj {

    private final String startDate;
    private final String endDate;

    public BusinessDateInfoObj(String payeeId, String startDate, String endDate) {
        super(1031, payeeId);
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
