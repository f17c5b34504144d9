// Stand-in for the bank's automatic bill payment endpoints: the user's funding accounts (with the user's email and
// bill-pay enrolment, kept per user: enrolled unless the bank's back office says otherwise), the business dates of a
// range, and each payee's automatic payment rule, kept on the payee.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class AutoPayRoutes {

    /** id prefix, name, masked number; the first is the default. */
    private static final String[][] ACCOUNTS = {{"FA-CHK", "Everyday Checking", "****4821"}, {"FA-SAV", "Savings", "****9034"}};
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<String, Boolean> ENROLLED = new ConcurrentHashMap<>();

    private AutoPayRoutes() {
    }

    static void register() {
        BankServer.route("POST", "/apigee/funding-accounts", AutoPayRoutes::fundingAccounts);
        BankServer.route("POST", "/apigee/business-date", AutoPayRoutes::businessDates);
        BankServer.route("POST", "/apigee/bill-pay-submit-payment-rule", AutoPayRoutes::submit);
        BankServer.route("POST", "/apigee/bill-pay-delete-payment-rule", AutoPayRoutes::delete);
        BankServer.route("POST", "/apigee/bill-pay-payee-update", AutoPayRoutes::update);
        BankServer.route("POST", "/bank/bill-pay-enrolment", AutoPayRoutes::enrol);
    }

    private static String accountId(String user, String[] account) {
        return account[0] + "-" + Integer.toHexString(user.hashCode());
    }

    private static Object fundingAccounts(BankServer.Call call) {
        String user = call.user();
        JsonArray accounts = new JsonArray();
        for (String[] account : ACCOUNTS) {
            JsonObject item = new JsonObject();
            item.addProperty("fundingAccId", accountId(user, account));
            item.addProperty("name", account[1]);
            item.addProperty("number", account[2]);
            item.addProperty("isDefault", account == ACCOUNTS[0]);
            accounts.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("fundingAccounts", accounts);
        reply.addProperty("email", user + "@example.com");
        reply.addProperty("enrolled", ENROLLED.getOrDefault(user, true));
        return reply;
    }

    /** The bank's back office: sets whether the user is enrolled in bill pay. */
    private static Object enrol(BankServer.Call call) {
        JsonElement enrolled = call.body().get("enrolled");
        if (enrolled == null || !enrolled.isJsonPrimitive() || !enrolled.getAsJsonPrimitive().isBoolean()) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "enrolled is required");
        }
        ENROLLED.put(call.require("user"), enrolled.getAsBoolean());
        return call.body();
    }

    /** The weekdays from startDate to endDate (yyyy-MM-dd) for a payee of the user. */
    private static Object businessDates(BankServer.Call call) {
        BillPayRoutes.payee(call.user(), call.require("payeeId"));
        JsonArray dates = new JsonArray();
        LocalDate end = date(call, "endDate");
        for (LocalDate day = date(call, "startDate"); !day.isAfter(end); day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                JsonObject date = new JsonObject();
                date.addProperty("date", day.toString());
                dates.add(date);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("dates", dates);
        return reply;
    }

    private static LocalDate date(BankServer.Call call, String field) {
        try {
            return LocalDate.parse(call.require(field));
        } catch (java.time.format.DateTimeParseException e) {
            throw new BankServer.BankError(400, "INVALID_DATE", field + " is no yyyy-MM-dd date");
        }
    }

    /** Sets up (isNew) or replaces the payee's rule; replies with the rule as kept, with its id. */
    private static Object submit(BankServer.Call call) {
        String user = call.user();
        JsonObject payee = BillPayRoutes.payee(user, call.require("payeeId"));
        JsonObject rule = keep(user, payee, call.body().getAsJsonObject("paymentRule"), call.body().get("isNew").getAsBoolean());
        JsonObject reply = new JsonObject();
        reply.add("paymentRule", rule);
        return reply;
    }

    private static Object delete(BankServer.Call call) {
        JsonObject payee = BillPayRoutes.payee(call.user(), call.require("payeeId"));
        JsonElement rule = payee.get("paymentRule");
        if (rule == null || !call.require("paymentRuleId").equals(rule.getAsJsonObject().get("paymentRuleId").getAsString())) {
            throw new BankServer.BankError(404, "RULE_NOT_FOUND", "The payee has no such rule");
        }
        payee.remove("paymentRule");
        return new JsonObject();
    }

    /** The payee as sent: its rule kept, or removed when it has none. */
    private static Object update(BankServer.Call call) {
        String user = call.user();
        JsonObject sent = call.body().getAsJsonObject("payee");
        if (sent == null) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "payee is required");
        }
        JsonObject payee = BillPayRoutes.payee(user, sent.get("payeeId").getAsString());
        JsonElement rule = sent.get("paymentRule");
        if (rule == null) {
            payee.remove("paymentRule");
        } else {
            keep(user, payee, rule.getAsJsonObject(), !payee.has("paymentRule"));
        }
        JsonObject reply = new JsonObject();
        reply.add("payee", payee);
        return reply;
    }

    /** Checks the rule, gives a new one its id and keeps it on the payee. */
    private static JsonObject keep(String user, JsonObject payee, JsonObject rule, boolean isNew) {
        if (rule == null) {
            throw new BankServer.BankError(400, "MISSING_FIELD", "paymentRule is required");
        }
        if (isNew == payee.has("paymentRule")) {
            throw new BankServer.BankError(409, isNew ? "RULE_EXISTS" : "RULE_NOT_FOUND",
                    isNew ? "The payee already pays automatically" : "The payee has no rule to change");
        }
        String account = rule.has("fundingAccountId") ? rule.get("fundingAccountId").getAsString() : "";
        if (!account.equals(accountId(user, ACCOUNTS[0])) && !account.equals(accountId(user, ACCOUNTS[1]))) {
            throw new BankServer.BankError(400, "INVALID_FUNDING_ACCOUNT", "Bills can't be paid from that account");
        }
        if ("RECURRING".equals(rule.get("ruleType").getAsString())
                && (!rule.has("amount") || new BigDecimal(rule.get("amount").getAsString()).signum() <= 0)) {
            throw new BankServer.BankError(400, "INVALID_AMOUNT", "The amount must be more than zero");
        }
        rule.addProperty("payeeId", payee.get("payeeId").getAsString());
        if (isNew) {
            rule.addProperty("paymentRuleId", "RULE-" + NEXT_ID.getAndIncrement());
        }
        payee.add("paymentRule", rule);
        return rule;
    }
}
