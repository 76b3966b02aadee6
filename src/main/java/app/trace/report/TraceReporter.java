/*
 * Sends a start event and an end event through EasyTraceReporter. Each event is tagged with the
 * label as svar1 and the extra string as fo, both fixed at construction.
 */
package app.trace.report;

import app.stats.EasyTraceReporter;

import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

/**
 * 上报
 */
public class TraceReporter {
    public boolean enabled = true;

    private String label;
    private String extra;

    public TraceReporter(String label, String extra) {
        this.label = label;
        this.extra = extra;
    }

    public void reportStart() {
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.START_EVENT)
                .setSvar1(label).setFo(extra));
    }

    public void reportEnd() {
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.END_EVENT)
                .setSvar1(label).setFo(extra));
    }
}
