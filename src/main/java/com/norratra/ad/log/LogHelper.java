/*
 * Appends a message to the caller's StringBuilder and debug-logs the whole buffer, so repeated
 * calls on one builder log ever-growing text.
 */
package com.norratra.ad.log;

import com.norratra.ad.log3.CoreLog;

/**
 * 日志工具类
 *
 */
public final class LogHelper {

    public static void appendAndLog(StringBuilder sb, String msg, String tag) {
        sb.append(msg);
        CoreLog.debug(tag, sb.toString());
    }
}
