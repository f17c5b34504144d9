package com.banking.bankinglibrary.analytics;

/**
 * The sections of the app that analytics groups its screens by.
 */
public enum IfsAppSection {
    ACCOUNTS
}
