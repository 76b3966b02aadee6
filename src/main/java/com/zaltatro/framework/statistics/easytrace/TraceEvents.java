package com.zaltatro.framework.statistics.easytrace;

/**
 * Shared easytrace trace points (see EasyTraceEvent) that the player service and the login pages
 * name under TraceEvents. The code uses them without showing their ids, so each takes an id of its
 * own from the 7000 block, which keeps every point apart from the other holders' blocks.
 */
public class TraceEvents {
    public static final EasyTraceEvent AGREEMENT_DIALOG_CLICK = new EasyTraceEvent(7001, "", "", "");
    public static final EasyTraceEvent AGREEMENT_DIALOG_SHOW = new EasyTraceEvent(7002, "", "", "");
    public static final EasyTraceEvent LOGIN_BUTTON_CLICK = new EasyTraceEvent(7003, "", "", "");
    public static final EasyTraceEvent NO_FOREGROUND_SERVICE = new EasyTraceEvent(7004, "", "", "");
    public static final EasyTraceEvent PWD_LOGIN_PAGE_SHOW = new EasyTraceEvent(7005, "", "", "");
    public static final EasyTraceEvent SWITCH_ACCOUNT = new EasyTraceEvent(7006, "", "", "");
    /** The feedback page was opened (FeedBackFragment). */
    public static final EasyTraceEvent FEEDBACK_PAGE_ENTER = new EasyTraceEvent(7007, "", "", "");
}
