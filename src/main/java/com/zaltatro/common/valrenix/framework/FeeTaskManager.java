package com.zaltatro.common.valrenix.framework;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Hands fee tasks to the single FeeTaskDispatcher thread (started with the first task), which runs
 * them one at a time: addTask queues a task behind the others, execute puts it first, to run as
 * soon as the current one has released its lock (a task handing over to its parent task).
 */
public class FeeTaskManager {
    private static volatile FeeTaskManager instance;

    private final LinkedBlockingDeque<FeeTask<?>> queue = new LinkedBlockingDeque<>();
    private FeeTaskDispatcher dispatcher;

    private FeeTaskManager() {
    }

    public static FeeTaskManager getInstance() {
        if (instance == null) {
            synchronized (FeeTaskManager.class) {
                if (instance == null) {
                    instance = new FeeTaskManager();
                }
            }
        }
        return instance;
    }

    /** Queues the task behind the waiting ones; null is ignored. */
    public void addTask(FeeTask<?> task) {
        if (task == null) {
            return;
        }
        ensureDispatcher();
        queue.offerLast(task);
    }

    /** Queues the task ahead of the waiting ones; null is ignored. */
    public void execute(FeeTask<?> task) {
        if (task == null) {
            return;
        }
        ensureDispatcher();
        queue.offerFirst(task);
    }

    private synchronized void ensureDispatcher() {
        if (dispatcher == null || !dispatcher.isAlive()) {
            dispatcher = new FeeTaskDispatcher(queue);
            dispatcher.setName("FeeTaskDispatcher");
            dispatcher.start();
        }
    }
}
