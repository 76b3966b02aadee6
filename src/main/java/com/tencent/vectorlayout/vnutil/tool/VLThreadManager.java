/*
 * Central place for running work on a few kinds of threads: a fixed pool and a bounded IO pool for
 * background tasks, one DOM HandlerThread per instance, a lazily started shared HandlerThread for
 * sub posts, and the main looper. The instance is normally reached through getInstance, whose
 * constructor builds both pools unless setTaskExecutor or setIoExecutor already installed external
 * ones; those setters shut down only pools this class built itself. The sync helpers run a task
 * inline when already on the target looper, otherwise post a FutureTask to the DOM or main handler
 * and block until it finishes, turning any failure into null.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.vectorlayout.vnutil.Pair;
import com.tencent.vectorlayout.vnutil.VLEnvironment;
import com.tencent.vectorlayout.vnutil.trace.VLSystrace;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 外部线程管理器，统一管理线程、Looper等，方便监控线程使用情况，并管理和安排任务执行
 */
@SdkMark(code = 111)
public class VLThreadManager {

    /**
     * 用于存放单例
     */
    private static VLThreadManager sInstance;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Class-wide handler bound to the main looper and created at class load, so every main-thread
     * post and removal goes through one queue whichever instance is used.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    public static final String GLOABL_HANDLER_THREAD = "ThreadManager-Handler-Thread";

    /**
     * Handler and thread behind postSub, postDelayedSub and removeCallbackSub; both are static and
     * created on first use by ensureHandlerCreated, so all instances share one background looper.
     */
    private static volatile Handler globalThreadHandler;
    private static volatile HandlerThread handlerThread;

    /**
     * Executors actually used by execTask and execIo; they may be the pools built by the
     * constructor or ones supplied through the setters.
     */
    private static volatile ExecutorService taskExecutor;
    private static volatile ExecutorService ioExecutor;

    /**
     * Pools this class created itself, kept apart so a setter knows which pool it owns and may
     * shut down; cleared once replaced, so an externally supplied pool is never shut down here.
     */
    private static volatile ExecutorService myTaskExecutor;
    private static volatile ExecutorService myIoExecutor;

    /**
     * One counter shared by both thread factories, so Task- and IO- thread names come from a
     * single sequence starting at 1; reset whenever the constructor runs.
     */
    private static AtomicInteger counter;

    private final HandlerThread mDomThread;
    private final Handler mDomThreadHandler;

    private final Looper mDomLooper;
    private final Looper mMainLooper;

