/*
 * Base for a thread that loops over one NIO selector. Subclasses supply select and
 * handleSelectedKeys, and other threads hand work to the loop through enqueue. The constructor
 * does not start the loop: the first enqueue runs its task on the caller's thread and submits run
 * to the executor. After that, tasks are queued, the selector is woken, and the loop runs them
 * between select and key handling. closeSelector clears running and closes the selector, which
 * ends the loop, and any later enqueue is dropped because the selector is then null.
 */
package proxy.server.http;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.channels.Selector;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SelectorThread implements Runnable {
    /**
     * Holds tasks handed in by other threads; the loop thread drains them after each select.
     */
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private ThreadPool threadPool;
    protected String threadName;
    private final Executor executor;
    protected Selector selector;
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * Set once a wakeup has been sent for the current round, so several enqueues between two
     * selects cause only one wakeup; run clears it before each select.
     */
    private final AtomicBoolean wakeupPending = new AtomicBoolean();

    SelectorThread(Executor instance, String str, ThreadPool threadPool) {
        this.executor = instance;
        this.threadName = str;
        this.threadPool = threadPool;
        openSelector();
    }

    private void openSelector() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 404822143908390L).isSupported) {
            try {
                this.selector = Selector.open();
            } catch (IOException e) {
                throw new RuntimeException("Failed to create a selector.");
            }
        }
    }

    private void runPendingTasks() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 404830733843488L).isSupported) {
            while (true) {
                Runnable poll = this.pendingTasks.poll();
                // Draining stops at the first empty poll, so tasks added while draining still run
                // this round.
                if (poll == null) {
                    return;
                }
                poll.run();
            }
        }
    }

    void closeSelector() {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 404839323778082L).isSupported)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("HttpProxyServer-server-thread-selector", this.threadName + ":close selector");
            }
            try {
                this.running.set(false);
                // wakeup makes a select blocked in the loop return, so with running now false the
                // loop exits instead of waiting out its timeout.
                this.selector.wakeup();
                this.selector.close();
                this.selector = null;
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-thread-selector", this.threadName + ":close selector:" + Log.getStackTraceString(e));
                }
            }
        }
    }

    public ThreadPool getThreadPool() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 404835028810785L);
            if (proxyOneArg.isSupported) {
                return (ThreadPool) proxyOneArg.result;
            }
        }
        return this.threadPool;
    }

    public abstract void handleSelectedKeys(Selector selector) throws IOException;

    // While the loop runs, the task is queued for the selector thread; otherwise it runs here and the loop is started.
    public final void enqueue(Runnable runnable) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(runnable, this, 404826438875687L).isSupported)) {
            Selector selector = this.selector;
            if (selector != null) {
                if (this.running.get()) {
                    this.pendingTasks.add(runnable);
                    // Only the caller that flips the flag from false to true wakes the selector;
                    // the others rely on that wakeup.
                    if (this.wakeupPending.compareAndSet(false, true)) {
                        selector.wakeup();
                        return;
                    }
                    return;
                }
                // Before the loop runs, the task runs on the caller's thread, and then run is
                // submitted to the executor to start the loop.
                runnable.run();
                this.executor.execute(this);
            }
        }
    }

    public abstract int select(Selector selector) throws IOException;

    @Override
    public void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("HttpProxyServer-server-thread", this.threadName + ":start");
        }
        this.running.set(true);
        while (this.running.get()) {
            try {
                if (this.selector != null) {
                    // Clearing the flag before select means a task enqueued during the select
                    // sends a fresh wakeup.
                    this.wakeupPending.set(false);
                    select(this.selector);
                    // Queued tasks, such as channel registrations, run on this thread between
                    // select and handling, so a registration never waits on a select in progress.
                    runPendingTasks();
                    handleSelectedKeys(this.selector);
                } else {
                    break;
                }
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-thread", this.threadName + " Exception:" + Log.getStackTraceString(e));
                }
            }
        }
        Thread.currentThread().setName(name);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("HttpProxyServer-server-thread", this.threadName + ":close");
        }
    }
}
