/*
 * POSTs to the bill-pay-disclosures path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class BillPayDisclosuresRequest extends BaseRequestCreator {

    public BillPayDisclosuresRequest() {
        super("bill-pay-disclosures");
    }
}
