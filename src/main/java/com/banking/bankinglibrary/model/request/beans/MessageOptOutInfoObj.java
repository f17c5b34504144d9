package com.banking.bankinglibrary.model.request.beans;

/**
 * Request 1095: opts the user out of marketing push messages, or back in.
 */
public class MessageOptOutInfoObj extends BaseInfoObj {

    private final boolean optOut;

    public MessageOptOutInfoObj(boolean optOut) {
        super(1095);
        this.optOut = optOut;
    }
}
