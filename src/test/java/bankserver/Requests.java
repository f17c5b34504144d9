package bankserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.services.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import fragments.BaseFragment;
import session.UserSession;

/** Runs the NetworkService starts the app asked for, as the system would, until the condition holds. */
public final class Requests {

    private Requests() {
    }

    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Await.until(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(NetworkService.class, started).create().startCommand(0, 1);
            }
            return condition.getAsBoolean();
        });
    }

    /** Signs the user in at the stand-in bank server, so that later requests carry the user's token. */
    public static void signIn(String user) throws InterruptedException {
        UserSession.getInstance().setAccessToken(null);
        new BaseFragment().sendRequest(new AuthTokenInfoObj(user, "secret"), msg -> { });
        runUntil(() -> UserSession.getInstance().getAccessToken() != null);
    }

    /** Posts a JSON body to the stand-in bank server, as the bank's own systems do; expects 200. */
    public static void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(BankServer.SETTING) + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
