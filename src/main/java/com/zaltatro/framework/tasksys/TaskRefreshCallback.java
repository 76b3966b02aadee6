/*
 * Completion handler for the refresh that TaskRefreshRunnable starts: when TaskSysManager reports
 * completion, it reads the cached task response and passes it, with the runnable's callback and
 * function name, to sendTaskJsonToJs.
 */
package com.zaltatro.framework.tasksys;

import com.zaltatro.common.utils.DebugLog;

class TaskRefreshCallback implements TaskSysManager.CallBack {
    final TaskRefreshRunnable runnable;

    TaskRefreshCallback(TaskRefreshRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log", "进入h5，任务是空的，重新获取");
        }
        String json = CouponSysAcacheUtil.getCachedValue();
        CouponTaskWebUtil.sendTaskJsonToJs(runnable.callback, runnable.callbackName, json);
    }
}
