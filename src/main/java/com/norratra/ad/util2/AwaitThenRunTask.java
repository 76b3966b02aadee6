/*
 * A Runnable that blocks on a CountDownLatch and then runs its task, logging any failure instead
 * of throwing.
 */
package com.norratra.ad.util2;

import com.norratra.ad.log3.CoreLog;

import java.util.concurrent.CountDownLatch;

public final class AwaitThenRunTask implements Runnable {
    public final CountDownLatch latch;
    public final Runnable task;

    public AwaitThenRunTask(Runnable runnable, CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
        this.task = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // If the wait is interrupted or fails, the task still runs. The interrupt flag is
            // restored so later blocking calls on this thread can see it.
            this.latch.await();
        } catch (InterruptedException e) {
            CoreLog.logException("Utils", "executeTasksAsync:error", e);
            Thread.currentThread().interrupt();
        } catch (Throwable e) {
            CoreLog.logException("Utils", "executeTasksAsync:error", e);
        }
        try {
            this.task.run();
        } catch (Throwable e) {
            CoreLog.logException("Utils", "executeTasksAsync:error", e);
        }
    }
}
