package com.zaltatro.common.filemanager.p2pstat;

import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The P2P download/play statistics: the songs fetched on the fanxing VIP line (their APM records
 * carry fxvip_type 1, like SpeedTester.recentNodes for the tested nodes) and the P2P events
 * (buffer states, first buffer, local resource checks), reported as play-info trace events.
 */
public class P2PStatManager {

    /** Mix ids (as text) of the songs fetched on the fanxing VIP line. */
    public static List<String> fxVipMixIds = Collections.synchronizedList(new ArrayList<String>());

    /** One P2P state line (e.g. "state2:start,bufCount:2") under its tag, with where it came from. */
    public static void report(String tag, String message, String from) {
        PlayTraceReporter.INSTANCE.tracePlayInfo(tag, message, from, null);
    }

    /** One P2P event with its two values. */
    public static void reportEvent(String event, String value1, String value2) {
        PlayTraceReporter.INSTANCE.tracePlayInfo(event, value1, value2, null);
    }
}
