/*
 * Builds one of three requests, chosen by the MessageRequestTypeEnum passed in. Only for the
 * MESSAGES request is the reply parsed: its "messages" array becomes typed message objects, which
 * are stored in the session as a MessagesDataContainer. Replies to the opt-out and logout requests
 * are not read and leave the session's data as it was.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.common.LinkedActivityNotification;
import com.banking.bankinglibrary.model.datacontainer.common.MessageOfTheDayMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NewFeatureMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import session.UserSession;

/**
 * Reads the messages, opts out of them or logs the messages session out, each at its own path.
 */
public class MessagesRequest extends BaseRequestCreator {

    private final MessageRequestTypeEnum type;

    public MessagesRequest(MessageRequestTypeEnum type) {
        // Any type other than MESSAGES or MESSAGE_OPTOUT, null included, maps to
        // "messages-logout".
        super(type == MessageRequestTypeEnum.MESSAGES ? "messages"
                : type == MessageRequestTypeEnum.MESSAGE_OPTOUT ? "messages-optout" : "messages-logout");
        this.type = type;
    }

    /** The messages reply becomes a MessagesDataContainer, each message of the class of its type. */
    @Override
    public void parseResponse(String response) throws JSONException {
        // Only the MESSAGES reply carries a message list, so the other two types return before
        // touching the session.
        if (type != MessageRequestTypeEnum.MESSAGES) {
            return;
        }
        // A reply that is not a JSON object, or that has no "messages" array, throws JSONException
        // to the caller.
        JSONArray items = new JSONObject(response).getJSONArray("messages");
        List<BaseMessage> messages = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // A missing field becomes null, not an empty string, and optBoolean gives false when
            // "unread" is absent.
            String category = item.optString("category", null);
            String text = item.optString("text", null);
            String section = item.optString("section", null);
            boolean unread = item.optBoolean("unread");
            MessageTypeEnum messageType;
            // An unknown messageType name falls back to OTHER, but a missing messageType throws
            // JSONException from getString.
            try {
                messageType = MessageTypeEnum.valueOf(item.getString("messageType"));
            } catch (IllegalArgumentException e) {
                messageType = MessageTypeEnum.OTHER;
            }
            switch (messageType) {
                case MESSAGE_OF_THE_DAY:
                    messages.add(new MessageOfTheDayMessage(category, text, section, unread));
                    break;
                case NEW_FEATURE:
                    messages.add(new NewFeatureMessage(category, text, section, unread));
                    break;
                case NOTIFICATION:
                    messages.add(new NotificationMessage(category, text, section, unread));
                    break;
                case LINKED_ACTIVITY:
                    messages.add(new LinkedActivityNotification(category, text, section, unread));
                    break;
                // OTHER, and any type without its own class, stays a plain BaseMessage that keeps
                // its type.
                default:
                    messages.add(new BaseMessage(messageType, category, text, section, unread));
            }
        }
        // The new container replaces the session's data even when the array was empty.
        UserSession.getInstance().setDataContainer(new MessagesDataContainer(messages));
    }
}
