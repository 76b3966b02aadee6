/*
 * A static logging facade over one lazily created tracer. Because that tracer is built with
 * backendLog true, it also becomes the target of WnsTracer.log, so the first call here turns on
 * static logging elsewhere. Each method maps to a level: info is 1, verbose 2, debug 4, warn 8 and
 * error 16.
 */
package com.tencent.wns.debug;

import com.tencent.base.debug.TraceLevel;

public final class MainTracer extends WnsTracer implements TraceLevel {
    private static volatile MainTracer instance = null;

    protected MainTracer() {
        super(true, "");
    }

    public static MainTracer getInstance() {
        if (instance == null) {
            synchronized (MainTracer.class) {
                if (instance == null) {
                    instance = new MainTracer();
                }
            }
        }
        return instance;
    }

    public static void debug(String tag, String msg) {
        getInstance().logInternal(4, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        getInstance().logInternal(1, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        getInstance().logInternal(2, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        getInstance().logInternal(8, tag, msg, null);
    }

    /**
     * The throwable's stack trace is appended to the message, unless a proxy is set; a proxy
     * receives only the message text.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        getInstance().logInternal(8, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        getInstance().logInternal(16, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        getInstance().logInternal(16, tag, msg, tr);
    }
}
