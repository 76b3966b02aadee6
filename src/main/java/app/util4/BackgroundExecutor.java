/*
 * Runs tasks on one shared cached thread pool held in a static field. execute, post and submit
 * hand work to it directly, and postDelayed uses a lazily started handler thread only as a timer
 * before passing the task to the same pool.
 */
package app.util4;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundExecutor {

    private static ExecutorService executor = Executors.newCachedThreadPool();
    
    public static void execute(Runnable r){
        executor.execute(r);
    }

    private static final BackgroundExecutor instance = new BackgroundExecutor();
    private static Handler delayHandler;

    /**
     * The same executor for callers that go through an instance.
     */
    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static Future<?> submit(Runnable r) {
        return executor.submit(r);
    }

    public static void post(Runnable r) {
        executor.execute(r);
    }

    /**
     * Hands the task to the pool after delayMillis.
     */
    public static synchronized void postDelayed(final Runnable r, long delayMillis) {
        // The method is synchronized on the class, so concurrent first calls create only one
        // handler thread, which then keeps running.
        if (delayHandler == null) {
            HandlerThread thread = new HandlerThread("BackgroundExecutor-delay");
            thread.start();
            delayHandler = new Handler(thread.getLooper());
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task runs on a pool thread, not on the handler thread.
                executor.execute(r);
            }
        }, delayMillis);
    }
}
