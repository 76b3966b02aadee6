/*
 * Wraps a Runnable so that any Throwable it raises is logged at debug level and swallowed, not
 * propagated to the running thread.
 */
package com.norratra.ad.areautil;

import android.util.Log;

/**
 * 所有任务出异常时,进行捕获
 */
public final class TrackingRunnable implements Runnable {
    public final Runnable task;

    public TrackingRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Throwable t) {
            Log.d("TrackThreadUtil", t.toString());
        }
    }
}
