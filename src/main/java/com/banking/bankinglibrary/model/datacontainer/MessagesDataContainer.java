package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;

import java.util.List;

/**
 * The user's messages as the bank's messages reply lists them.
 */
public class MessagesDataContainer {

    private final List<BaseMessage> messages;

    public MessagesDataContainer(List<BaseMessage> messages) {
        this.messages = messages;
    }

    public List<BaseMessage> getMessages() {
        return messages;
    }
}
