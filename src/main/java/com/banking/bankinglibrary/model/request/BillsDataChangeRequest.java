/*
 * POSTs to the bills-data-change path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillsDataChangeRequest extends BaseRequestCreator {

    public BillsDataChangeRequest() {
        super("bills-data-change");
    }
}
