/*
 * Request creator named "srt-submit-subscription"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class SRTSubmitSubscriptionRequest extends BaseRequestCreator {

    public SRTSubmitSubscriptionRequest() {
        super("srt-submit-subscription");
    }
}
