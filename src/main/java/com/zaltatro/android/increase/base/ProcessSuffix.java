/*
 * Maps the current app process to a name suffix and returns an empty string for any process that
 * none of the three checks matches.
 */
package com.zaltatro.android.increase.base;

import app.context2.AppState;

public class ProcessSuffix {

    /**
     * 根据当前进程返回对应的后缀，其他进程返回空串
     */
    public static String getProcessSuffix() {
        String suffix = "";
        // The checks run in this order, so the first one that matches decides the suffix.
        if (AppState.isDaemonProcess()) {
            return ".message";
        }
        if (AppState.isMainProcess()) {
            return ".keep.alive";
        }
        if (AppState.isProcessActive()) {
            return ".widgetProvider";
        }

        return suffix;
    }

}
