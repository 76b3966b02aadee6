package com.ixtatix.star.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's queued work (network change dispatch of NetworkMonitor2, ApiClient's request
 * tasks) one task at a time, in order, on a background thread of its own.
 */
public final class CallbackDispatcher {

    private static volatile CallbackDispatcher instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
