// Stand-in for the bank's settings endpoints: account preferences (nickname, visibility and order of each user's
// accounts, kept in memory; a user's first call opens a checking and a savings account) and the switch to a linked
// profile by a one-time passcode.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SettingsRoutes {

    private static final int NICKNAME_MAX_LENGTH = 20;
    private static final Map<String, List<JsonObject>> ACCOUNTS = new ConcurrentHashMap<>();
    /** One-time passcode to the user name and type it signs in to. */
    private static final Map<String, String[]> PASSCODES = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_LOGIN = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private SettingsRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/account-preferences", SettingsRoutes::preferences);
        BankServer.route("POST", "/apigee/account-preferences/update", SettingsRoutes::update);
        BankServer.route("POST", "/apigee/account-preferences/order", SettingsRoutes::order);
        BankServer.route("POST", "/apigee/profile-switch/initiation", SettingsRoutes::initiation);
        BankServer.route("POST", "/apigee/profile-switch/authentications", SettingsRoutes::authentications);
        BankServer.route("POST", "/apigee/profile-switch/unlink", SettingsRoutes::unlink);
    }

    private static List<JsonObject> accounts(BankServer.Call call) {
        return ACCOUNTS.computeIfAbsent(call.user(), user -> new ArrayList<>(List.of(
                account("1", "Checking", "123456789"), account("2", "Savings", "987654321"))));
    }

    private static JsonObject account(String id, String name, String number) {
        JsonObject account = new JsonObject();
        account.addProperty("accountId", id);
        account.addProperty("name", name);
        account.addProperty("number", number);
        account.addProperty("nickname", "");
        account.addProperty("visible", true);
        return account;
    }

    private static Object preferences(BankServer.Call call) {
        List<JsonObject> accounts = accounts(call);
        JsonObject reply = new JsonObject();
        reply.addProperty("nicknameMaxLength", NICKNAME_MAX_LENGTH);
        JsonArray preferences = new JsonArray();
        synchronized (accounts) {
            accounts.forEach(preferences::add);
        }
        reply.add("preferences", preferences);
        return reply;
    }

    /** Sets an account's nickname (letters, digits, spaces and . , ' & / -, up to the maximum) and visibility. */
    private static Object update(BankServer.Call call) {
        List<JsonObject> accounts = accounts(call);
        String id = call.require("accountId");
        String nickname = call.text("nickname");
        if (nickname.length() > NICKNAME_MAX_LENGTH || !nickname.matches("[\\p{L}\\p{N} .,'&/-]*")) {
            throw new BankServer.BankError(400, "INVALID_NICKNAME", "The nickname is not valid");
        }
        synchronized (accounts) {
            JsonObject account = accounts.stream().filter(a -> a.get("accountId").getAsString().equals(id))
                    .findFirst().orElseThrow(() -> new BankServer.BankError(404, "NOT_FOUND", "No account " + id));
            account.addProperty("nickname", nickname);
            JsonElement visible = call.body().get("visible");
            account.addProperty("visible", visible == null || visible.getAsBoolean());
            return account;
        }
    }

    /** Puts the accounts in the order of accountIds, which must name each of them once. */
    private static Object order(BankServer.Call call) {
        List<JsonObject> accounts = accounts(call);
        JsonArray ids = call.body().getAsJsonArray("accountIds");
        synchronized (accounts) {
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                accounts.stream().filter(a -> a.get("accountId").equals(id) && !ordered.contains(a))
                        .findFirst().ifPresent(ordered::add);
            }
            if (ordered.size() != accounts.size() || ids.size() != accounts.size()) {
                throw new BankServer.BankError(400, "INVALID_ORDER", "The order must name each account once");
            }
            accounts.clear();
            accounts.addAll(ordered);
        }
        return preferences(call);
    }

    /** A one-time passcode for the target profile of the additional info, else for the caller's own. */
    private static Object initiation(BankServer.Call call) {
        call.user();
        call.require("channel");
        call.require("fiid");
        String userName = call.require("userName");
        Map<String, String> info = entries(call.body());
        String target = info.getOrDefault("targetUserName", "").isEmpty() ? userName : info.get("targetUserName");
        String passcode = String.format("%06d", RANDOM.nextInt(1_000_000));
        PASSCODES.put(passcode, new String[] {target, info.getOrDefault("targetUserType", "")});
        JsonObject reply = new JsonObject();
        reply.addProperty("oneTimePasscode", passcode);
        reply.addProperty("userName", target);
        return reply;
    }

    /** Signs in to the profile the passcode was given for; the passcode serves once. */
    private static Object authentications(BankServer.Call call) {
        call.user();
        call.require("fiid");
        call.require("targetDeviceId");
        String[] target = PASSCODES.remove(call.require("oneTimePasscode"));
        if (target == null || !target[0].equals(call.require("userName"))) {
            throw new BankServer.BankError(401, "INVALID_OTP", "The one-time passcode is not valid");
        }
        String lastLogin = LAST_LOGIN.put(target[0], Instant.now().toString());
        JsonObject entry = new JsonObject();
        entry.addProperty("key", "lastLoginDate");
        entry.addProperty("value", lastLogin == null ? "" : lastLogin);
        JsonObject info = new JsonObject();
        info.add("entry", new JsonArray());
        info.getAsJsonArray("entry").add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("accessToken", AuthRoutes.openSession(target[0]));
        reply.addProperty("userType", target[1]);
        reply.add("additionalInfo", info);
        return reply;
    }

    private static Object unlink(BankServer.Call call) {
        call.user();
        call.require("fiid");
        JsonObject profiles = call.body().getAsJsonObject("linkedUserProfiles");
        JsonArray list = profiles == null ? null : profiles.getAsJsonArray("linkedUserProfile");
        if (list == null || list.isEmpty()) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "linkedUserProfile is required");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("unlinked", list.size());
        return reply;
    }

    private static Map<String, String> entries(JsonObject body) {
        Map<String, String> entries = new ConcurrentHashMap<>();
        JsonObject info = body.getAsJsonObject("additionalInfo");
        if (info != null && info.has("entry")) {
            for (JsonElement e : info.getAsJsonArray("entry")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.has("value") && !entry.get("value").isJsonNull()) {
                    entries.put(entry.get("key").getAsString(), entry.get("value").getAsString());
                }
            }
        }
        return entries;
    }
}
