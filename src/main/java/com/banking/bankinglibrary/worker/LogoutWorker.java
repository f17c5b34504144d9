package com.banking.bankinglibrary.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.AccessTokenHandler;

import org.json.JSONException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.service.RequestFactory;
import m5.NetworkManager;
import session.UserSession;

/**
 * Ends the session at the bank: sends the logout request (1006) with the token of the session that was signed out,
 * else of the session in use (which then drops its token). Succeeds once the bank has answered, or when no session
 * is left to end; asks to be retried when the bank could not be reached or failed.
 */
public class LogoutWorker extends Worker {

    private static final long TIMEOUT_SECONDS = 30;

    public LogoutWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        String token = AccessTokenHandler.getLogoutToken();
        if (token == null) {
            return Result.success();
        }
        BaseRequestCreator creator = RequestFactory.createRequest(1006);
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean ended = new AtomicBoolean();
        Request<String> request = creator.createRequest(new BaseInfoObj(1006), reply -> {
            if (token.equals(UserSession.getInstance().getAccessToken())) {
                try {
                    // The session still in use was the one ended: the reply drops its token.
                    creator.parseResponse(reply);
                } catch (JSONException e) {
                    UserSession.getInstance().setAccessToken(null);
                }
            }
            ended.set(true);
            done.countDown();
        }, error -> done.countDown());
        try {
            request.getHeaders().put("Authorization", "Bearer " + token);
            NetworkManager.getInstance(getApplicationContext()).getRequestQueue().add(request);
            done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return Result.retry();
        }
        if (!ended.get()) {
            return Result.retry();
        }
        AccessTokenHandler.onLoggedOut(token);
        return Result.success();
    }
}
