package com.zaltatro.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * DebugLog's asynchronous xlog writer: lines logged on the main thread are handed to one background
 * thread, in order, so the main thread never waits on the xlog appender. Levels as DebugLog's:
 * 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 fatal.
 */
public class VideoLogger {

    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "kg-async-log");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void log(final int level, final String tag, final String msg) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                DebugLog.writeToXlog(level, tag, msg);
            }
        });
    }
}
