package com.banking.bankinglibrary.model.datacontainer.BusinessDate;

/**
 * A day the bank makes payments on, as yyyy-MM-dd.
 */
public class BusinessDate {

    private String date;

    public String getDate() {
        return date;
    }
}
