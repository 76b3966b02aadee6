/*
 * Hands out one shared cached thread pool, created when the class loads; getPool returns that same
 * instance while the field stays non-null.
 */
package app.ktv.request;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPools {
    private static ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public static ThreadPoolExecutor getPool() {
        if (pool == null) {
            pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
            pool.setMaximumPoolSize(10);
        }
        return pool;

    }
}
