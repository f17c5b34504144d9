// Stand-in for the bank's messages endpoints: each user's inbox is kept in memory, starting with one message of
// each kind, which the bank's back office can replace; the marketing push opt-out is kept per user.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MessageRoutes {

    private static final Map<String, List<JsonObject>> INBOXES = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> OPT_OUTS = new ConcurrentHashMap<>();

    private MessageRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/messages", MessageRoutes::messages);
        BankServer.route("POST", "/apigee/messages-optout", MessageRoutes::optOut);
        BankServer.route("POST", "/bank/inbox", MessageRoutes::fill);
    }

    private static List<JsonObject> inbox(String user) {
        return INBOXES.computeIfAbsent(user, u -> {
            List<JsonObject> inbox = new ArrayList<>();
            inbox.add(message("MESSAGE_OF_THE_DAY", "Branches close early on Friday", null, false));
            inbox.add(message("NEW_FEATURE", "Deposit checks from your phone", "What's new", true));
            inbox.add(message("NOTIFICATION", "Low balance in Checking", "Alerts", true));
            inbox.add(message("LINKED_ACTIVITY", "New sign-in on a linked account", "Alerts", false));
            return inbox;
        });
    }

    private static JsonObject message(String type, String category, String section, boolean unread) {
        JsonObject message = new JsonObject();
        message.addProperty("messageType", type);
        message.addProperty("category", category);
        message.addProperty("text", category + ".");
        message.addProperty("section", section);
        message.addProperty("unread", unread);
        return message;
    }

    /** The inbox; an empty one is answered with the no-messages notice. */
    private static Object messages(BankServer.Call call) {
        JsonArray messages = new JsonArray();
        for (JsonObject message : inbox(call.user())) {
            messages.add(message);
        }
        if (messages.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("messageType", "NO_MESSAGES_NOTIFICATION");
            none.addProperty("text", "You have no messages.");
            messages.add(none);
        }
        JsonObject reply = new JsonObject();
        reply.add("messages", messages);
        return reply;
    }

    /** The bank's back office: replaces the user's inbox with the messages given. */
    private static Object fill(BankServer.Call call) {
        JsonElement messages = call.body().get("messages");
        if (messages == null || !messages.isJsonArray()) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "messages is required");
        }
        List<JsonObject> inbox = new ArrayList<>();
        for (JsonElement message : messages.getAsJsonArray()) {
            inbox.add(message.getAsJsonObject());
        }
        INBOXES.put(call.require("user"), inbox);
        return call.body();
    }

    private static Object optOut(BankServer.Call call) {
        String user = call.user();
        JsonElement optOut = call.body().get("optOut");
        if (optOut == null || !optOut.isJsonPrimitive() || !optOut.getAsJsonPrimitive().isBoolean()) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "optOut is required");
        }
        OPT_OUTS.put(user, optOut.getAsBoolean());
        JsonObject reply = new JsonObject();
        reply.addProperty("optOut", optOut.getAsBoolean());
        return reply;
    }
}
