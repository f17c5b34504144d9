package com.banking.bankinglibrary.utils;

import android.os.SystemClock;

/**
 * The session's inactivity timer: start() begins the count from now, stop() ends it.
 */
public final class SessionTimer {

    private static final SessionTimer INSTANCE = new SessionTimer();

    private long startedAt;
    private boolean running;

    private SessionTimer() {
    }

    public static SessionTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        startedAt = SystemClock.elapsedRealtime();
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }
}
