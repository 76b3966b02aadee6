/*
 * logInitError writes a fixed initialization-failure line to the debug log, and only when
 * DebugLog.anyLogEnabled is set.
 */
package com.zaltatro.common.utils;

import android.util.Log;

import java.text.SimpleDateFormat;

public class FileLogUtils {
    public static void logInitError(Object e) {
        if (DebugLog.anyLogEnabled) {
            Log.d("LogToFileUtils", "Initialization failure !!!");
        }
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
}
