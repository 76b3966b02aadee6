package com.zaltatro.framework.tasksys;

import com.zaltatro.common.utils.TaskExecutor;

/** Runs the task system's background work (task records, event reports) off the caller's thread. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }
}
