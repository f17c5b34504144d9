package com.banking.bankinglibrary;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AccessTokenHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import bankserver.Await;
import session.UserSession;

/** Drives the app as a user and the system would: sign in, run the services it starts, open the screens it starts. */
public final class Shell {

    private Shell() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the services the app started, then the main looper, until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        Await.until(() -> {
            for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; ) {
                Robolectric.buildService(NetworkService.class, service).create().startCommand(0, 1);
            }
            return condition.getAsBoolean();
        });
    }

    /** The intent of the next activity of this type that the app started. */
    public static Intent next(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The next activity the app started, of the given type, created and resumed. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, next(type)).setup();
    }

    /** After a logout, waits until its LogoutWorker has ended the session at the bank, so no logout stays pending. */
    public static void awaitBankLogout() throws InterruptedException {
        UserSession session = UserSession.getInstance();
        until(() -> session.isLoggedIn() || session.getAccessToken() != null || AccessTokenHandler.getLogoutToken() == null);
    }

    /** Signs in from the sign-in screen as jdoe and waits until the app opens its next screen. */
    public static void signIn() throws InterruptedException {
        signIn("jdoe");
    }

    public static void signIn(String user) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_sign_in).performClick();
        until(login::isFinishing);
    }

    /** The status the bank answers a request under this token with: 401 once its session has ended. */
    public static int bankStatus(String token) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(System.getProperty("bank.server.url")
                + "/apigee/account-details").openConnection();
        call.setRequestMethod("POST");
        call.setRequestProperty("Authorization", "Bearer " + token);
        call.setDoOutput(true);
        call.getOutputStream().write("{}".getBytes());
        return call.getResponseCode();
    }

    /** The shown TextView with this text under the view, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
