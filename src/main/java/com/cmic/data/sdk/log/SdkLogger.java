/*
 * Forwards SDK log messages to one optional IRzLogger set through setLogger; while none is set,
 * logDebug and logError silently drop messages.
 */
package com.cmic.data.sdk.log;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 日志管理类 - 统一管理 SDK 内部日志输出
 */
@SdkMark(code = 108)
public class SdkLogger {

    private static IRzLogger logger;

    static {
        SdkLoadIndicator_108.trigger();
    }

    public static void setLogger(IRzLogger rzLog) {
        logger = rzLog;
    }

    public static void logDebug(String tag, String msg) {

        // Reads the field once, so a concurrent setLogger(null) cannot cause a null call after the
        // check.
        IRzLogger rzLogger = logger;
        if (rzLogger != null) {
            rzLogger.d("" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {

        IRzLogger log = logger;
        if (log != null) {
            log.e("" + tag, msg);
        }
    }
}
