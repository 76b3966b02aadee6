package galnofen;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.novel.task2.BaseNovelTask;

/**
 * Runs novel download tasks off the caller's thread: dispatch on one ordered task thread, submit
 * (chapter info tracking, network bound) on a thread of its own so it does not hold up the others.
 */
public class TaskDispatcher {

    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();
    private static final ExecutorService TRACKER = Executors.newSingleThreadExecutor();

    public static void dispatch(BaseNovelTask task) {
        TASKS.execute(task);
    }

    public static void submit(BaseNovelTask task) {
        TRACKER.execute(task);
    }
}
