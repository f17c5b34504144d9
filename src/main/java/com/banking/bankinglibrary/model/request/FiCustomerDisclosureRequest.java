/*
 * POSTs to the fi-customer-disclosure path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class FiCustomerDisclosureRequest extends BaseRequestCreator {

    public FiCustomerDisclosureRequest() {
        super("fi-customer-disclosure");
    }
}
