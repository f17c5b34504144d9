/*
 * Tests ApigeeConnection under Robolectric against the server named by the bank.server.url system
 * property. Each test builds gateway parameters through ApigeeServiceModule, sends a request with
 * a callback that stores its single outcome in the shared result field, and polls with Await.until
 * until that field is set. The send methods return a ReturnType at once; the callback comes later.
 * A request with an empty required argument returns FAILURE at once, and a cancelled request never
 * calls back. Because the wait only checks that result is non-null, a test that sends twice must
 * reset result in between.
 */
package com.banking.apigeeconnectionmodule.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.OAuthScope;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ReturnType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.ConfigurationAccess;
import bankserver.Await;
import k5.ApigeeRequestParams;
import network.apigee.ApigeeServiceModule;

@RunWith(RobolectricTestRunner.class)
public class ApigeeConnectionTest {

    /**
     * JUnit builds a new test instance for each test method, so the connection is new and result
     * starts null in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ApigeeConnection connection = new ApigeeConnection(context);
    /**
     * Holds whatever the last callback delivered: a String token or response, a JSONObject, or an
     * ErrorType; null means no callback has run yet.
     */
    private Object result;

    /** The gateway parameters as the app's service module provides them. */
    private ApigeeRequestParams params() {
        // Runs before the module is built, so the parameters are read after the configuration is
        // cleared.
        ConfigurationAccess.clearConfiguration();
        ApigeeServiceModule module = new ApigeeServiceModule();
        return module.provideApigeeService(module.provideApigeeServiceFactory()).getRequestParams();
    }

    /**
     * Shared by the OAuth calls: the token on success or the ErrorType on failure becomes result.
     */
    private ApigeeOAuthCallback oauthCallback() {
        return new ApigeeOAuthCallback() {
            public void onSuccess(String accessToken) {
                result = accessToken;
            }

            public void onFailure(ErrorType errorType) {
                result = errorType;
            }
        };
    }

    @Test
    public void serviceModuleProvidesTheConfiguredGatewayAndBff() {
        ApigeeServiceModule module = new ApigeeServiceModule();
        String server = System.getProperty("bank.server.url");
        assertEquals(server + "/apigee/", params().getBaseUrl());
        assertEquals(server + "/bff/", module.provideApigeeBffService(module.provideApigeeBffServiceFactory())
                .getRequestParams().getBaseUrl());
    }

    @Test
    public void objectRequestHandsTheRepliedObjectToTheCallback() throws Exception {
        // SUCCESS here only means the request was accepted for sending; the JSON reply reaches the
        // callback later.
        ReturnType queued = connection.sendObjectRequest(context, params(), "auth-token",
                "{\"userId\":\"jdoe\",\"password\":\"secret\"}", "guid-1", null, null, null,
                new ApigeeObjectCallback() {
                    public void onSuccess(JSONObject response) {
                        result = response;
                    }

                    public void onFailure(ErrorType errorType) {
                        result = errorType;
                    }
                });
        assertEquals(ReturnType.SUCCESS, queued);
        Await.until(() -> result != null);
        assertEquals("jdoe", ((JSONObject) result).getString("userId"));
    }

    @Test
    public void oauthRequestGivesATokenForAValidPinAndUnauthorizedOtherwise() throws Exception {
        // The PIN 123456 is expected to yield a token String, while the empty PIN in the second
        // call must yield UNAUTHORIZED_ACCESS.
        connection.sendOAuthRequest(context, params(), "oauth2/token", "123456", "mobile", OAuthScope.CBS, "n1",
                null, "false", null, oauthCallback());
        Await.until(() -> result != null);
        assertTrue(result instanceof String);

        // Without this reset, the wait below would end at once on the token from the first call.
        result = null;
        connection.sendOAuthRequest(context, params(), "oauth2/token", "", "mobile", OAuthScope.BEACON, "n1",
                null, "false", null, oauthCallback());
        Await.until(() -> result != null);
        assertEquals(ErrorType.UNAUTHORIZED_ACCESS, result);
    }

    @Test
    public void missingArgumentsFailAndCancelledRequestsReportNothing() throws Exception {
        ApigeeStringCallback callback = new ApigeeStringCallback() {
            public void onSuccess(String response) {
                result = response;
            }

            public void onFailure(ErrorType errorType) {
                result = errorType;
            }
        };
        // An empty string as the fifth argument, where the later call passes "g", is refused at
        // once with FAILURE, and nothing is sent.
        assertEquals(ReturnType.FAILURE, connection.sendStringRequest(context, params(), "auth-token", "{}", "",
                null, null, null, callback));
        // Here the empty string stands where the other OAuth calls pass "mobile", and the call is
        // again refused at once.
        assertEquals(ReturnType.FAILURE, connection.sendOAuthRequest(context, params(), "oauth2/token", "123456",
                "", OAuthScope.CBS, "n1", null, null, null, oauthCallback()));

        assertEquals(ReturnType.SUCCESS, connection.sendStringRequest(context, params(), "auth-token", "{}", "g",
                null, null, null, callback));
        // Sleeping and then draining the main looper gives any late callback the chance to run, so
        // the null check below means cancellation stopped it.
        connection.cancelAllRequests(context);
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(result);
    }

    @Test
    public void serverErrorsAndNoConnectionMapToErrorTypes() throws Exception {
        // A body with only userId is expected to draw a server error, which maps to GENERIC_ERROR.
        connection.sendStringRequest(context, params(), "auth-token", "{\"userId\":\"jdoe\"}", "g", null, null, null,
                new ApigeeStringCallback() {
                    public void onSuccess(String response) {
                        result = response;
                    }

                    public void onFailure(ErrorType errorType) {
                        result = errorType;
                    }
                });
        Await.until(() -> result != null);
        assertEquals(ErrorType.GENERIC_ERROR, result);

        result = null;
        // Binding to port 0 takes a free port; closing the socket leaves that port with no
        // listener, so connecting to it is refused.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        socket.close();
        String closed = System.getProperty("bank.server.url").replaceAll(":\\d+$", ":" + socket.getLocalPort());
        connection.sendOAuthRequest(context, new ApigeeRequestParams(closed + "/", "k"), "oauth2/token", "123456",
                "mobile", OAuthScope.CBS, "n1", null, null, null, oauthCallback());
        Await.until(() -> result != null);
        // A refused connection is reported as SERVER_DOWN, not as GENERIC_ERROR.
        assertEquals(ErrorType.SERVER_DOWN, result);
    }
}
