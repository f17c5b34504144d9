package com.banking.bankinglibrary.mcw;

/**
 * Why a mobile cash withdrawal failed: the step that failed and how.
 */
public enum MCWError {
    MCW_OAUTH2_NETWORK_ERROR,
    MCW_INTERACTION_NETWORK_ERROR,
    MCW_INITIATE_BAD_REQUEST_ERROR,
    MCW_INITIATE_AUTH_ERROR,
    MCW_UNKNOWN_ERROR
}
