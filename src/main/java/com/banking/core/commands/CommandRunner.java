/*
 * Runs commands on one shared cached pool of daemon threads, all named "command", and keeps their
 * futures so cancelAll can cancel each of them. Each submit first drops the futures already done,
 * so the list holds only work that has not finished.
 */
package com.banking.core.commands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the app's background commands; logout cancels those still running.
 */
public final class CommandRunner {

    private static final CommandRunner INSTANCE = new CommandRunner();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "command");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Future<?>> running = new CopyOnWriteArrayList<>();

    private CommandRunner() {
    }

    public static CommandRunner getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable command) {
        running.removeIf(Future::isDone);
        Future<?> future = executor.submit(command);
        running.add(future);
        return future;
    }

    public void cancelAll() {
        // cancel(true) also interrupts a command that is running; a command that ignores
        // interruption runs on after the list is cleared.
        for (Future<?> future : running) {
            future.cancel(true);
        }
        running.clear();
    }
}
