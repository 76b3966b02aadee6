/*
 * Lazily created, process-wide singleton holding shared state for novel tasks. It provides a
 * thread pool for background work and a dispatcher that posts commands to the main thread.
 */
package app.novel.task;

import android.os.Looper;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.match.MatchReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile TaskManager instance;

    private ExecutorService executor = null;
    private final HashMap<String, Object> cache;
    private final PriorityBlockingQueue<Object> taskQueue;
    private final MainThreadDispatcher mainThreadDispatcher;
    private final AtomicInteger taskIdGenerator;
    private final StatsCounter statistics;
    private final ArrayList<MatchReceiver> receivers;

    private TaskManager() {
        this.cache = new HashMap<String, Object>();
        this.receivers = new ArrayList<MatchReceiver>();
        this.taskQueue = new PriorityBlockingQueue<Object>();
        this.taskIdGenerator = new AtomicInteger();
        this.statistics = new StatsCounter();
        // A handler on the main looper means commands sent through the dispatcher run on the UI
        // thread.
        this.mainThreadDispatcher = new MainThreadDispatcher(this, new SafeHandler(Looper.getMainLooper()));
        // Five core threads, an unbounded maximum and a SynchronousQueue: each submission goes
        // straight to an idle thread, or a new thread is created. Threads beyond the core five
        // exit after 60 s idle.
        this.executor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue());
    }

    /**
     * Only the first caller, inside the lock, constructs the instance; later callers return it
     * without synchronizing.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
    }
}
