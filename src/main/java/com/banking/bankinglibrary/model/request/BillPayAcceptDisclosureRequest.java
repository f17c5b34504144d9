/*
 * POSTs to the bill-pay-accept-disclosure path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayAcceptDisclosureRequest extends BaseRequestCreator {

    public BillPayAcceptDisclosureRequest() {
        super("bill-pay-accept-disclosure");
    }
}
