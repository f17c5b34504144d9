package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

/**
 * Reads the messages, opts out of them or logs the messages session out, each at its own path.
 */
public class MessagesRequest extends BaseRequestCreator {

    public MessagesRequest(MessageRequestTypeEnum type) {
        super(type == MessageRequestTypeEnum.MESSAGES ? "messages"
                : type == MessageRequestTypeEnum.MESSAGE_OPTOUT ? "messages-optout" : "messages-logout");
    }
}
