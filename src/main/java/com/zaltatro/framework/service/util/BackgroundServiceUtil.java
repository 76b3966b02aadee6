/*
 * Deprecated static wrappers that forward trace tasks and events to the matching EasyTraceReporter
 * method. Each first gives SwordProxy the chance to handle the call and return early.
 */
package com.zaltatro.framework.service.util;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

@Deprecated
public class BackgroundServiceUtil {

    public static void reportTask(BaseTraceTask task) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(task, null, 335630219739168L).isSupported) {
            return;
        }
        EasyTraceReporter.reportDefault(task);
    }

    /** Same as reportTask. */
    public static void trace(BaseTraceTask task) {
        // trace adds no step of its own: it goes through reportTask's proxy check and then to
        // reportDefault.
        reportTask(task);
    }

    public static void reportEvent(EasyTraceEvent event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, null, 335621629804070L).isSupported) {
            return;
        }
        EasyTraceReporter.reportSimple(event);
    }

    public static void reportEventWithTag(EasyTraceEvent event, String sourceTag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(event, sourceTag, null, 335625924771367L).isSupported) {
            return;
        }
        // sourceTag is passed through unchanged as the origin of the event.
        EasyTraceReporter.reportWithOrigin(event, sourceTag);
    }
}
