/*
 * Builds a message of type MESSAGE_OF_THE_DAY, passing the category, text, section and unread flag
 * to BaseMessage unchanged.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;

/**
 * The bank's message of the day.
 */
public class MessageOfTheDayMessage extends BaseMessage {

    public MessageOfTheDayMessage(String notificationCategory, String notificationText, String section, boolean unreadState) {
        super(MessageTypeEnum.MESSAGE_OF_THE_DAY, notificationCategory, notificationText, section, unreadState);
    }
}
