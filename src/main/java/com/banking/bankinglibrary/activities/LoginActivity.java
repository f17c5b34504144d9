/*
 * Signs in in two stages. First, SignInService checks the typed id and password synchronously, and
 * its message is shown either way. Only on success does onSignedIn clear the session and ask for
 * the access token through NetworkService. The token reply reaches a lambda listener. It either
 * shows the bank's error, or marks the user signed in, stores the trimmed id as the customer id,
 * and opens a pending app link or the accounts. In the second case it then finishes this screen,
 * so Back doesn't return to it.
 */
package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AccountNavigator;
import com.banking.bankinglibrary.utils.AppLinkEvent;
import com.banking.bankinglibrary.utils.AppLinkStore;
import com.banking.bankinglibrary.utils.Utils;

import session.UserSession;

import signin.SignInService;

/**
 * The launcher screen: a user id, a password and a Sign in button.
 */
public class LoginActivity extends Activity {

    /**
     * When this is true in the launching intent, onCreate shows the timed-out message.
     */
    public static final String EXTRA_TIMEOUT = "timeout";

    private EditText userId;
    private EditText password;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_title);
        setContentView(R.layout.activity_login);
        userId = findViewById(R.id.login_user_id);
        password = findViewById(R.id.login_password);
        message = findViewById(R.id.login_message);
        if (getIntent().getBooleanExtra(EXTRA_TIMEOUT, false)) {
            message.setText(R.string.login_session_timed_out);
        }
        findViewById(R.id.login_sign_in).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The untrimmed id goes to the sign-in service; onSignedIn trims it for the token request
        // and the customer id.
        SignInService.Result result = SignInService.signIn(userId.getText().toString(), password.getText().toString());
        message.setText(result.getMessage());
        if (result.isSuccess()) {
            onSignedIn(userId.getText().toString());
        }
    }

    /**
     * Called once the sign-in service accepted the user: the bank gives the session's access token, then the session
     * is signed in and the accounts open, or the app link that came in while signed out.
     */
    protected void onSignedIn(String user) {
        // A sign-in starts a fresh session: nothing that an earlier session loaded stays.
        UserSession.getInstance().clearData();
        // The password is read from the field again at this point rather than passed in.
        AuthTokenInfoObj request = new AuthTokenInfoObj(user.trim(), password.getText().toString());
        UserSession.getInstance().addRequest(request, request.getRequestId());
        // The listener captures the trimmed id, so the customer id set on success is the one the
        // token was asked for.
        UserSession.getInstance().registerListener(request.getRequestId(), reply -> onTokenReply(user.trim(), reply));
        startService(new Intent(this, NetworkService.class).putExtra("requestId", request.getRequestId()));
    }

    private void onTokenReply(String user, Message reply) {
        // Any code other than success shows the session's error for reply.arg2. It falls back to
        // login_failed when there is no error or it has no message, and the user stays here to try
        // again.
        if (reply.arg1 != NetworkEventListener.Status.STATUS_SUCCESS.getCode()) {
            ErrorDataContainer error = UserSession.getInstance().getError(reply.arg2);
            message.setText(error != null && error.getErrorMessage() != null
                    ? error.getErrorMessage() : getString(R.string.login_failed));
            return;
        }
        Utils.setUserLoggedIn(true);
        UserSession.getInstance().setCustomerId(user);
        // A link stored while signed out wins over the accounts screen; it is reopened through
        // AppLinkActivity as a VIEW intent for its URI.
        AppLinkEvent link = AppLinkStore.take();
        if (link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUri()), this, AppLinkActivity.class));
        } else {
            AccountNavigator.open(null, this, null);
        }
        finish();
    }
}
