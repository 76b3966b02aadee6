/*
 * Accumulates query statistics in one shared instance: query count, slow-query count, total
 * duration and exception count. After every 100 recorded queries it reports the four totals as a
 * trace task, logs them and zeroes them. recordQuery is synchronized and is the only caller of
 * reportStats, so the report and reset run under the same lock as the increments.
 */
package com.zaltatro.framework.database;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import java.util.Locale;

import app.context2.AppState;

public class SqlStatistics {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SqlStatistics instance;
    private int queryCount = 0;     //  一共查询多少次
    private int slowCount = 0;      //  慢查询多少次
    private int durationSum = 0;    //  查询总耗时
    private int exceptionCount = 0; //  查询异常多少次

    public static SqlStatistics getInstance() {
        if (instance == null) {
            synchronized (SqlStatistics.class) {
                if (instance == null) {
                    instance = new SqlStatistics();
                }
            }
        }

        return instance;
    }

    private void reportStats() {
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), FunctionPart1.SQL_MONITOR);
        task.setIvar1(String.valueOf(queryCount));
        task.setIvarr2(String.valueOf(slowCount));
        task.setIvar3(String.valueOf(durationSum));
        task.setIvar4(String.valueOf(exceptionCount));
        //  上报结果
        BackgroundServiceUtil.reportTask(task);

        //  日志
        DebugLog.logDebugPair("SQLMonitor",
                String.format(Locale.getDefault(),
                        "query_cnt: %d, slow_cnt: %d, duration_sum: %d, exception_cnt: %d",
                        queryCount, slowCount, durationSum, exceptionCount));

        //  重置
        queryCount = 0;
        slowCount = 0;
        durationSum = 0;
        exceptionCount = 0;
    }

    /**
     * Adds one query and its duration, and counts it as slow if DatabaseConfig.isSlow says so. For
     * example, the 100th call brings queryCount to 100, which triggers reportStats and starts the
     * next batch from zero.
     */
    synchronized void recordQuery(long duration, boolean isException) {
        queryCount++;

        if (DatabaseConfig.isSlow(duration)) {
            slowCount++;
        }

        durationSum += duration;

        if (isException) {
            exceptionCount++;
        }

        if (queryCount >= 100) {
            reportStats();
        }
    }

}
