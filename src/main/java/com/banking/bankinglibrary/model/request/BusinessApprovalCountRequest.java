/*
 * POSTs to the business-approval-count path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BusinessApprovalCountRequest extends BaseRequestCreator {

    public BusinessApprovalCountRequest() {
        super("business-approval-count");
    }
}
