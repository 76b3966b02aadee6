package com.zaltatro.ktv.android.common.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds the single background thread the ktv download speed check runs its state changes on, so
 * they never run at the same time.
 */
public class MsgTextUtils {
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ktv-msg-scheduler");
        thread.setDaemon(true);
        return thread;
    });
}
