package com.zaltatro.android.musicalnote.monitor;

/**
 * One piece of data (event, share, BI key-values, fanxing ...) pushed to the musical-note task
 * monitors through MusicalNoteTaskMonitorManager.dispatchMonitorData.
 */
public interface IMusicalNoteTaskMonitorData {
}
