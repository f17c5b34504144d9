package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;

/**
 * A message about a new feature of the app.
 */
public class NewFeatureMessage extends BaseMessage {

    public NewFeatureMessage(String notificationCategory, String notificationText, String section, boolean unreadState) {
        super(MessageTypeEnum.NEW_FEATURE, notificationCategory, notificationText, section, unreadState);
    }
}
