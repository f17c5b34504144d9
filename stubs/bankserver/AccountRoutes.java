// Stand-in for the bank's account, history and intra-FI recipient endpoints (the bank's servers can't be had): each
// user who signs in holds a checking, a savings and an external brokerage account, with the transactions below;
// histories are searched by description, and added recipients are kept per user.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountRoutes {

    /** id suffix, name, type, last digits, balance, opened, rate. */
    private static final String[][] ACCOUNTS = {
            {"CHK", "Everyday Checking", "CHECKING", "4821", "2450.75", "2016-03-14", "0.01"},
            {"SAV", "Savings", "SAVINGS", "9034", "10500.00", "2018-07-02", "3.10"},
            {"BRK", "Brokerage", "EXTERNAL_BROKER", "7710", "32210.40", "2020-01-20", "-"},
    };

    /** account id suffix, date, description, amount; newest first. */
    private static final String[][] TRANSACTIONS = {
            {"CHK", "2024-05-03", "Grocery Market", "-82.19"},
            {"CHK", "2024-05-02", "Payroll deposit", "2100.00"},
            {"CHK", "2024-04-29", "Electric company", "-96.40"},
            {"CHK", "2024-04-27", "Coffee House", "-4.75"},
            {"CHK", "2024-04-25", "Transfer to Savings", "-500.00"},
            {"SAV", "2024-04-30", "Interest", "26.84"},
            {"SAV", "2024-04-25", "Transfer from Checking", "500.00"},
    };

    private static final Map<String, Set<String>> RECIPIENTS = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/account-details", AccountRoutes::accountDetails);
        BankServer.route("POST", "/apigee/transaction-history", AccountRoutes::history);
        BankServer.route("POST", "/apigee/intra-fi-recipient", AccountRoutes::addRecipient);
    }

    private static String accountId(String user, String[] account) {
        return account[0] + "-" + Integer.toHexString(user.hashCode());
    }

    private static String[] findAccount(String user, String id) {
        for (String[] account : ACCOUNTS) {
            if (accountId(user, account).equals(id)) {
                return account;
            }
        }
        throw new BankServer.BankError(404, "ACCOUNT_NOT_FOUND", "No account " + id);
    }

    /** The user's accounts, or with accountId that account's additional details. */
    private static Object accountDetails(BankServer.Call call) {
        String user = call.user();
        JsonObject reply = new JsonObject();
        if (!call.text("accountId").isEmpty()) {
            String[] account = findAccount(user, call.text("accountId"));
            reply.addProperty("accountId", accountId(user, account));
            JsonArray details = new JsonArray();
            details.add(detail("Account number", "****" + account[3]));
            details.add(detail("Opened", account[5]));
            details.add(detail("Interest rate", account[6].equals("-") ? "-" : account[6] + "%"));
            reply.add("details", details);
            return reply;
        }
        JsonArray accounts = new JsonArray();
        for (String[] account : ACCOUNTS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", accountId(user, account));
            item.addProperty("name", account[1]);
            item.addProperty("type", account[2]);
            item.addProperty("maskedNumber", "****" + account[3]);
            item.addProperty("balance", Double.parseDouble(account[4]));
            accounts.add(item);
        }
        reply.add("accounts", accounts);
        return reply;
    }

    private static JsonObject detail(String label, String value) {
        JsonObject detail = new JsonObject();
        detail.addProperty("label", label);
        detail.addProperty("value", value);
        return detail;
    }

    /** The account's transactions, those whose description contains the query when one is given. */
    private static Object history(BankServer.Call call) {
        String user = call.user();
        String[] account = findAccount(user, call.require("accountId"));
        String query = call.text("query").toLowerCase(Locale.ROOT);
        JsonArray transactions = new JsonArray();
        for (String[] t : TRANSACTIONS) {
            if (t[0].equals(account[0]) && t[2].toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject item = new JsonObject();
                item.addProperty("date", t[1]);
                item.addProperty("description", t[2]);
                item.addProperty("amount", Double.parseDouble(t[3]));
                transactions.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("accountId", accountId(user, account));
        reply.add("transactions", transactions);
        return reply;
    }

    /** Adds a recipient of 6 to 17 digits, once per user. */
    private static Object addRecipient(BankServer.Call call) {
        String user = call.user();
        call.require("name");
        String number = call.require("accountNumber");
        if (!number.matches("\\d{6,17}")) {
            throw new BankServer.BankError(400, "INVALID_ACCOUNT_NUMBER", "The account number must have 6 to 17 digits");
        }
        if (!RECIPIENTS.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet()).add(number)) {
            throw new BankServer.BankError(409, "RECIPIENT_EXISTS", "This recipient is already added");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("recipientId", UUID.nameUUIDFromBytes((user + number).getBytes()).toString());
        return reply;
    }
}
