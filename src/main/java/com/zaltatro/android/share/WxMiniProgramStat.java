/*
 * Reports a mini-program launch click as a widget trace task built on one shared event, putting
 * the result code, failure reason, file path, uuid and song id into the task's fields before
 * handing it to the default reporter.
 */
package com.zaltatro.android.share;

import app.stats.EasyTraceReporter;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

public class WxMiniProgramStat {
    static EasyTraceEvent event = new EasyTraceEvent(126960, "微信小程序", "点击", "微信小程序拉起");

    public static void reportClick(String songId, @IntRange(from = 0) int result, String failReason, String filePath, String uuid) {
        FunctionTraceTask functionTraceTask = new WidgetTraceTask(event);
        functionTraceTask.setSvar1(String.valueOf(result));
        functionTraceTask.setSvar2(failReason);
        functionTraceTask.setAbsSvar3(filePath);
        functionTraceTask.setFo(uuid);
        functionTraceTask.setIvar1(songId);

        EasyTraceReporter.reportDefault(functionTraceTask);
    }
}
