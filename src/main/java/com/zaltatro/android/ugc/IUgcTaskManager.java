package com.zaltatro.android.ugc;

import com.zaltatro.android.ugc.task.UgcTask;
import com.zaltatro.android.ugc.task.UgcTaskType;

import java.util.List;

/**
 * The UGC upload task manager (UgcTaskManagerImpl): the task list, its listeners and the
 * add/pause/remove operations.
 */
public interface IUgcTaskManager {
    void registerTaskChangeListener(IOnUgcTaskChangeListener listener);

    void unregisterTaskChangeListener(IOnUgcTaskChangeListener listener);

    void loadTasks();

    void addTask(UgcTask task);

    void pauseTask(long id);

    void removeTask(long id);

    void removeCompletedTasks();

    void removeCompletedTasksByIds(long[] serverIds);

    List<UgcTask> getTasksByType(UgcTaskType type);
}
