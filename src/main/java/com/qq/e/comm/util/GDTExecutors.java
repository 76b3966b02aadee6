/*
 * Supplies the SDK's thread pools: an IO pool and a splash-select pool built once at class load, a
 * scheduled executor, and factory methods for further pools. `getIO` and `getSplashSelectExecutor`
 * first check the remote flag "isUseFlowThreadpool"; when it is 1 they return the executor from
 * StubVisitor, otherwise they re-read the pool's maximum size from settings and return the static
 * pool. Every pool gets its threads from GDTDefaultThreadFactory, which names them, forces
 * non-daemon normal priority, and wraps tasks in SafeRunnable when the crash-report flag is 1. The
 * max-size and flag lookups all read GDTADManager's settings object and fall back to defaults when
 * it is null.
 */
package com.qq.e.comm.util;

import com.qq.e.comm.StubVisitor;
import com.qq.e.comm.managers.GDTADManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 内部使用的线程池
 */

public class GDTExecutors {

    private static final String DEFAULT_NAME = "default";

    // SCHEDULED_EXECUTOR 不受限流线程池控制
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR;
    public static ThreadPoolExecutor IO;
    public static ThreadPoolExecutor SPLASH_SELECT_EXECUTOR;

    static {

        // With zero core threads and a SynchronousQueue, each task needs an idle thread or a new
        // one up to the maximum; past that, execute throws RejectedExecutionException, which this
        // override logs instead of passing on. Idle threads exit after 10 seconds.
        IO = new ThreadPoolExecutor(0, getThreadPoolMaxSize("io_maximum_pool_size"), 10,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new GDTDefaultThreadFactory("IO")) {
            @Override
            public void execute(Runnable command) {
                try {
                    super.execute(command);
                } catch (Throwable e) {
                    GDTLogger.e("IO execute error:", e);
                }
            }
        };

                // Built the same way as IO, with its own settings key for the maximum and its own
                // thread name.
                SPLASH_SELECT_EXECUTOR =
                new ThreadPoolExecutor(0, getThreadPoolMaxSize("splash_maximum_pool_size"), 10,
                        TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                        new GDTDefaultThreadFactory("SplashSelect")) {
                    @Override
                    public void execute(Runnable command) {
                        try {
                            super.execute(command);
                        } catch (Throwable e) {
                            GDTLogger.e("SplashSelect execute error:",
                                    e);
                        }
                    }
                };

        // Created with zero core threads.
        SCHEDULED_EXECUTOR =
                new ScheduledThreadPoolExecutor(0,
                        new GDTDefaultThreadFactory("SCHEDULED_EXECUTOR"));

    }

    /**
     * The deprecated overloads name their threads with "default".
     */
    @Deprecated
    public static ThreadPoolExecutor newFixHttpClientThreadExecutor(int corePoolSize, int maximumPoolSize) {
        return newFixHttpClientThreadExecutor(corePoolSize, maximumPoolSize, DEFAULT_NAME);
    }

    @Deprecated
    public static ThreadPoolExecutor newNoCoreSingleThreadExecutor() {
        return newNoCoreSingleThreadExecutor(DEFAULT_NAME);
    }

    @Deprecated
    public static ScheduledThreadPoolExecutor newScheduledExecutorService(int corePoolSize,
            int maximumPoolSize) {
        return newScheduledExecutorService(corePoolSize, maximumPoolSize, DEFAULT_NAME);
    }

    public static ThreadPoolExecutor newFixHttpClientThreadExecutor(int corePoolSize, int maximumPoolSize,
            String threadPollName) {
        // Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue rather than
        // starting threads beyond corePoolSize; tasks rejected after shutdown go to
        // TGDiscardPolicy and are dropped silently.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                10,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new GDTDefaultThreadFactory(threadPollName),
                new TGDiscardPolicy());
        try {
            // Lets core threads also exit after 10 idle seconds; if this call fails the error is
            // only printed and the pool is still returned.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return threadPoolExecutor;
    }

    public static ThreadPoolExecutor newNoCoreSingleThreadExecutor(String threadPollName) {
        // A single worker started on demand runs tasks one at a time in submission order and exits
        // after 10 idle seconds.
        return new ThreadPoolExecutor(
                0,
                1,
                10,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new GDTDefaultThreadFactory(threadPollName));
    }

