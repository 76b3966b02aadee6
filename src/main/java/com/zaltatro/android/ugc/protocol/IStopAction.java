package com.zaltatro.android.ugc.protocol;

/**
 * Something an upload task started (a request, an upload) that is stopped when the task is
 * stopped: UgcTask keeps them and calls stop() on each in processStopActions.
 */
public interface IStopAction {
    void stop();
}
