package com.banking.bankinglibrary.utils;

import android.os.Handler;
import android.os.Looper;

import com.banking.R;

import x6.ActivityCallback;

/**
 * The session's inactivity countdown. Each restart begins it anew; when it runs out, the screen listening is asked
 * to log out with the inactivity timeout type. The timeout is the FI's setting, in minutes.
 */
public final class SessionTimer {

    public static final int TIMEOUT_INACTIVITY = 1;

    private static final SessionTimer INSTANCE = new SessionTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = this::expire;
    private ActivityCallback listener;
    private long lastActiveTime;

    private SessionTimer() {
    }

    public static SessionTimer getInstance() {
        return INSTANCE;
    }

    public long getTimeoutMillis() {
        return Utils.getAppContext().getResources().getInteger(R.integer.session_timeout_minutes) * 60_000L;
    }

    public void setListener(ActivityCallback listener) {
        this.listener = listener;
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    /** A touch or key counts as activity, unless the timeout has already passed since the last one. */
    public void onUserInteraction() {
        long now = System.currentTimeMillis();
        if (!isExpired(now)) {
            lastActiveTime = now;
        }
    }

    public void start() {
        lastActiveTime = System.currentTimeMillis();
        handler.removeCallbacks(expiry);
        handler.postDelayed(expiry, getTimeoutMillis());
    }

    /** Runs the countdown on from the last activity (at once when already past), or anew before any activity. */
    public void resume(long now) {
        handler.removeCallbacks(expiry);
        handler.postDelayed(expiry, getTimeoutMillis() - (lastActiveTime > 0 ? now - lastActiveTime : 0));
    }

    public void restart() {
        start();
    }

    public void cancel() {
        handler.removeCallbacks(expiry);
    }

    public void stop() {
        cancel();
    }

    /** Whether the timeout has passed since the last activity; never before any activity was stamped. */
    public boolean isExpired(long now) {
        return lastActiveTime > 0 && now - lastActiveTime >= getTimeoutMillis();
    }

    private void expire() {
        if (listener != null) {
            listener.handleLogoutRequest(TIMEOUT_INACTIVITY);
        }
    }
}
