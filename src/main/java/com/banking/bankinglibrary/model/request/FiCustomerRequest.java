/*
 * POSTs to the fi-customer path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class FiCustomerRequest extends BaseRequestCreator {

    public FiCustomerRequest() {
        super("fi-customer");
    }
}
