/*
 * Forwards SQL block events to the data collector on a single background thread. enqueue drops
 * events until start has run and drops any hash it has already accepted. run then polls the queue
 * under queueLock, reports each event that passes the sampling check, and waits on queueNotEmpty
 * while the queue is empty. The running flag is shared by both sides: start sets it before
 * submitting the loop, and stop clears it and shuts the executor down.
 */
package com.zaltatro.framework.database;

import android.util.Log;
import android.util.Pair;

import app.monitor3.BlockEvent;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PingService implements Runnable {

    private boolean running = false;
    private final Queue<Pair<Integer, String>> pendingQueue = new ArrayDeque<>();
    /**
     * Holds every hash accepted so far; entries are never removed here, so a repeated hash is
     * dropped for the life of the instance.
     */
    private final List<Integer> queuedIds = new ArrayList<>();
    private final ReentrantLock queueLock = new ReentrantLock();
    private final Condition queueNotEmpty = queueLock.newCondition();

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Submits the event only when the sampling config says this session is sampled; otherwise the
     * event is logged and discarded.
     */
    private void reportBlockEvent(int hash, String msg) {
        if (DataCollectConfig.getInstance().isSampled()) {
            final BlockEvent event = new BlockEvent(hash, msg);
            DataCollector.getCollector().submitAssetEvent(event);

            Log.d("lzq-sqlmonitor", "Real Send block event[hash=" + event.hash + "]");
        } else {
            Log.d("lzq-sqlmonitor", "Real Send block not execute 没有被抽中采样");
        }
    }

    public void enqueue(int hash, String msg) {
        if (!running) {
            return;
        }
        if (queuedIds.contains(hash)) {
            return;
        }
        queuedIds.add(hash);
        queueLock.lock();
        try {
            pendingQueue.offer(new Pair<>(hash, msg));
            // signal wakes the worker if it is parked in await, and it must be called while
            // holding queueLock, which is why it sits inside the locked block.
            queueNotEmpty.signal();
        } finally {
            queueLock.unlock();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("lzq-sqlmonitor", "数据添加成功");
        }
    }

    public void start() {
        running = true;
        executor.submit(this);
    }

    public void stop() {
        running = false;
        executor.shutdown();
    }

    @Override
    public void run() {
        // Each pass reports at most one event and parks only when the queue is then empty, so a
        // burst of enqueues is drained one event per pass with no waiting in between.
        while (running) {
            queueLock.lock();
            try {
                Pair<Integer, String> event = pendingQueue.poll();
                if (event != null) {
                    reportBlockEvent(event.first, event.second);
                }
            } finally {
                queueLock.unlock();
            }
            if (pendingQueue.isEmpty()) {
                try{
                    queueLock.lock();
                    try {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("lzq-sqlmonitor", "线程等待");
                        }
                        queueNotEmpty.await();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("lzq-sqlmonitor", "唤醒成功");
                        }
                    } catch (Exception e) {
                        Log.e("lzq-sqlmonitor", "发送数据为空但wait线程失败", e);
                        e.printStackTrace();
                    }
                } finally {
                    queueLock.unlock();
                }
            }
            // Checks running again after a wake-up so that stop ends the loop without reporting
            // more; any events left over are then dropped by clear.
            if (!running) {
                break;
            }
        }
        pendingQueue.clear();
    }


}
