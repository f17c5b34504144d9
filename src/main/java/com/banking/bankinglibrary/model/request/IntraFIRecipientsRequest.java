/*
 * Request creator named "intra-fi-recipients"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class IntraFIRecipientsRequest extends BaseRequestCreator {

    public IntraFIRecipientsRequest() {
        super("intra-fi-recipients");
    }
}
