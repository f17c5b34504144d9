package com.banking.bankinglibrary.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import org.json.JSONException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.service.RequestFactory;
import m5.NetworkManager;

/**
 * Ends the session at the bank in the background: sends the logout request (1006) and waits for its reply.
 */
public class LogoutWorker extends Worker {

    public LogoutWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        CountDownLatch replied = new CountDownLatch(1);
        AtomicBoolean loggedOut = new AtomicBoolean();
        BaseRequestCreator creator = RequestFactory.createRequest(1006);
        NetworkManager.getInstance(getApplicationContext()).getRequestQueue().add(
                creator.createRequest(new BaseInfoObj(1006), reply -> {
                    try {
                        creator.parseResponse(reply);
                        loggedOut.set(true);
                    } catch (JSONException e) {
                        // An unreadable reply counts as a failed logout.
                    }
                    replied.countDown();
                }, error -> replied.countDown()));
        try {
            replied.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return loggedOut.get() ? Result.success() : Result.failure();
    }
}
