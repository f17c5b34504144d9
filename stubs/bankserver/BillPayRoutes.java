// Stand-in for the bank's bill-pay endpoints: a biller directory searched by name; payees added per user, each
// given a new id (a directory merchant sends eBills), with refusals under the error codes the app knows; a user's
// payees, and one payee by id.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class BillPayRoutes {

    /** The directory: name, id domain, id value, account number pattern, and the billing zips ("" for global). */
    private static final String[][] MERCHANTS = {
            {"City Power & Light", "BILLER", "CPL-100", "\\d{10}", ""},
            {"Metro Water Services", "BILLER", "MWS-200", "\\d{6,12}", "30301 30302"},
            {"Metro Gas Company", "BILLER", "MGC-300", "\\d{8}", "30303"},
    };
    private static final Map<String, List<JsonObject>> PAYEES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1001);

    private BillPayRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/merchant-search", BillPayRoutes::search);
        BankServer.route("POST", "/apigee/add-payee", BillPayRoutes::addPayee);
        BankServer.route("POST", "/apigee/bill-pay-payee", BillPayRoutes::payees);
    }

    private static Object search(BankServer.Call call) {
        call.user();
        String text = call.require("searchText");
        JsonArray found = new JsonArray();
        for (String[] merchant : MERCHANTS) {
            if (merchant[0].toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US))) {
                JsonObject item = new JsonObject();
                item.addProperty("name", merchant[0]);
                item.addProperty("idDomain", merchant[1]);
                item.addProperty("idValue", merchant[2]);
                item.addProperty("global", merchant[4].isEmpty());
                found.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("searchText", text);
        reply.add("merchants", found);
        return reply;
    }

    private static Object addPayee(BankServer.Call call) {
        List<JsonObject> payees = PAYEES.computeIfAbsent(call.user(), user -> new CopyOnWriteArrayList<>());
        String name = call.require("name");
        String account = call.text("accountNumber");
        JsonObject address = object(call.body(), "address");
        JsonObject merchantId = object(call.body(), "merchantId");
        if (merchantId.size() > 0) {
            String[] merchant = null;
            for (String[] candidate : MERCHANTS) {
                if (candidate[1].equals(text(merchantId, "idDomain")) && candidate[2].equals(text(merchantId, "idValue"))) {
                    merchant = candidate;
                }
            }
            if (merchant == null) {
                throw new BankServer.BankError(400, "BP_MERCHANT_NOT_FOUND", "The payee is not in the biller directory");
            }
            if (!account.matches(merchant[3])) {
                throw new BankServer.BankError(400, "BP_INVALID_ACCOUNT", "Not an account number of " + merchant[0]);
            }
            String zip = text(address, "zip");
            if (!merchant[4].isEmpty() && (zip.length() < 5 || !(" " + merchant[4] + " ").contains(" " + zip.substring(0, 5) + " "))) {
                throw new BankServer.BankError(400, "BP_ZIP_NOT_MATCHED", merchant[0] + " bills no address in " + zip);
            }
        } else {
            for (String field : new String[]{"address1", "city", "state", "zip"}) {
                if (text(address, field).trim().isEmpty()) {
                    throw new BankServer.BankError(400, "MISSING_FIELD", "address." + field + " is required");
                }
            }
        }
        for (JsonObject payee : payees) {
            if (text(payee, "name").equalsIgnoreCase(name) && text(payee, "accountNumber").equals(account)) {
                throw new BankServer.BankError(409, "BP_DUPLICATE_PAYEE", "You already have this payee");
            }
        }
        String id = "PAYEE-" + NEXT_ID.getAndIncrement();
        JsonObject payee = new JsonObject();
        payee.addProperty("payeeId", id);
        payee.addProperty("name", name);
        payee.addProperty("nickName", call.text("nickName"));
        payee.addProperty("accountNumber", account);
        payee.addProperty("ebillEligible", merchantId.size() > 0);
        payees.add(payee);
        JsonObject value = new JsonObject();
        value.addProperty("value", id);
        JsonObject reply = new JsonObject();
        reply.add("id", value);
        return reply;
    }

    /** Type 1: the user's payees; type 2: the payee of the id. */
    private static Object payees(BankServer.Call call) {
        List<JsonObject> payees = PAYEES.computeIfAbsent(call.user(), user -> new CopyOnWriteArrayList<>());
        JsonObject reply = new JsonObject();
        if ("1".equals(call.text("type"))) {
            JsonArray all = new JsonArray();
            payees.forEach(all::add);
            reply.add("payees", all);
            return reply;
        }
        reply.add("payee", payee(call.user(), call.require("payeeId")));
        return reply;
    }

    /** The user's payee of the id, else a 404 PAYEE_NOT_FOUND error. */
    static JsonObject payee(String user, String id) {
        for (JsonObject payee : PAYEES.getOrDefault(user, List.of())) {
            if (text(payee, "payeeId").equals(id)) {
                return payee;
            }
        }
        throw new BankServer.BankError(404, "PAYEE_NOT_FOUND", "No payee " + id);
    }

    private static JsonObject object(JsonObject parent, String field) {
        JsonElement value = parent.get(field);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject parent, String field) {
        JsonElement value = parent.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}
