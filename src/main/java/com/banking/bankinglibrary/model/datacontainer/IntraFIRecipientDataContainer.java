package com.banking.bankinglibrary.model.datacontainer;

/**
 * The recipient the bank added.
 */
public class IntraFIRecipientDataContainer {

    private String recipientId;

    public String getRecipientId() {
        return recipientId;
    }
}
