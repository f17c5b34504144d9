/*
 * Builds a message of type LINKED_ACTIVITY, passing the category, text, section and unread flag to
 * BaseMessage unchanged.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;

/**
 * An alert about activity on a linked account.
 */
public class LinkedActivityNotification extends BaseMessage {

    public LinkedActivityNotification(String notificationCategory, String notificationText, String section, boolean unreadState) {
        super(MessageTypeEnum.LINKED_ACTIVITY, notificationCategory, notificationText, section, unreadState);
    }
}
