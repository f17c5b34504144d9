package com.banking.bankinglibrary.analytics;

/**
 * The app states (screens and outcomes) reported to analytics.
 */
public enum IfsAppState {
    MCW_ERROR,
    ACCOUNT_TNX,
    TRACK_ADAPTIVE_CONVERSION,
    TRANSFER_RECIPIENT_ADD,
    TRANSFER_RECIPIENT_ADDED,
    BP_ADD_PAYEE_FACTOR_2, BP_ADD_PAYEE_FACTOR_3, BP_ADD_PAYEE_FACTOR_6, BP_SEARCH_PAGE,
    RDC_MAIN, RDC_CHECK_HISTORY,
    TRACK_AUTOMATIC_PAYMENT_ENROLLMENT_LAUNCH
}
