/*
 * POSTs to the business-customer path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BusinessCustomerRequest extends BaseRequestCreator {

    public BusinessCustomerRequest() {
        super("business-customer");
    }
}
