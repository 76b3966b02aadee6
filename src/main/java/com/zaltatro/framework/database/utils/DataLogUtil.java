/*
 * Writes a message to the Android error log under a fixed tag.
 */
package com.zaltatro.framework.database.utils;

import android.util.Log;

public class DataLogUtil {
    public static void logData(String msg) {
        Log.e("zhpu_data", msg);
    }
}
