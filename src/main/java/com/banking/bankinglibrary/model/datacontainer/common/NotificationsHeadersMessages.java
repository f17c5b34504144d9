package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;

/**
 * The header row put before the first message of a section.
 */
public class NotificationsHeadersMessages extends BaseMessage {

    public NotificationsHeadersMessages(String section) {
        super(MessageTypeEnum.SECTION_HEADER, null, null, section, false);
    }
}
