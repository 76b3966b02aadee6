/*
 * Gathers ways to run a Runnable on another thread or at a later time. Most methods hand the task
 * straight to TaskExecutor. The rest use a main-looper Handler, a one-thread
 * ScheduledExecutorService, an RxJava timer, or the calling thread's MessageQueue idle hook. The
 * handler and the scheduler are built once, when the class is loaded, and every caller shares
 * them.
 */
package com.zaltatro.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ThreadUtils2 {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With one core thread, tasks given to executeOnScheduler and scheduleOnScheduler run one at a
     * time. Each thread is named "TU-", then a counter starting at 1, then the active thread count
     * at creation, for example "TU-1-12".
     */
    private final static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, new ThreadFactory() {
        final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable paramRunnable) {
            return new Thread(null, paramRunnable, "TU-" + this.threadNumber.getAndIncrement() + "-" + Thread.activeCount());
        }
    });

    private static final List<ScheduledFuture<?>> scheduledFutures = Collections.synchronizedList(new ArrayList<>());
    public static void runOnWorkerThread(Runnable runnable) {
        TaskExecutor.runOnWorkerThread(runnable);
    }
    public static void executeOnScheduler(Runnable paramRunnable) {
        scheduler.execute(paramRunnable);
    }

    /**
     * The ScheduledFuture is not returned, so callers of this method get no handle to cancel the
     * task.
     */
    public static void scheduleOnScheduler(final Runnable runable, final long delay, final TimeUnit timeUnit){
        scheduler.schedule(runable, delay, timeUnit);
    }

    /**
     * Callers share this executor, so shutting it down stops executeOnScheduler and
     * scheduleOnScheduler for everyone.
     */
    public static ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The task goes ahead of messages already waiting on the main looper, so it runs before
     * earlier posts.
     */
    public static void postAtFrontOfMainQueue(Runnable runnable) {
        mainHandler.postAtFrontOfQueue(runnable);
    }

    public static void postOnMainThread(Runnable paramRunnable) {
        TaskExecutor.postOnMainThread(paramRunnable);
    }

    /**
     * Waits delay milliseconds on an Rx timer, then runs the task. Any Throwable it throws is
     * caught and dropped, so failures leave no trace.
     */
    public static void runOnIoAfterDelay(final Runnable runnable, @IntRange(from = 0, to = Long.MAX_VALUE) long delay) {
        Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long paramAnonymousLong) {
                try {
                    runnable.run();
                    return;
                } catch (Throwable localThrowable) {
                }
            }
        });
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        TaskExecutor.postDelayed(runnable, delayMillis);
    }

    public static void runWhenIdle(final Runnable runnable) {
        // The handler is registered on the calling thread's own queue. With no Looper on that
        // thread, or a null runnable, nothing is scheduled.
        if (Looper.myLooper() != null && runnable != null) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public boolean queueIdle() {
                    runnable.run();
                    // Returning false removes the handler after its first call, so the task runs
                    // once, the next time the queue goes idle.
                    return false;
                }
            });
        }
    }

    public static void runOnIoThread(Runnable runnable) {
        TaskExecutor.runOnIoThread(runnable);
    }

    public static void runOnBackgroundThread(Runnable paramRunnable) {
        TaskExecutor.runOnBackgroundThread(paramRunnable);
    }

    public static void runInBackground(Runnable runnable) {
        TaskExecutor.runInBackground(runnable);
    }

    public static void post(Runnable runnable) {
        TaskExecutor.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        TaskExecutor.runOnUiThread(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        TaskExecutor.removeCallbacks(runnable);
    }
}
