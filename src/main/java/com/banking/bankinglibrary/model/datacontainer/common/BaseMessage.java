package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;

/**
 * One message of the notifications list: its category (the title), text, section and unread state.
 */
public class BaseMessage {

    private final MessageTypeEnum messageType;
    private final String notificationCategory;
    private final String notificationText;
    private final String section;
    private boolean unreadState;

    public BaseMessage(MessageTypeEnum messageType, String notificationCategory, String notificationText,
                       String section, boolean unreadState) {
        this.messageType = messageType;
        this.notificationCategory = notificationCategory;
        this.notificationText = notificationText;
        this.section = section;
        this.unreadState = unreadState;
    }

    public MessageTypeEnum getMessageType() {
        return messageType;
    }

    public String getNotificationCategory() {
        return notificationCategory;
    }

    public String getNotificationText() {
        return notificationText;
    }

    /** The section the message is listed under, or null for none. */
    public String getSection() {
        return section;
    }

    public boolean isUnreadState() {
        return unreadState;
    }

    public void setUnreadState(boolean unreadState) {
        this.unreadState = unreadState;
    }
}
