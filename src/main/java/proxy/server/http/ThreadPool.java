/*
 * Builds and hands out the proxy server's selector loops: one AcceptThread and four WorkerThread2
 * instances that share one fixed executor and a back reference to this pool. nextAcceptor and
 * nextWorker pick among them round robin with atomic counters, so any thread may call them.
 * destroy closes every loop and shuts the executor down.
 */
package proxy.server.http;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.webviewproxy.proxy.server.work.Accept;
import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private final AtomicInteger acceptIndex = new AtomicInteger();
    private Accept[] acceptors;
    private ExecutorService executorService;
    private final AtomicInteger workerIndex = new AtomicInteger();
    private Worker[] workers;

    public ThreadPool() {
        // Five threads cover the one acceptor and the four workers, since each running loop keeps
        // its executor thread until it closes.
        Executor newFixedThreadPool = Executors.newFixedThreadPool(5);
        this.executorService = (ExecutorService) newFixedThreadPool;
        createAcceptors(newFixedThreadPool, 1);
        createWorkers(this.executorService, 4);
    }

    private void createAcceptors(Executor executor, int i) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(executor, Integer.valueOf(i), this, 404783489202213L).isSupported) {
            // The array's runtime type is AcceptThread[], so storing any other Accept
            // implementation in it would throw ArrayStoreException; workers are held the same way
            // as WorkerThread2[].
            this.acceptors = new AcceptThread[i];
            int index = 0;
            while (true) {
                Accept[] acceptArr = this.acceptors;
                if (index < acceptArr.length) {
                    int nextIndex = index + 1;
                    // Names are 1-based, so the first acceptor is named boss thread 1.
                    acceptArr[index] = new AcceptThread(executor, "boss thread " + nextIndex, this);
                    index = nextIndex;
                } else {
                    return;
                }
            }
        }
    }

    private void createWorkers(Executor executor, int i) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(executor, Integer.valueOf(i), this, 404787784169510L).isSupported) {
            this.workers = new WorkerThread2[i];
            int index = 0;
            while (true) {
                Worker[] workerArr = this.workers;
                if (index < workerArr.length) {
                    int nextIndex = index + 1;
                    workerArr[index] = new WorkerThread2(executor, "worker thread " + nextIndex, this);
                    index = nextIndex;
                } else {
                    return;
                }
            }
        }
    }

    public void destroy() {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 404800669071905L).isSupported)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("HttpProxyServer-server-runnablepool", "destory");
            }
            Worker[] workerArr = this.workers;
            int i = 0;
            // Workers are closed before the acceptor; each close clears its loop's running flag,
            // then wakes and closes its selector.
            for (Worker worker : workerArr) {
                worker.close();
            }
            Accept[] acceptArr = this.acceptors;
            int length = acceptArr.length;
            while (i < length) {
                acceptArr[i].close();
                i++;
            }
            // shutdown accepts no new tasks and lets running ones finish; the loops end on their
            // own once their selectors are closed.
            this.executorService.shutdown();
            this.executorService = null;
        }
    }

    public Accept nextAcceptor() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 404796374104608L);
            if (proxyOneArg.isSupported) {
                return (Accept) proxyOneArg.result;
            }
        }
        // The counter starts at 0 and only grows. Once it overflows to negative values the
        // remainder is zero or negative, and Math.abs keeps the index in range, e.g.
        // Integer.MIN_VALUE % 1 gives 0.
        return this.acceptors[Math.abs(this.acceptIndex.getAndIncrement() % this.acceptors.length)];
    }

    public Worker nextWorker() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 404792079136807L);
            if (proxyOneArg.isSupported) {
                return (Worker) proxyOneArg.result;
            }
        }
        // With four workers, counter values 0 to 5 give indices 0, 1, 2, 3, 0, 1; after overflow,
        // -3 % 4 is -3 and Math.abs makes it 3.
        return this.workers[Math.abs(this.workerIndex.getAndIncrement() % this.workers.length)];
    }
}
