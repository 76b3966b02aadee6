package com.zaltatro.android.musicalnote;

import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitor;

/**
 * Makes the monitor of one musical-note task (registered through CommonModuleFactory); null when
 * the task has no monitor.
 */
public interface IMusicalNoteTaskMonitorFactory {
    IMusicalNoteTaskMonitor createMonitor(MusicalNoteTaskProcessRecordInfo taskInfo);
}
