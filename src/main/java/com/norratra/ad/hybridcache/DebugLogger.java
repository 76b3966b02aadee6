package com.norratra.ad.hybridcache;

import com.norratra.ad.log3.CoreLog;

/**
 * Debug lines built from a caller's message: the number is appended to the caller's builder
 * (which keeps the appended text), then the whole line is logged under the tag.
 */
public final class DebugLogger {

    public static final void log(StringBuilder sb, long value, String tag) {
        sb.append(value);
        CoreLog.i(tag, sb.toString());
    }

    public static final void logLong(StringBuilder sb, long value, String tag) {
        log(sb, value, tag);
    }

    public static final void appendAndLog(StringBuilder sb, long value, String tag) {
        log(sb, value, tag);
    }

    public static final void appendAndDebug(StringBuilder sb, long value, String tag) {
        sb.append(value);
        CoreLog.d(tag, sb.toString());
    }
}
