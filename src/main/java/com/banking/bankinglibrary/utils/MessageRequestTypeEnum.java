package com.banking.bankinglibrary.utils;

/**
 * What a messages request does: read the messages, opt out of them, or log the messages session out.
 */
public enum MessageRequestTypeEnum {
    MESSAGES,
    MESSAGE_OPTOUT,
    MESSAGE_LOGOUT
}
