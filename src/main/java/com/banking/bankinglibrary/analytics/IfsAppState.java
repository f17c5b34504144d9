package com.banking.bankinglibrary.analytics;

/**
 * The app states (screens and outcomes) reported to analytics.
 */
public enum IfsAppState {
    MCW_ERROR
}
