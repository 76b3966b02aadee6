/*
 * Runs on the handler that FeesLoadTask posts to. It hands the task's items to its FeeCallBack,
 * then ends the FeeStatus_getFeesEntityAsync trace begun in FeesMgr.getFeesEntityAsync.
 */
package com.zaltatro.framework.valrenix.feesmgr;

import com.zaltatro.common.utils.DebugLog;

import app.download4.DebugLogger;

class FeesLoadCallback implements Runnable {
    final FeesLoadTask task;

    FeesLoadCallback(FeesLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A null callback is skipped, but the trace is still closed.
        if (task.callback != null) {
            task.callback.onFeesLoaded(task.items);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTrace("FeeStatus_getFeesEntityAsync", "end");
        }
    }
}
