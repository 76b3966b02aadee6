/*
 * Runs on TaskExecutor when loadTaskList skips the cache. It starts a TaskSysManager task-list
 * fetch and passes a TaskRefreshCallback holding itself, so the page callback and function name
 * reach the completion step.
 */
package com.zaltatro.framework.tasksys;

import com.zaltatro.common.web.IKugouBaseWebCallback;

class TaskRefreshRunnable implements Runnable {
    final IKugouBaseWebCallback callback;
    final String callbackName;

    TaskRefreshRunnable(IKugouBaseWebCallback callback, String callbackName) {
        this.callback = callback;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        TaskSysManager instance = TaskSysManager.getInstance();
        TaskRefreshCallback callBack = new TaskRefreshCallback(this);
        instance.startGetTaskList(1, true, callBack);
    }
}
