/*
 * POSTs to the business-approval-decline path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BusinessApprovalDeclineRequest extends BaseRequestCreator {

    public BusinessApprovalDeclineRequest() {
        super("business-approval-decline");
    }
}
