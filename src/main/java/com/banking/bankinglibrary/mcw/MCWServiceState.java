package com.banking.bankinglibrary.mcw;

/**
 * The step a mobile cash withdrawal is at: fetching the token, initiating at the ATM, or its end.
 */
public enum MCWServiceState {
    FETCH_AUTH_TOKEN,
    INITIATE_TRANSACTION,
    RESULT_SUCCESS,
    RESULT_FAILED
}
