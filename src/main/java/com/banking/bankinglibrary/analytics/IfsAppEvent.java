package com.banking.bankinglibrary.analytics;

/**
 * The user actions and outcomes reported to analytics as events.
 */
public enum IfsAppEvent {
    MOBILE_CASH_SUCCESS,
    LOGOUT_FROM_ACTIONBAR,
    CALL,
    ADD_PAYEE,
    TRACK_AUTOMATIC_PAYMENT_ENROLL,
    TRACK_AUTOMATIC_PAYMENT_DELETE
}
