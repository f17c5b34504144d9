/*
 * Receives an incoming link, acts on it and finishes right away on every path. An unsupported link
 * is only logged. Without a logged-in session, the link is saved with its arrival time and the
 * login screen opens. Otherwise the parser opens the link directly when it can. If it cannot, the
 * session is marked as an app link launch, and AppLinkHandler prepares and processes the link,
 * passing its result to onAppLinkResult for navigation.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.banking.bankinglibrary.utils.AppLinkEvent;
import com.banking.bankinglibrary.utils.AppLinkHandler;
import com.banking.bankinglibrary.utils.AppLinkNavigator;
import com.banking.bankinglibrary.utils.AppLinkParser;
import com.banking.bankinglibrary.utils.AppLinkStore;
import com.banking.bankinglibrary.utils.Utils;

import f8.UserSession;
import l9.AppLinkHelper;

/**
 * App link activity.
 * If not logged in the link is stored and the login screen opens, otherwise the link is handled.
 */
public class AppLinkActivity extends BaseLinkActivity {

    private static final String TAG = "AppLinkActivity";

    public AppLinkHelper appLinkHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.logDebug(TAG, "App Link received: " + getIntent().getData());
        AppLinkParser parser = new AppLinkParser(this);
        AppLinkHandler handler;

        if (parser.isSupported(getIntent().getData())) {
            if (! UserSession.getInstance().isLoggedIn()){

                logAppLinkReceived();
                openLogin();
            } else {
                if (parser.canOpenDirectly(getIntent().getData())){
                    parser.openDirectly(this, getIntent().getData());
                } else {
                    // Set before prepare and process run on the link.
                    UserSession.getInstance().setAppLinkLaunch(true);
                    handler = new AppLinkHandler(this);


                    handler.prepare(getIntent().getData());

                    handler.process(getIntent().getData(), message -> onAppLinkResult(message));

                }
            }
        } else {
            Utils.logDebug(TAG, "Not supported App Link: " + getIntent().getData());
        }
        // Runs on every branch, including after process has started, so the result callback may
        // arrive after finish.
        finish();
    }

    public final void onAppLinkResult(Message msg) {
        // msg.obj must be an AppLinkHelper or the cast throws.
        appLinkHelper = (AppLinkHelper) msg.obj;
        AppLinkNavigator.navigate(appLinkHelper, this, null);
    }

    public final void openLogin() {
        //Open Login screen since user is already logged out.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public final void logAppLinkReceived() {
        // Called only after the link data has passed isSupported.
        String uri = getIntent().getData().toString();

        AppLinkEvent event = new AppLinkEvent(uri, System.currentTimeMillis());
        AppLinkStore.save(event);
    }
}
