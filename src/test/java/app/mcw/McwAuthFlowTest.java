/*
 * Drives the MCW flow end to end against the server named in the bank.server.url system property.
 * signIn signs in through NetworkService to get an access token and shows a dialog. Each scenario
 * then builds a McwAuthFlow that records its events, runs every request the flow starts, and reads
 * the outcome from the session's MCW state. Failure scenarios make the server unreachable, spoil
 * the token or the amount, or feed a reply message straight in, and each expects one particular
 * MCWError.
 */
package app.mcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.ProgressDialogHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.service.ConfigurationAccess;
import bankserver.Await;
import bus.EventPublisher;
import events.McwErrorEvent;
import events.McwFetchAuthTokenEvent;
import events.McwInitiateTransactionEvent;
import events.McwSuccessEvent;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class McwAuthFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final UserSession session = UserSession.getInstance();
    private final List<Object> events = new ArrayList<>();
    private final Dialog dialog = new Dialog(app);
    private boolean completed;

    @Before
    public void signIn() throws Exception {
        // State left by an earlier test is cleared first, since UserSession is a shared singleton.
        ConfigurationAccess.clearConfiguration();
        session.setMcwState(null);
        session.setAccessToken(null);
        AuthTokenInfoObj signIn = new AuthTokenInfoObj("jdoe", "secret");
        session.addRequest(signIn, signIn.getRequestId());
        // The service is started by hand with the request id in its intent, as the system would
        // start it.
        Robolectric.buildService(NetworkService.class, new Intent().putExtra("requestId", signIn.getRequestId()))
                .create().startCommand(0, 1);
        Await.until(() -> session.getAccessToken() != null);
        // The dialog is shown up front so the test can see whether the flow dismisses it.
        dialog.show();
    }

    private McwAuthFlow flow(String atmId, String amount) {
        EventPublisher publisher = new EventPublisher();
        // Every event the flow publishes is recorded, in order.
        publisher.subscribe(events::add);
        MCWTransaction transaction = new MCWTransaction(atmId, "CHK-1", new BigDecimal(amount));
        return new McwAuthFlow(publisher, new McwServiceBridge(), transaction,
                new ProgressDialogHandler(dialog, () -> completed = true));
    }

    /** Runs each request the flow starts, as the system would run NetworkService, until the flow ends. */
    private MCWServiceState runFlow() throws InterruptedException {
        Await.until(() -> {
            // Robolectric records started services without running them, so the next pending
            // intent is run here on each poll.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(NetworkService.class, started).create().startCommand(0, 1);
            }
            McwStateEvent state = session.getMcwState();
            return state != null && (state.getState() == MCWServiceState.RESULT_SUCCESS
                    || state.getState() == MCWServiceState.RESULT_FAILED);
        });
        return session.getMcwState().getState();
    }

    private void runWithServerDown(Runnable start) throws Exception {
        String server = System.getProperty("bank.server.url");
        int closedPort;
        // Port 0 picks a free port. Closing the socket leaves nothing listening there, so
        // connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Only the text after the last colon is swapped: a URL ending in :8080 ends with the
        // closed port instead.
        System.setProperty("bank.server.url", server.substring(0, server.lastIndexOf(':') + 1) + closedPort);
        try {
            ConfigurationAccess.clearConfiguration();
            start.run();
            runFlow();
        } finally {
            System.setProperty("bank.server.url", server);
            ConfigurationAccess.clearConfiguration();
        }
    }

    private void assertFailedWith(MCWError error) {
        assertEquals(MCWServiceState.RESULT_FAILED, session.getMcwState().getState());
        assertEquals(error, session.getMcwState().getError());
        // The last recorded event must carry the same error as the session state.
        assertEquals(error, ((McwErrorEvent) events.get(events.size() - 1)).getError());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("state MCW_ERROR")));
        assertFalse(completed);
        // Resets what the next scenario in the same test checks.
        events.clear();
        ShadowLog.clear();
        session.setMcwState(null);
    }

    @Test
    public void withdrawalGetsItsTokenAndIsInitiatedAtTheAtm() throws Exception {
        flow("ATM-7", "60.00").startAuthTokenFetch();

        assertEquals(MCWServiceState.RESULT_SUCCESS, runFlow());
        assertNull(session.getMcwState().getError());
        assertEquals(Arrays.asList(McwFetchAuthTokenEvent.class, McwInitiateTransactionEvent.class,
                McwSuccessEvent.class), events.stream().map(Object::getClass).collect(Collectors.toList()));
        assertFalse(dialog.isShowing());
        assertTrue(completed);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("event MOBILE_CASH_SUCCESS")));
    }

    @Test
    public void tokenExchangeFailuresAreNetworkOrUnknown() throws Exception {
        runWithServerDown(() -> flow("ATM-7", "60.00").startAuthTokenFetch());
        assertFailedWith(MCWError.MCW_OAUTH2_NETWORK_ERROR);

        // Replacing the signed-in token with another string maps to the unknown error, not to a
        // network error.
        session.setAccessToken("signed-out");
        flow("ATM-7", "60.00").startAuthTokenFetch();
        runFlow();
        assertFailedWith(MCWError.MCW_UNKNOWN_ERROR);
    }

    @Test
    public void initiateFailuresAreMappedFromTheNetworkAndTheHttpStatus() throws Exception {
        // An amount of zero is rejected at initiation as a bad request.
        flow("ATM-7", "0").startAuthTokenFetch();
        runFlow();
        assertFailedWith(MCWError.MCW_INITIATE_BAD_REQUEST_ERROR);

        McwAuthFlow forged = flow("ATM-7", "60.00");
        // Starts straight at initiation, skipping the token fetch, with a token the server did not
        // issue.
        forged.transaction.setOAuth2Token("forged");
        forged.startInitiateInteraction();
        runFlow();
        assertFailedWith(MCWError.MCW_INITIATE_AUTH_ERROR);

        runWithServerDown(() -> flow("ATM-7", "60.00").startInitiateInteraction());
        assertFailedWith(MCWError.MCW_INTERACTION_NETWORK_ERROR);

        ErrorDataContainer serverFault = new ErrorDataContainer();
        serverFault.setHttpStatusCode(500);
        // The error container is stored under key 1071, which the reply's arg2 points at. Its HTTP
        // status of 500 maps to the unknown error.
        session.setError(1071, serverFault);
        Message reply = Message.obtain();
        reply.arg1 = 2003;
        reply.arg2 = 1071;
        flow("ATM-7", "60.00").onNetworkEvent(reply);
        assertFailedWith(MCWError.MCW_UNKNOWN_ERROR);
    }
}
