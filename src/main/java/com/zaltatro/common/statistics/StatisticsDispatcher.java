/*
 * Every task path ends in AbstractStatisticsTask.send, so the sendable check, preparation and
 * failure handling are the same whichever thread runs it. Null tasks are dropped silently, and a
 * null entity returns false without a report.
 */
package com.zaltatro.common.statistics;

import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.framework.service.ipc.iservice.statis.cscc.CsccClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计任务的分发：异步任务按提交顺序在一条后台线程上逐个发送，同步任务在调用线程上发送；
 * 超算（cscc）数据体交给 CsccClient 上报。
 */
public class StatisticsDispatcher {

    /**
     * Being a daemon thread, the worker never holds the JVM open on its own. Tasks still queued
     * when the process ends are not sent.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "StatisticsDispatcher");
        thread.setDaemon(true);
        return thread;
    });

    public static void dispatchAsync(final AbstractStatisticsTask task) {
        if (task == null) {
            return;
        }
        // A method reference queues the send. Tasks from any thread run one after another on the
        // worker, never in parallel.
        EXECUTOR.execute(task::send);
    }

    public static void dispatchSync(AbstractStatisticsTask task) {
        if (task == null) {
            return;
        }
        // The caller blocks until send returns, including the whole request.
        task.send();
    }

    /**
     * 同 dispatchAsync
     */
    public static void dispatch(AbstractStatisticsTask task) {
        dispatchAsync(task);
    }

    /**
     * 同 dispatchAsync
     */
    public static void post(AbstractStatisticsTask task) {
        dispatchAsync(task);
    }

    /**
     * 上报超算数据体；persistence 为 true 时由服务端落盘后再发送
     */
    public static boolean sendEntity(CsccEntity entity, boolean persistence) {
        if (entity == null) {
            return false;
        }
        return CsccClient.reportEntity(entity, persistence);
    }
}
