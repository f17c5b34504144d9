package com.banking.bankinglibrary.analytics;

/**
 * The screens the app reports to analytics when they are shown.
 */
public enum IfsAppState {
    ACCOUNT_TNX,
    TRACK_ADAPTIVE_CONVERSION,
    TRANSFER_RECIPIENT_ADD,
    TRANSFER_RECIPIENT_ADDED
}
