// Stand-in for the bank's mobile cash withdrawal endpoints: the OAuth2 token exchange gives the signed-in user a
// token for one account at one ATM, and the ATM interaction takes that token once, for a positive amount.
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class McwRoutes {

    /** The tokens not yet used, each with the user, ATM and account it was given for. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private McwRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/oauth2-token-exchange", McwRoutes::tokenExchange);
        BankServer.route("POST", "/apigee/initiate-mcw-interaction", McwRoutes::initiate);
    }

    private static Object tokenExchange(BankServer.Call call) {
        String user = call.user();
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, holder(user, transaction(call)));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "Bearer");
        return reply;
    }

    private static Object initiate(BankServer.Call call) {
        String user = call.user();
        JsonObject transaction = transaction(call);
        String token = field(transaction, "oAuth2Token", false);
        if (!holder(user, transaction).equals(TOKENS.get(token))) {
            throw new BankServer.BankError(401, "INVALID_TOKEN", "The token is not valid for this withdrawal");
        }
        JsonElement amount = transaction.get("amount");
        if (amount == null || !amount.isJsonPrimitive() || !amount.getAsJsonPrimitive().isNumber()
                || amount.getAsBigDecimal().signum() <= 0) {
            throw new BankServer.BankError(400, "INVALID_AMOUNT", "The amount must be a positive number");
        }
        TOKENS.remove(token);
        return new JsonObject();
    }

    private static JsonObject transaction(BankServer.Call call) {
        JsonElement transaction = call.body().get("transaction");
        if (transaction == null || !transaction.isJsonObject()) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "transaction is required");
        }
        return transaction.getAsJsonObject();
    }

    private static String holder(String user, JsonObject transaction) {
        return user + '/' + field(transaction, "atmId", true) + '/' + field(transaction, "accountId", true);
    }

    /** A string field of the transaction; "" when absent, or a 400 MISSING_FIELD error when it is required. */
    private static String field(JsonObject transaction, String name, boolean required) {
        JsonElement value = transaction.get(name);
        String text = value != null && value.isJsonPrimitive() ? value.getAsString() : "";
        if (required && text.trim().isEmpty()) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "transaction." + name + " is required");
        }
        return text;
    }
}
