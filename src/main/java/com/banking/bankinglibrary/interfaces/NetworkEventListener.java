package com.banking.bankinglibrary.interfaces;

import android.os.Message;

/**
 * Gets the outcome of a request sent by NetworkService, on the main thread: arg1 is the {@link Status} code and
 * arg2 the request type.
 */
public interface NetworkEventListener {

    void onNetworkEvent(Message msg);

    enum Status {
        STATUS_SUCCESS(2002),
        STATUS_SERVER_ERROR(2003),
        STATUS_NETWORK_ERROR(2007);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** Any code other than success and network error is a server error. */
        public static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return STATUS_SERVER_ERROR;
        }
    }
}
