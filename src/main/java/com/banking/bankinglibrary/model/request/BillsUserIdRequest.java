/*
 * POSTs to the bills-user-id path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillsUserIdRequest extends BaseRequestCreator {

    public BillsUserIdRequest() {
        super("bills-user-id");
    }
}
