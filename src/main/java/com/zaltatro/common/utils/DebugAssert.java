package com.zaltatro.common.utils;

import com.zaltatro.page.utils.LogUtil;

public class DebugAssert {

    /**
     * Throws only when LogUtil.isDebug2() is true; in other builds the failure is silently ignored
     * and execution continues.
     */
    public static void fail(String msg) {
        if (LogUtil.isDebug2()) {
            throw new Error(msg);
        }
    }

    /** Fails (as {@link #fail}) with msg when condition is false. */
    public static void check(String msg, boolean condition) {
        if (!condition) {
            fail(msg);
        }
    }

}
