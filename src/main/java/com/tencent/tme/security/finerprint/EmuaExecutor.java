/*
 * Holds one process-wide thread pool. Its size depends on the CPU count, idle non-core threads end
 * after 30 seconds, and tasks queue without limit.
 */
package com.tencent.tme.security.finerprint;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EmuaExecutor
{
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs the core size is max(2, min(7, 4)) = 4 and the maximum is 17. With 2 CPUs the
     * core size is max(2, 1) = 2 and the maximum is 5.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    private static final Executor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());

    public static Executor getExecutor()
    {
        return executor;
    }
}
