// Stand-in for the bank's sign-in, session and OAuth endpoints (a sign-in service, not rebuilt): any non-empty user
// id and password opens a session of a consumer user, whose token stays valid until logout.
package bankserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AuthRoutes {

    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private AuthRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/auth-token", AuthRoutes::signIn);
        BankServer.route("POST", "/apigee/logout", AuthRoutes::logout);
        BankServer.route("POST", "/apigee/oauth2/token", AuthRoutes::oauthToken);
    }

    static String userOf(String token) {
        return SESSIONS.get(token);
    }

    /** A new session of the user; returns its token. */
    static String openSession(String user) {
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, user);
        return token;
    }

    private static Object signIn(BankServer.Call call) {
        String userId = call.require("userId");
        call.require("password");
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, userId);
        JsonObject reply = new JsonObject();
        reply.addProperty("accessToken", token);
        reply.addProperty("userId", userId);
        reply.addProperty("userType", "CONSUMER");
        return reply;
    }

    private static Object logout(BankServer.Call call) {
        String user = call.user();
        SESSIONS.remove(call.header("Authorization").replace("Bearer ", ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", user);
        return reply;
    }

    /** An OAuth token for a one-time PIN of six digits, with the scope asked for. */
    private static Object oauthToken(BankServer.Call call) {
        if (!call.text("otp").matches("\\d{6}")) {
            throw new BankServer.BankError(401, "INVALID_OTP", "The one-time PIN is not valid");
        }
        String scope = call.require("scope");
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, call.require("offeringName"));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("scope", scope);
        return reply;
    }
}
