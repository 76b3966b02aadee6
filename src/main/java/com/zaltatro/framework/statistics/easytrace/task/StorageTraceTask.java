package com.zaltatro.framework.statistics.easytrace.task;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

/**
 * The low-storage trace (STORAGE_LOW_TRACE) sent when playback is refused because free space is
 * short; like the make-stream check of KGPlayerManager it carries free/total space in MB.
 */
public class StorageTraceTask {

    public static void report() {
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.STORAGE_LOW_TRACE)
                .setIvar2(SystemUtils.getAvailableSpaceMb() + "/" + SystemUtils.getTotalSpaceMb()));
    }
}
