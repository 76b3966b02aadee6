/*
 * Static helpers that pass trace tasks to the TraceReporter singleton. reportSimple and
 * reportWithOrigin wrap an event in a WidgetTraceTask and go through reportDefault to
 * reportWithFlag. That method drops the task unless DataCollector.biOldVersionEnabled is set and
 * FeatureCheck.isEnabled() is false, then queues it with reportLater or sends it with
 * reportDirect. report and reportImmediate skip the collector flag. reportDeferred sends directly
 * only when some debug log is on or the channel is gray.
 */
package app.stats;

import app.check.FeatureCheck;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

public class EasyTraceReporter {
    public static void report(BaseTraceTask task) {
        // The task is dropped when the feature check is on and passed on only when it is off.
        if (FeatureCheck.isEnabled()) {
            return;
        }
        TraceReporter.getInstance().report(task);
    }

    /**
     * Returns true in all cases; isAllowed likewise ignores its flag and returns true.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isAllowed(boolean flag) {
        return true;
    }

    public static void reportDefault(BaseTraceTask task) {
        reportWithFlag(task, false);
    }

    public static void reportWithFlag(BaseTraceTask task, boolean isCached) {
        if (!DataCollector.biOldVersionEnabled) {
            return;
        }
        if (FeatureCheck.isEnabled()) {
            return;
        }
        if (isCached) {
            TraceReporter.getInstance().reportLater(task);
            return;
        }
        TraceReporter.getInstance().reportDirect(task);
    }

    public static void reportSimple(EasyTraceEvent event) {
        reportWithOrigin(event, null);
    }

    public static void reportWithOrigin(EasyTraceEvent event, String fo) {
        // A null event is ignored; otherwise the origin fo is set on the widget task before it is
        // reported uncached.
        if (event == null) {
            return;
        }
        WidgetTraceTask task = new WidgetTraceTask(event);
        reportDefault(task.setFo(fo));
    }

    public static void reportImmediate(BaseTraceTask task) {
        TraceReporter.getInstance().reportLater(task);
    }

    public static void reportDeferred(BaseTraceTask task) {
        if (DebugLog.anyLogEnabled || SystemUtils.isGrayChannel()) {
            TraceReporter.getInstance().reportDirect(task);
        }
    }
}
