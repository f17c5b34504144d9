/*
 * Clears the session token, registers an auth-token bean in the session under its request id, and
 * starts the network service with only that id in the intent. It then pumps the main looper until
 * a token appears.
 */
package bankserver;

import android.content.Intent;

import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.services.NetworkService;

import org.robolectric.Robolectric;

import session.UserSession;

/** Signs the user in through NetworkService, as the sign-in screen does, and waits for the session's token. */
public final class SignIn {

    private SignIn() {
    }

    public static void as(String userId) throws InterruptedException {
        // Clearing first means the wait below ends only on a newly issued token.
        UserSession.getInstance().setAccessToken(null);
        AuthTokenInfoObj request = new AuthTokenInfoObj(userId, "secret");
        UserSession.getInstance().addRequest(request, request.getRequestId());
        Robolectric.buildService(NetworkService.class, new Intent().putExtra("requestId", request.getRequestId()))
                .create().startCommand(0, 1);
        Await.until(() -> UserSession.getInstance().getAccessToken() != null);
    }
}
