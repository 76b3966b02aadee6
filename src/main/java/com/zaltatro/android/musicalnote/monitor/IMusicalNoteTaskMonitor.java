/*
 * Contract for note-task monitors: set up by init, turn monitor data into a task process result,
 * and report a priority.
 */
package com.zaltatro.android.musicalnote.monitor;

import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessResult;

/**
 * @Description: 音符任务监听类接口
 */
public interface IMusicalNoteTaskMonitor {
    void init();

    MusicalNoteTaskProcessResult buildTaskEntity(IMusicalNoteTaskMonitorData data);

    int getPriority();
}
