package com.banking.bankinglibrary.model.request.beans;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request waiting to be sent: its type picks the creator in RequestFactory, its id finds it and its listener in
 * the session. The fields of a subclass are the request's JSON body.
 */
public class BaseInfoObj {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final transient int requestType;
    private final transient long requestId = NEXT_ID.getAndIncrement();

    public BaseInfoObj(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public long getRequestId() {
        return requestId;
    }
}
