/*
 * Request creator named "intra-fi-recipient-delete"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class IntraFIRecipientDeleteRequest extends BaseRequestCreator {

    public IntraFIRecipientDeleteRequest() {
        super("intra-fi-recipient-delete");
    }
}
