// Stand-in for the bank's crypto service: a signed-in user is eligible until the user has a crypto user; the
// sign-up widget's texts name the user; creating a crypto user is refused when the user has one.
package bankserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CryptoRoutes {

    /** The crypto user id of each bank user who has signed up. */
    private static final Map<String, String> CRYPTO_USERS = new ConcurrentHashMap<>();

    private CryptoRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/crypto/eligibility", CryptoRoutes::eligibility);
        BankServer.route("POST", "/apigee/crypto/registration-widget", CryptoRoutes::widget);
        BankServer.route("POST", "/apigee/crypto/users", CryptoRoutes::createUser);
    }

    private static Object eligibility(BankServer.Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("eligible", !CRYPTO_USERS.containsKey(call.user()));
        return reply;
    }

    private static Object createUser(BankServer.Call call) {
        String user = call.user();
        String id = "CU-" + user;
        if (CRYPTO_USERS.putIfAbsent(user, id) != null) {
            throw new BankServer.BankError(409, "ALREADY_REGISTERED", "You have signed up for crypto already");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cryptoUserId", id);
        return reply;
    }

    private static Object widget(BankServer.Call call) {
        String site = System.getProperty(BankServer.SETTING) + "/crypto/";
        String[][] texts = {
            {"subtext", "Buy bitcoin from your accounts, " + call.user() + "."},
            {"signupButton", "Sign up"},
            {"declineButton", "No thanks"},
            {"declinePromptHeader", "Decline crypto?"},
            {"declinePromptText", "You can sign up later from More."},
            {"declinePromptButton", "Decline"},
            {"ageQuestion", "Are you 18 or older?"},
            {"ageSubtext", "Questions? <a href=\"tel:18005550100\">Call us</a>."},
            {"ageWarningText", "You must be 18 or older. <a href=\"" + site + "age\">Why?</a>"},
            {"yesLabel", "Yes"},
            {"noLabel", "No"},
            {"backupWithholdingQuestion", "Are you subject to backup withholding?"},
            {"backupWithholdingSubtext", "<a href=\"" + site + "withholding\">What is backup withholding?</a>"},
            {"backupWithholdingWarningText", "Accounts subject to backup withholding can't sign up."},
            {"learnMoreText", "<a href=\"" + site + "learn-more\">Learn more</a>"},
            {"footerText", "See the <a href=\"" + site + "terms\">terms</a>."},
            {"signupDisclaimerShort", "Crypto is not FDIC insured. "},
            {"signupDisclaimerExpandLink", "Read more"},
            {"signupDisclaimerLong", "Crypto is not FDIC insured, is not a bank deposit and may lose value."},
        };
        JsonObject reply = new JsonObject();
        for (String[] text : texts) {
            reply.addProperty(text[0], text[1]);
        }
        return reply;
    }
}
