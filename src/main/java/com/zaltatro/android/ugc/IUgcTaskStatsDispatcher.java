/*
 * Contract for keeping upload task listeners and fanning progress and state changes out to them.
 */
package com.zaltatro.android.ugc;

import com.zaltatro.android.ugc.task.UgcTask;

/**
 * Ugc task 状态监听和状态分发
 */
public interface IUgcTaskStatsDispatcher {
    void registerListener(IOnUgcTaskChangeListener listener);

    void notifyProgressChanged(UgcTask task, int progress);

    void notifyStateChanged(UgcTask task);

    void unregisterListener(IOnUgcTaskChangeListener listener);
}
