/*
 * Runs the network service against the bank test server, sending a request the way a screen does
 * and reading the reply message that a session listener receives. send queues the request in the
 * session, starts the service by intent, then builds and starts the captured service itself, waits
 * for the reply and checks that it names the request type. Configuration is cleared before each
 * test so the server address is read again from the system property, which the no-connection test
 * points at a closed port and then restores.
 */
package com.banking.bankinglibrary.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import app.service.ConfigurationAccess;
import bankserver.Await;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    /**
     * Both the test and the service use this shared session, so tokens and errors carry over
     * between sends within a test.
     */
    private final UserSession session = UserSession.getInstance();
    private Message reply;

    @Before
    public void setUp() {
        ConfigurationAccess.clearConfiguration();
        // Each test starts with no token, so a logout sent first has no session to end.
        session.setAccessToken(null);
    }

    /** Queues the request and starts the service as a screen does, then runs the service the system would start. */
    private Message send(BaseInfoObj request) throws InterruptedException {
        // Cleared before each send so the wait below cannot pass on an earlier reply.
        reply = null;
        session.addRequest(request, request.getRequestId());
        // The listener keeps a copy of the message, so the assertions read an instance of their
        // own.
        session.registerListener(request.getRequestId(), msg -> reply = Message.obtain(msg));
        Utils.getAppContext().startService(new Intent(Utils.getAppContext(), NetworkService.class)
                .putExtra("requestId", request.getRequestId()));
        // Under Robolectric, startService only records the intent, so the test takes it and runs
        // the service with it.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NetworkService.class, started).create().startCommand(0, 1);
        Await.until(() -> reply != null);
        // arg2 echoes the request type, and the tests read the result code from arg1.
        assertEquals(request.getRequestType(), reply.arg2);
        return reply;
    }

    @Test
    public void signInThenLogoutSucceedAndASecondLogoutGetsTheServersError() throws Exception {
        // 2002 is success; sign-in stores a token and logout clears it.
        assertEquals(2002, send(new AuthTokenInfoObj("jdoe", "secret")).arg1);
        assertNotNull(session.getAccessToken());

        assertEquals(2002, send(new BaseInfoObj(1006)).arg1);
        assertNull(session.getAccessToken());

        // Logging out again with no token gets a 2003 server error, kept in the session under the
        // logout type 1006.
        assertEquals(2003, send(new BaseInfoObj(1006)).arg1);
        ErrorDataContainer error = session.getErrorData(1006);
        assertEquals(401, error.getHttpStatusCode());
        assertEquals("SESSION_INVALID", error.getErrorCode());
        assertEquals("The session is not valid", error.getErrorMessage());
    }

    @Test
    public void aMissingFieldIsAServerError() throws Exception {
        // An empty password is refused by the server with MISSING_FIELD, and no token is stored.
        assertEquals(2003, send(new AuthTokenInfoObj("jdoe", "")).arg1);
        assertEquals("MISSING_FIELD", session.getError(1025).getErrorCode());
        assertNull(session.getAccessToken());
    }

    @Test
    public void noConnectionIsANetworkError() throws Exception {
        String server = System.getProperty("bank.server.url");
        int closedPort;
        // Port 0 binds a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Keeps the URL up to and including its last colon and puts the closed port after it.
        System.setProperty("bank.server.url", server.substring(0, server.lastIndexOf(':') + 1) + closedPort);
        try {
            // Cleared so the service reads the changed address rather than a stored configuration.
            ConfigurationAccess.clearConfiguration();
            assertEquals(2007, send(new AuthTokenInfoObj("jdoe", "secret")).arg1);
        } finally {
            // Restored in finally so a failed assertion cannot leave the closed port for later
            // tests.
            System.setProperty("bank.server.url", server);
            ConfigurationAccess.clearConfiguration();
        }
    }
}
