// Stand-in for a part of the dynamic ad SDK (com.tencent.ams.dsdk, no registry serves it) that the tree does not hold:
// its shared thread pools: cached (grows as needed), immediate (grows as needed, for work that must not queue) and
// background (a small fixed pool of low-priority threads).
package com.tencent.ams.dsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkThreadManager {
    private static final WorkThreadManager INSTANCE = new WorkThreadManager();

    private final ExecutorService cachedThreadPool = Executors.newCachedThreadPool(factory("dsdk-cached", Thread.NORM_PRIORITY));
    private final ExecutorService immediateThreadPool = Executors.newCachedThreadPool(factory("dsdk-immediate", Thread.NORM_PRIORITY));
    private final ExecutorService backgroundThreadPool = Executors.newFixedThreadPool(2, factory("dsdk-background", Thread.MIN_PRIORITY));

    private WorkThreadManager() {
    }

    public static WorkThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

    public ExecutorService getImmediateThreadPool() {
        return immediateThreadPool;
    }

    public ExecutorService getBackgroundThreadPool() {
        return backgroundThreadPool;
    }

    private static ThreadFactory factory(final String name, final int priority) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setPriority(priority);
                return t;
            }
        };
    }
}
