package com.banking.bankinglibrary.utils;

/**
 * An app link as it came in: the link and when.
 */
public class AppLinkEvent {

    private final String uri;
    private final long receivedAt;

    public AppLinkEvent(String uri, long receivedAt) {
        this.uri = uri;
        this.receivedAt = receivedAt;
    }

    public String getUri() {
        return uri;
    }

    public long getReceivedAt() {
        return receivedAt;
    }
}
