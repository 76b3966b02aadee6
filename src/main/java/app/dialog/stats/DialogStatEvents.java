/*
 * Holds the trace event constants that the dialog statistics reporter sends. Each constant pairs a
 * numeric event id with the same first two labels and a third label that names the specific dialog
 * event.
 */
package app.dialog.stats;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class DialogStatEvents {
    /**
     * Other classes reference these shared static instances directly, so changing an id here
     * changes the id of every record that uses that constant.
     */
    public static final EasyTraceEvent unboundPopup = new EasyTraceEvent(125990,
            "弹窗中台", "统计", "未接入中台的弹窗");
    public static final EasyTraceEvent popupInterrupted = new EasyTraceEvent(126209,
            "弹窗中台", "统计", "弹窗中断");
    public static final EasyTraceEvent popupShown = new EasyTraceEvent(126043,
            "弹窗中台", "统计", "弹框显示");
    public static final EasyTraceEvent popupDismissed = new EasyTraceEvent(126044,
            "弹窗中台", "统计", "弹框消失");
    public static final EasyTraceEvent popupCancelled = new EasyTraceEvent(126045,
            "弹窗中台", "统计", "弹框取消");
    public static final EasyTraceEvent popupEnqueued = new EasyTraceEvent(126046,
            "弹窗中台", "统计", "弹框进队");
    public static final EasyTraceEvent popupDequeued = new EasyTraceEvent(126047,
            "弹窗中台", "统计", "弹框出队");
    public static final EasyTraceEvent popupQueued = new EasyTraceEvent(126208,
            "弹窗中台", "统计", "弹框队列");
}
