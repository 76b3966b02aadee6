/*
 * Runs an optional task, logging any exception it throws, and then counts down its CountDownLatch.
 */
package com.norratra.ad.util2;

import com.norratra.ad.log3.CoreLog;

import java.util.concurrent.CountDownLatch;

public final class CountDownTask implements Runnable {
    public final Runnable task;
    public final CountDownLatch latch;

    public CountDownTask(Runnable runnable, CountDownLatch countDownLatch) {
        this.task = runnable;
        this.latch = countDownLatch;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Runnable runnable = this.task;
            if (runnable != null) {
                runnable.run();
            }
        } catch (Throwable e) {
            CoreLog.logException("Utils", "executeTasksAsync:error", e);
        } finally {
            // Counting down in finally releases the latch even when the task is null or throws, so
            // waiting threads are not left blocked by one failure.
            this.latch.countDown();
        }
    }
}
