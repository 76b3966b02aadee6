/*
 * Does the background half of FeesMgr.getFeesEntityAsync. run queries fees for the items without
 * forcing an update and records a trace step. It then posts a FeesLoadCallback to the FeesMgr
 * main-looper handler, so the caller's callback runs there.
 */
package com.zaltatro.framework.valrenix.feesmgr;

import com.zaltatro.common.utils.DebugLog;

import java.util.List;

import app.download4.DebugLogger;

class FeesLoadTask implements Runnable {
    final FeesMgr mgr;
    final List items;
    final FeeManager.FeeQueryCallback queryCallback;
    final FeesMgr.FeeCallBack callback;

    FeesLoadTask(FeesMgr mgr, List items, FeeManager.FeeQueryCallback queryCallback, FeesMgr.FeeCallBack callback) {
        this.mgr = mgr;
        this.items = items;
        this.queryCallback = queryCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.beginTaskTrace("FeeStatus_getFeesEntityAsync");
        }
        mgr.queryFeesEntities(items, false, queryCallback);

        if (DebugLog.anyLogEnabled) {
            DebugLogger.traceStep("FeeStatus_getFeesEntityAsync", "getData");
        }
        // Posts only after queryFeesEntities returns, so the callback sees items on which
        // copyFeeFrom has already run.
        FeesMgr.getHandler(mgr).post(new FeesLoadCallback(this));
    }
}
