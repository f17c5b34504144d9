package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

import app.service.RequestFactory;
import m5.NetworkManager;
import session.UserSession;

/**
 * Sends the request queued in the session under the extra "requestId": RequestFactory gives its creator, the reply
 * is read into the session, and the listener registered under the id gets a Message on the main thread, arg1 the
 * {@link Status} code and arg2 the request type. On a failure the error is stored under the request type.
 */
public class NetworkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long requestId = intent == null ? -1 : intent.getLongExtra("requestId", -1);
        BaseInfoObj info = UserSession.getInstance().takeRequest(requestId);
        if (info == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        int type = info.getRequestType();
        BaseRequestCreator creator = RequestFactory.createRequest(type);
        if (creator == null) {
            fail(requestId, type, startId, error("UNKNOWN_REQUEST", "No request of type " + type, 0));
            return START_NOT_STICKY;
        }
        NetworkManager.getInstance(this).getRequestQueue().add(creator.createRequest(info, reply -> {
            try {
                creator.parseResponse(reply);
                UserSession.getInstance().setError(type, null);
                deliver(requestId, type, Status.STATUS_SUCCESS, startId);
            } catch (JSONException e) {
                fail(requestId, type, startId, error("PARSE_ERROR", e.getMessage(), 200));
            }
        }, error -> {
            if (error.networkResponse == null) {
                deliver(requestId, type, Status.STATUS_NETWORK_ERROR, startId);
            } else {
                fail(requestId, type, startId, readError(error.networkResponse));
            }
        }));
        return START_NOT_STICKY;
    }

    /** The server's error reply: its errorType, errorCode and errorMessage, and the HTTP status. */
    static ErrorDataContainer readError(NetworkResponse response) {
        ErrorDataContainer error = null;
        try {
            error = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), ErrorDataContainer.class);
        } catch (JsonParseException e) {
            // A reply that is no JSON error keeps only its status.
        }
        if (error == null) {
            error = new ErrorDataContainer();
        }
        error.setHttpStatusCode(response.statusCode);
        return error;
    }

    private static ErrorDataContainer error(String code, String message, int httpStatusCode) {
        ErrorDataContainer error = new ErrorDataContainer();
        error.setErrorCode(code);
        error.setErrorMessage(message);
        error.setHttpStatusCode(httpStatusCode);
        return error;
    }

    private void fail(long requestId, int type, int startId, ErrorDataContainer error) {
        UserSession.getInstance().setError(type, error);
        deliver(requestId, type, Status.STATUS_SERVER_ERROR, startId);
    }

    private void deliver(long requestId, int type, Status status, int startId) {
        NetworkEventListener listener = UserSession.getInstance().takeListener(requestId);
        if (listener != null) {
            Message msg = Message.obtain();
            msg.arg1 = status.getCode();
            msg.arg2 = type;
            listener.onNetworkEvent(msg);
        }
        stopSelf(startId);
    }
}
