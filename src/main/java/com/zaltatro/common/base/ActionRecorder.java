package com.zaltatro.common.base;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;

/**
 * Records the user's last action on the main page by its code (7: a bottom tab was clicked), with
 * the elapsed-realtime moment it happened.
 */
public class ActionRecorder {

    private static volatile int lastAction = -1;
    private static volatile long lastActionTime = 0L;

    public static void record(int action) {
        lastAction = action;
        lastActionTime = SystemClock.elapsedRealtime();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ActionRecorder", "record action=" + action + ", time=" + lastActionTime);
        }
    }
}