    public void execOnDomThreadSync(final Runnable task) {
        if (task == null) {
            return;
        }
        // Wrapping the Runnable in a Callable lets it reuse the blocking path; the result is
        // always null.
        execOnDomThreadSync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                task.run();
                return null;
            }
        });
    }

    public void execOnUiThreadSync(final Runnable task) {
        if (task == null) {
            return;
        }
        execOnUiThreadSync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                task.run();
                return null;
            }
        });
    }

    public <T> T execOnDomThreadSync(Callable<T> callable) {
        return execOnTargetThreadSync(callable, mDomLooper);
    }

    public <T> T execOnUiThreadSync(Callable<T> callable) {
        return execOnTargetThreadSync(callable, mMainLooper);
    }

    /**
     * 构造函数
     */
    private VLThreadManager() {
        // 核心线程数
        int coreSize = Runtime.getRuntime().availableProcessors();
        counter = new AtomicInteger(1);
        // Stack size in bytes requested for every pool thread; the VM may treat it only as a hint.
        int stackSize = 65536;

        // Built only when no executor was installed earlier through setTaskExecutor, which is
        // static and can run before the first getInstance.
        if (taskExecutor == null) {
            taskExecutor = myTaskExecutor = Executors.newFixedThreadPool(coreSize, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(null, r, "Task-Thread-" + counter.getAndIncrement(), stackSize);
                }
            });
        }

        if (ioExecutor == null) {
            // Example with 8 processors: max(8*2+1, 4)*2 = 34, so a 64-bit process gets core 8 and
            // max 34, while other processes get (4, 20) after the 0.6 scaling.
            Pair<Integer, Integer> sizes = optPoolSize(8, Math.max(coreSize * 2 + 1, 4) * 2);
            // With the 32-slot queue, threads beyond the core count start only once the queue is
            // full, idle extra threads end after 10 seconds, and a task arriving when both the
            // queue and the max thread count are full is rejected with a
            // RejectedExecutionException under the default policy.
            ioExecutor = myIoExecutor = new ThreadPoolExecutor(sizes.first, sizes.second, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(32),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(null, r, "IO-Thread-" + counter.getAndIncrement(),
                                    stackSize);
                        }
                    });
        }

        mDomThread = new HandlerThread("VL-DOM-Thread");
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its looper; the DOM handler then posts onto that thread.
        mDomThread.start();
        mDomLooper = mDomThread.getLooper();
        mDomThreadHandler = new Handler(mDomLooper);
        mMainLooper = Looper.getMainLooper();
    }

    private void ensureHandlerCreated() {
        // The thread is ensured first because the handler needs its looper.
        ensureHandlerThread();
        if (globalThreadHandler == null) {
            synchronized (VLThreadManager.class) {
                // Checked again under the lock so racing callers build only one handler; the
                // volatile field makes the published handler visible to other threads.
                if (globalThreadHandler == null) {
                    globalThreadHandler = new Handler(handlerThread.getLooper());
                }
            }
        }

    }

    private void ensureHandlerThread() {
        if (handlerThread == null) {
            synchronized (VLThreadManager.class) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread(GLOABL_HANDLER_THREAD);
                    handlerThread.start();
                }
            }
        }
    }

    private <T> T execOnTargetThreadSync(Callable<T> callable, Looper targetLooper) {
        if (callable == null) {
            return null;
        }
        try {
            // Running inline on the target looper avoids posting to the own queue and then
            // blocking on it, which would never complete.
            if (Looper.myLooper() == targetLooper) {
                return callable.call();
            } else {
                FutureTask<T> futureTask = new FutureTask<>(callable);
                // Only the two loopers held by this instance are accepted; any other looper throws
                // here and, being caught below, yields null.
                if (targetLooper == mMainLooper) {
                    postMain(futureTask);
                } else if (targetLooper == mDomLooper) {
                    postDom(futureTask);
                } else {
                    throw new IllegalArgumentException("Only support Dom and Ui thread");
                }
                // Blocks the calling thread until the target thread has run the task, then returns
                // its result or rethrows its failure wrapped in an ExecutionException.
                return futureTask.get();
            }
        } catch (Exception exception) {
            // Exceptions from the task, from interruption while waiting, or from an unsupported
            // looper all end here, so a null result can mean either a null return or a failure.
            return null;
        }
    }

    /**
     * 获取可用的线程池，如果不存在则会创建
     *
     * @return VLThreadManager实例
     */
    public static VLThreadManager getInstance() {
        // Double-checked locking on the class; the first caller builds the pools and the DOM
        // thread.
        if (sInstance == null) {
            synchronized (VLThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new VLThreadManager();
                }
            }
        }
        return sInstance;
    }

    private Pair<Integer, Integer> optPoolSize(int coreSize, int maxSize) {
        // 非64位进程时，线程池大小按0.6的比例缩减
        if (SystemInfoUtils.isForkFromZygote64(VLEnvironment.getApplicationContext())) {
            return new Pair<>(coreSize, maxSize);
        }
        // Example: coreSize 8 gives (int)4.8 = 4 and maxSize 34 gives (int)20.4 = 20; a coreSize
        // of 1 truncates to 0 and is raised back to 1 below, and the max is lifted to the core if
        // it falls under it.
        int adjustedCoreSize = (int) (coreSize * 0.6f);
        if (coreSize > 0 && adjustedCoreSize <= 0) {
            adjustedCoreSize = 1;
        }
        int adjustedMaxSize = (int) (maxSize * 0.6f);
        if (adjustedCoreSize > adjustedMaxSize) {
            adjustedMaxSize = adjustedCoreSize;
        }
        return new Pair<>(adjustedCoreSize, adjustedMaxSize);
    }

    @Deprecated
    public static void setInstance(VLThreadManager instance) {
        synchronized (VLThreadManager.class) {
            sInstance = instance;
        }
    }

    /**
     * Swaps the executor and takes the owned pool under the class lock, then shuts the old owned
     * pool down outside it; shutdown lets already queued tasks finish. A null argument is ignored.
     */
    public static void setIoExecutor(ExecutorService executorService) {
        if (executorService != null) {
            ExecutorService temp;
            synchronized (VLThreadManager.class) {
                ioExecutor = executorService;
                temp = myIoExecutor;
                myIoExecutor = null;
            }
            if (temp != null) {
                temp.shutdown();
            }
        }
    }

    /**
     * Same swap rule as setIoExecutor, applied to the task pool.
     */
    public static void setTaskExecutor(ExecutorService executorService) {
        if (executorService != null) {
            ExecutorService temp;
            synchronized (VLThreadManager.class) {
                taskExecutor = executorService;
                temp = myTaskExecutor;
                myTaskExecutor = null;
            }
            if (temp != null) {
                temp.shutdown();
            }
        }
    }

    public void execIo(Runnable runnable) {
        // Holding the class lock keeps the setters from swapping the executor mid-submission. If
        // submission throws OutOfMemoryError the task is dropped and a GC is requested; other
        // errors such as a rejection reach the caller.
        synchronized (VLThreadManager.class) {
            try {
                ioExecutor.execute(runnable);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        }
    }

    public void execTask(Runnable runnable) {
        // Same locking and OutOfMemoryError handling as execIo, on the fixed task pool.
        synchronized (VLThreadManager.class) {
            try {
                taskExecutor.execute(runnable);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        }
    }

    public void executeInDomThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Unlike postDom, this runs the task at once when already on the DOM thread, so it
        // executes before anything already queued there.
        if (Looper.myLooper() == mDomThread.getLooper()) {
            runnable.run();
        } else {
            mDomThreadHandler.post(runnable);
        }
    }

    public Looper getDomLooper() {
        return mDomThreadHandler.getLooper();
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public ExecutorService getTaskExecutor() {
        return taskExecutor;
    }

    public void postDelayedMain(Runnable r, long delayMillis) {
        sMainHandler.postDelayed(r, delayMillis);
    }

    public void postDelayedSub(Runnable r, long delayMillis) {
        // Starts the shared sub thread and its handler on first use.
        ensureHandlerCreated();
        globalThreadHandler.postDelayed(r, delayMillis);
    }

    public void postDom(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Always posts, even from the DOM thread, and wraps the post in a trace section.
        VLSystrace.beginSection("VLThreadManager DomThreadHandler Post");
        mDomThreadHandler.post(runnable);
        VLSystrace.endSection();
    }

    public void postDomThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        mDomThreadHandler.postDelayed(runnable, delayMillis);
    }

    public void postMain(Runnable r) {
        sMainHandler.post(r);
    }

    public void postSub(Runnable r) {
        ensureHandlerCreated();
        globalThreadHandler.post(r);
    }

    public void removeCallbackSub(Runnable r) {
        ensureHandlerCreated();
        globalThreadHandler.removeCallbacks(r);
    }

    public void removeCallbacksMain(Runnable r) {
        sMainHandler.removeCallbacks(r);
    }

    public void removeFromDom(Runnable runnable) {
        mDomThreadHandler.removeCallbacks(runnable);
    }

    public void runInMain(Runnable r) {
        // Runs inline on the main thread; from any other thread it is appended to the end of the
        // main queue.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    public void runInMainFront(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            // Posting at the front makes the task run before messages already waiting on the main
            // queue.
            sMainHandler.postAtFrontOfQueue(r);
        }
    }

}
