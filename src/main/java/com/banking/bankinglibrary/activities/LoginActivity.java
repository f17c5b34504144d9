package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import signin.SignInService;

/**
 * The launcher screen: a user id, a password and a Sign in button.
 */
public class LoginActivity extends Activity {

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
        SignInService.Result result = SignInService.signIn(userId.getText().toString(), password.getText().toString());
        message.setText(result.getMessage());
        if (result.isSuccess()) {
            onSignedIn(userId.getText().toString());
        }
    }

    /** Called once the sign-in service accepted the user. */
    protected void onSignedIn(String user) {
    }
}
