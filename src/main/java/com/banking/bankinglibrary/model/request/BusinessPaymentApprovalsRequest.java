/*
 * POSTs to the business-payment-approvals path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BusinessPaymentApprovalsRequest extends BaseRequestCreator {

    public BusinessPaymentApprovalsRequest() {
        super("business-payment-approvals");
    }
}
