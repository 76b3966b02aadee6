/*
 * Reports one trace event as a fragment's exposure and logs when the exposure ends. No timing is
 * measured here: endExposeTimer and stopTimer only write a log line naming the fragment class.
 */
package com.zaltatro.android.common.delegate;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.stats.EasyTraceReporter;

public class ExposeTimerDelegate {
    private final String tag = "ExposeFragmentDelegate";
    private WidgetTraceTask traceEvent;
    private AbsFrameworkFragment fragment;

    public ExposeTimerDelegate(AbsFrameworkFragment f, WidgetTraceTask event) {
        fragment = f;
        traceEvent = event;
    }

    public boolean hasNoTrace() {
        return traceEvent == null;
    }

    public void endExposeTimer() {
        DebugLog.logErrorPair(tag, "endExposeTimer:"+ fragment.getClass().getName());
    }

    public void stopTimer() {
        endExposeTimer();

    }

    public void traceExposure() {
        // Without a trace event nothing is reported or logged. Callers can check this beforehand
        // with hasNoTrace.
        if(traceEvent == null) {
            return;
        }
        DebugLog.logErrorPair(tag, "trace bi:"+fragment.getClass().getName());
        EasyTraceReporter.reportDefault(traceEvent);
        endExposeTimer();
    }
}
