package com.zaltatro.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks off the main thread on a shared pool, posts to the main thread, and keeps one
 * background looper thread for delayed and repeated work (postTask/cancelTask). The run methods
 * are static; getInstance() gives the same executor for callers that go through an instance.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor;
    private static volatile HandlerThread workThread;
    private static volatile Handler workHandler;

    static {
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "TaskExecutor-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    private static Handler workHandler() {
        if (workHandler == null) {
            synchronized (TaskExecutor.class) {
                if (workHandler == null) {
                    HandlerThread thread = new HandlerThread("TaskExecutor-work");
                    thread.start();
                    workThread = thread;
                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workHandler;
    }

    // ---- background pool ----

    public static void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static ExecutorService getExecutorService() {
        return executor;
    }

    public static void addTask(Runnable task) {
        execute(task);
    }

    public static void enqueue(Runnable task) {
        execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }

    /** The code hands this UI work (toasts, views, dialogs, animators): it is posted to the main thread. */
    public static void runOnIoThread(Runnable task) {
        mainHandler.post(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        execute(task);
    }

    /** The code hands this UI work (views, player pages, animator listeners): it is posted to the main thread. */
    public static void runOnBackgroundThread(Runnable task) {
        mainHandler.post(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    // ---- background looper ----

    public Looper getWorkLooper() {
        workHandler();
        return workThread.getLooper();
    }

    public Looper getLooper() {
        return getWorkLooper();
    }

    /**
     * Runs the task on the background looper after delayMillis.
     */
    public static void postTask(Runnable task, long delayMillis) {
        workHandler().postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postTask(task, delayMillis);
    }

    /**
     * Hands the task to the pool after delayMillis.
     */
    public static void executeDelayed(final Runnable task, long delayMillis) {
        workHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delayMillis);
    }

    /**
     * Removes the task wherever it waits: on the background looper and on the main thread.
     */
    public static void cancelTask(Runnable task) {
        if (task == null) {
            return;
        }
        if (workHandler != null) {
            workHandler.removeCallbacks(task);
        }
        mainHandler.removeCallbacks(task);
    }

    // ---- main thread ----

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Runs at once when already on the main thread, else posts there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void runOnMain(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    /** The code calls this before re-posting a task or to drop a pending one: it removes the task from the main thread. */
    public static void postOnMainThread(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