        public static ScheduledThreadPoolExecutor newScheduledExecutorService(int corePoolSize,
            int maximumPoolSize, String threadPollName) {
        return new GDTScheduledThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                new GDTDefaultThreadFactory(threadPollName));
    }

    private static ExecutorService getFlowIOExecutorService(){
        // Returns null when the flow flag is off, which tells callers to fall back to the static
        // pools.
        if(isUseFlowThreadPool()){
            return StubVisitor.getInstance().getIOExecutorService();
        }
        return null;
    }


    public static ExecutorService getIO() {
        ExecutorService executorService = getFlowIOExecutorService();
        if(null == executorService){
            // The maximum is re-read on every call, so a changed remote value applies to later
            // tasks.
            IO.setMaximumPoolSize(getThreadPoolMaxSize("io_maximum_pool_size"));
            executorService = IO;
        }
        return executorService;
    }

    public static ScheduledExecutorService getScheduledExecutorService() {
        return SCHEDULED_EXECUTOR;
    }

    public static ExecutorService getSplashSelectExecutor() {
        ExecutorService executorService = getFlowIOExecutorService();
        if(null == executorService){
            SPLASH_SELECT_EXECUTOR.setMaximumPoolSize(getThreadPoolMaxSize("splash_maximum_pool_size"));
            executorService = SPLASH_SELECT_EXECUTOR;
        }
        return executorService;
    }


    /**
     * Rejected tasks are dropped without an exception or a log entry.
     */
    public static class TGDiscardPolicy extends ThreadPoolExecutor.DiscardPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {

        }
    }
    /**
     * 对 Runnable 运行时可能抛出的异常与错误进行捕捉处理，防止程序崩溃
     */

    private static class SafeRunnable implements Runnable {
        private final static String TAG = "SafeRunnable ";
        private final Runnable mRunnable;

        SafeRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            // A null task is reported instead of failing with a NullPointerException on the worker
            // thread.
            if (mRunnable == null) {
                GDTLogger.report(TAG + "SDK Catch error:"
                        + " runnable is null ", null);
            } else {
                try {
                    mRunnable.run();
                } catch (Throwable t) {
                    // Any throwable from the task is reported and swallowed, so it does not
                    // propagate out of the thread's run method.
                    GDTLogger.report(TAG + "SDK Catch error:", t);
                }
            }
        }
    }

    public static class GDTDefaultThreadFactory implements ThreadFactory {
        /**
         * Both counters are static and shared by all factories, so numbers are global across
         * pools; the first factory created, "IO", gets prefix "AMS-IO0-thread-" and its first
         * thread is "AMS-IO0-thread-0".
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(0);
        private static final AtomicInteger threadNumber = new AtomicInteger(0);
        private final ThreadGroup group;
        private final String namePrefix;
        private final String currentThreadPollName;

        public GDTDefaultThreadFactory(String threadPollName) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
                    .getThreadGroup();
            namePrefix = "AMS-" + threadPollName
                    + poolNumber.getAndIncrement() + "-thread-";
            currentThreadPollName = threadPollName;
        }

    @Override
    public Thread newThread(Runnable r) {
            // Whether to wrap is decided once per thread, when it is created; a stack size of 0
            // gives no size hint.
            Thread thread =
                    new Thread(group, isEnableCrashReport() ? new SafeRunnable(r) : r,
                    namePrefix + threadNumber.getAndIncrement(), 0);
            GDTLogger.d("StubThread pollName = "
                    + currentThreadPollName
                    + "=ThreadName="
                    + namePrefix + threadNumber.get());
            // A new thread inherits daemon status and priority from the creating thread, so both
            // are reset here.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }


    private static Integer getThreadPoolMaxSize(String threadPoolKey) {
        // Integer.MAX_VALUE is the fallback when the settings object is null, the key is absent,
        // or the lookup throws.
        int maxSize = Integer.MAX_VALUE;
        try {
            if (GDTADManager.getInstance().getSm() != null) {
                maxSize =
                        GDTADManager.getInstance().getSm().getInteger(threadPoolKey, Integer.MAX_VALUE);
            }
        } catch (Exception e) {
            GDTLogger.e(threadPoolKey + " getThreadPoolMaxSize error:", e);
        }
        return maxSize;
    }

    private static boolean isEnableCrashReport() {
        // The crash-report wrapper is used only when the remote value is exactly 1.
        return
                (GDTADManager.getInstance() != null && GDTADManager.getInstance().getSm() != null
                        && GDTADManager.getInstance().getSm()
                        .getInteger("reprotThreadPoolException", 0) == 1);
    }

    private static boolean isUseFlowThreadPool() {
        return
                (GDTADManager.getInstance() != null && GDTADManager.getInstance().getSm() != null
                        && GDTADManager.getInstance().getSm()
                        .getInteger("isUseFlowThreadpool", 0) == 1);
    }

}
