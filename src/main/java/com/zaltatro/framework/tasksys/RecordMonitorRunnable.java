/*
 * Asks a TaskSysMonitorBase callback to record an event once task data for the day is available:
 * at once when TaskSysManager is synced, otherwise only after today's cache loads successfully.
 * Logged-out users record nothing.
 */
package com.zaltatro.framework.tasksys;

import com.zaltatro.common.utils.DebugLog;

import app.user.CommonEnvManager;

public class RecordMonitorRunnable implements Runnable {
    private TaskSysMonitorBase callback;


    public RecordMonitorRunnable(TaskSysMonitorBase callback) {
        this.callback = callback;

    }


    /**
     * Records only when the cache load succeeded, the callback is non-null, and shouldRecord
     * agrees.
     */
    public void handleCacheResult(boolean getCacheSuc) {
        if (getCacheSuc && callback != null && callback.shouldRecord()) {

            callback.record();

        }
    }

    @Override
    public void run() {
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (!TaskSysManager.getInstance().isSynced()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "RecordMonitorRunnable \u5f53\u6b21\u542f\u52a8\u5185\u66f4\u65b0\u6210\u529f\u8fc7");

            }
            // When the manager is not synced and there is no cache from today, the event is
            // dropped without any fetch.
            if (TaskSysManager.getInstance().isCacheToday()) {

                boolean getCacheSuc = TaskSysManager.getInstance().loadFromCache();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("tasksys-log", "RecordMonitorRunnable \u83b7\u53d6\u7f13\u5b58\u4efb\u52a1 getCacheSuc:" + getCacheSuc);

                }
                handleCacheResult(getCacheSuc);
            }
            return;
        }

        // The synced path skips loading the cache and goes straight to the recording checks.
        handleCacheResult(true);
    }
}
