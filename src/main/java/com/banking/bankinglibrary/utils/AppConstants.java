package com.banking.bankinglibrary.utils;

/**
 * Constants shared by the screens.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** The kind of a message in the notifications list, as the bank's messages reply names it. */
    public enum MessageTypeEnum {
        MESSAGE_OF_THE_DAY,
        NEW_FEATURE,
        NOTIFICATION,
        LINKED_ACTIVITY,
        NO_MESSAGES_NOTIFICATION,
        SECTION_HEADER,
        OTHER
    }
}
