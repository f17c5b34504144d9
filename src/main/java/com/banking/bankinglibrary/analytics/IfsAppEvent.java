package com.banking.bankinglibrary.analytics;

/**
 * The user actions the app reports to analytics.
 */
public enum IfsAppEvent {
    LOGOUT_FROM_ACTIONBAR,
    CALL
}
