package com.banking.bankinglibrary.utils;

/**
 * Whether a notification came in that the user has not opened yet.
 */
public class NotificationState {

    public boolean hasUnread() {
        return Preferences.getBoolean("UNREAD_NOTIFICATION", false);
    }
}
