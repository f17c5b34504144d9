/*
 * Builds a message of type NOTIFICATION, passing the category, text, section and unread flag to
 * BaseMessage unchanged.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;

/**
 * An alert about the user's accounts.
 */
public class NotificationMessage extends BaseMessage {

    public NotificationMessage(String notificationCategory, String notificationText, String section, boolean unreadState) {
        super(MessageTypeEnum.NOTIFICATION, notificationCategory, notificationText, section, unreadState);
    }
}
