// Stand-in for the bank's API servers (gateway and BFF), which can't be had: a local HTTP server on the loopback
// address and a free port. It keeps what it is sent in memory and computes each reply from the request and that
// state. Each area's endpoints are in a file of their own, registered by one line in the static block below.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BankServer {

    /** The setting the app's FI configuration takes the bank's address from. */
    public static final String SETTING = "bank.server.url";

    /** One endpoint: computes the reply body from the call, or throws a {@link BankError}. */
    public interface Route {
        Object handle(Call call);
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    static {
        AuthRoutes.register();
        AccountRoutes.register();
        SettingsRoutes.register();
        McwRoutes.register();
        CryptoRoutes.register();
        BillPayRoutes.register();
        MessageRoutes.register();
        AutoPayRoutes.register();
    }

    private BankServer() {
    }

    /** Registers an endpoint under its method and path, e.g. route("POST", "/apigee/logout", ...). */
    public static void route(String method, String path, Route route) {
        ROUTES.put(method + " " + path, route);
    }

    /** Starts the server once and sets {@link #SETTING} to its address; returns that address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BankServer::serve);
            server.start();
            InetSocketAddress address = server.getAddress();
            System.setProperty(SETTING, "http://" + address.getHostString() + ":" + address.getPort());
            try {
                DepositRoutes.start();
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return System.getProperty(SETTING);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Route route = ROUTES.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            if (route == null) {
                throw new BankError(404, "NOT_FOUND", "No endpoint " + exchange.getRequestURI().getPath());
            }
            reply = route.handle(new Call(exchange));
        } catch (BankError e) {
            status = e.status;
            reply = error(e.status >= 500 ? "SYSTEM_ERROR" : "BUSINESS_ERROR", e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = error("SYSTEM_ERROR", "SYSTEM_ERROR", String.valueOf(e));
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject error(String type, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorType", type);
        error.addProperty("errorCode", code);
        error.addProperty("errorMessage", message);
        return error;
    }

    /** A request as a route sees it: its headers and its JSON body. */
    public static final class Call {
        private final HttpExchange exchange;
        private final JsonObject body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json;
            try {
                json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new BankError(400, "MALFORMED_BODY", "The body is no JSON");
            }
            if (!json.isJsonObject()) {
                throw new BankError(400, "MALFORMED_BODY", "The body is no JSON object");
            }
            body = json.getAsJsonObject();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonObject body() {
            return body;
        }

        /** A string field of the body, or "" when it is absent or no string. */
        public String text(String field) {
            JsonElement value = body.get(field);
            return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
        }

        /** A non-empty string field of the body, else a 400 MISSING_FIELD error. */
        public String require(String field) {
            String value = text(field);
            if (value.trim().isEmpty()) {
                throw new BankError(400, "MISSING_FIELD", field + " is required");
            }
            return value;
        }

        /** The user of the call's bearer token, else a 401 SESSION_INVALID error. */
        public String user() {
            String authorization = header("Authorization");
            String user = authorization == null ? null : AuthRoutes.userOf(authorization.replace("Bearer ", ""));
            if (user == null) {
                throw new BankError(401, "SESSION_INVALID", "The session is not valid");
            }
            return user;
        }
    }

    /** A request the server can't satisfy: its HTTP status, code and message. */
    public static final class BankError extends RuntimeException {
        final int status;
        final String code;

        public BankError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
