/*
 * Singleton gate that decides whether an event of a given task type is passed on as a
 * RecordMonitorRunnable to AppConfig's executor.
 */
package com.zaltatro.framework.tasksys;

import com.zaltatro.common.utils.DebugLog;

import app.user.CommonEnvManager;

public class TaskDispatcher {
    private static volatile TaskDispatcher sInstance;

    public static TaskDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (TaskDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new TaskDispatcher();
                }
            }
        }
        return sInstance;
    }

    private TaskDispatcher() {

    }

    /**
     * The checks run as login, then the enabled switch, then the task type. The type is checked
     * only after sync; before that, every type passes and RecordMonitorRunnable decides using the
     * cache. Once synced, a null taskIds drops every event.
     */
    public void scheduleTask(int taskType, TaskSysMonitorBase callback) {
        //没有登陆，就不需要统计了
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }

        //开关关闭就不需要统计了
        if (!TaskSysManager.getInstance().isEnabled()) {
            return;
        }


        //更新了就检查更新对应任务的类型
        if (TaskSysManager.getInstance().isSynced()) {

            if (TaskSysManager.taskIds == null || !TaskSysManager.taskIds.contains(taskType)) {
                //后台没有对应的任务类型,不需要插入
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("tasksys-log", "\u6ca1\u6709\u914d\u7f6e\u8be5\u4efb\u52a1\u7c7b\u578b type\u4e3a:" + taskType);
                }
                return;
            }

        }

        RecordMonitorRunnable runnable = new RecordMonitorRunnable(callback);
        AppConfig.getInstance().execute(runnable);
    }


}
