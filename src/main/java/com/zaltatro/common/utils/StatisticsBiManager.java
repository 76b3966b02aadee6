/*
 * Times named operations and reports each duration as an spt field on a trace task. beginStat
 * records a start time per name in pendingStats, and endStat removes the entry and sends the
 * elapsed milliseconds. The AbsBase name instead reports the pause time summed by onPauseStart and
 * onPauseEnd. Reports go to the background service only when the app identifier ends in 3. The
 * singleton's map is unsynchronised, and the pause counters are static.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import java.io.Serializable;
import java.util.HashMap;

public class StatisticsBiManager {
    private static StatisticsBiManager statisticsBIManager;
    /**
     * Sum of pause durations since the last pause report; reset by sendPauseStat.
     */
    private static long totalPauseTime;
    private static long pauseStartTime;
    private HashMap<String, PendingStat> pendingStats = new HashMap<>();

    public StatisticsBiManager() {
    }

    public static StatisticsBiManager getInstance() {
        if (statisticsBIManager == null) {
            synchronized(StatisticsBiManager.class) {
                if (statisticsBIManager == null) {
                    statisticsBIManager = new StatisticsBiManager();
                }
            }
        }

        return statisticsBIManager;
    }

    /**
     * Example: a start at 5000 ms and an end at 5250 ms elapsed realtime give spt 250.
     */
    private void sendTimedStat(PendingStat pendingStat) {
        if (pendingStat != null) {
            StatisticsBiManager.SptStatTask task = new StatisticsBiManager.SptStatTask(AppState.getContext(), PendingStat.getTask(pendingStat));
            task.setSpt(String.valueOf(SystemClock.elapsedRealtime() - PendingStat.getStartTime(pendingStat)));
            this.sendStat(task);
        }
    }

    /**
     * Adds the time since the last onPauseStart and does not end the stat itself. Example: pauses
     * of 600 ms and 300 ms before endStat("AbsBase") report 900.
     */
    public void onPauseEnd() {
        totalPauseTime += SystemClock.elapsedRealtime() - pauseStartTime;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("StatisticsBIManager pause end", String.valueOf(totalPauseTime));
        }

    }

    /**
     * The AbsBase stat is begun only if it is not already pending, so repeated pauses share one
     * entry.
     */
    public void onPauseStart() {
        pauseStartTime = SystemClock.elapsedRealtime();
        this.beginStat("AbsBase", FunctionPart1.ABS_BASE_PAUSE);
    }

    /**
     * Empty or unknown names are ignored. The entry is removed before sending, so a second endStat
     * for the same name does nothing.
     */
    public void endStat(String operationName) {
        if (!TextUtils.isEmpty(operationName)) {
            if (this.pendingStats.containsKey(operationName)) {
                PendingStat pendingStat = this.pendingStats.get(operationName);
                if (pendingStat != null) {
                    this.pendingStats.remove(operationName);
                    if ("AbsBase".equals(operationName)) {
                        this.sendPauseStat(pendingStat);
                    } else {
                        this.sendTimedStat(pendingStat);
                    }
                }
            }

        }
    }

    /**
     * The first begin wins: a name that is already pending keeps its original start time, and a
     * null task records nothing.
     */
    public void beginStat(String operationName, EasyTraceEvent task) {
        if (!TextUtils.isEmpty(operationName)) {
            if (!this.pendingStats.containsKey(operationName)) {
                if (task == null) {
                    return;
                }

                StatisticsBiManager.PendingStat pendingStat = new StatisticsBiManager.PendingStat();
                PendingStat.setStartTime(pendingStat, SystemClock.elapsedRealtime());
                PendingStat.setTask(pendingStat, task);
                this.pendingStats.put(operationName, pendingStat);
            }

        }
    }

    /**
     * Any other identifier, an empty identifier or a null task drops the report silently.
     */
    public void sendStat(SptStatTask task) {
        String clientType = SystemUtils.getAppIdentifier(AppState.getContext());
        if (!TextUtils.isEmpty(clientType) && task != null && clientType.charAt(clientType.length() - 1) == '3') {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("StatisticsBIManager", "开始发送数据");
            }

            BackgroundServiceUtil.reportTask(task);
        }

    }

    /**
     * Zeroes both pause counters after sending, so the next pause period starts from 0.
     */
    public void sendPauseStat(PendingStat pendingStat) {
        SptStatTask task = new SptStatTask(AppState.getContext(), PendingStat.getTask(pendingStat));
        task.setSpt(String.valueOf(totalPauseTime));
        this.sendStat(task);
        totalPauseTime = 0L;
        pauseStartTime = 0L;
    }

    /**
     * Adds the spt value after the base class has built its key-value list, and skips it when
     * empty.
     */
    private class SptStatTask extends com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask {
        private String sptValue;

        public SptStatTask(Context context, EasyTraceEvent appInfo) {
            super(context, appInfo);
        }

        @Override
        protected void assembleKeyValueList() {
            super.assembleKeyValueList();
            if (this.mKeyValueList != null && !TextUtils.isEmpty(this.sptValue)) {
                this.mKeyValueList.put("spt", this.sptValue);
            }

        }

        @Override
        public com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask setSpt(String spt) {
            this.sptValue = spt;
            return this;
        }
    }

    /**
     * Start time and task for one pending operation, reached through static accessors.
     */
    public static class PendingStat implements Serializable {
        private long startTime;
        private EasyTraceEvent task = null;

        static EasyTraceEvent getTask(PendingStat stat) {
            return stat.task;
        }

        static long getStartTime(PendingStat stat) {
            return stat.startTime;
        }

        static void setTask(PendingStat stat, EasyTraceEvent task) {
            stat.task = task;
        }

        static void setStartTime(PendingStat stat, long time) {
            stat.startTime = time;
        }
    }
}
