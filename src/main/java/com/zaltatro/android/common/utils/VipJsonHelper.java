package com.zaltatro.android.common.utils;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;

/**
 * A step timer for debug logs: begin/start marks the start, each step logs the time since the
 * previous mark, and end logs the time since the start.
 */
public class VipJsonHelper {

    private static final String TAG = "VipJsonHelper";

    private static final VipJsonHelper INSTANCE = new VipJsonHelper();

    private long startTime;
    private long lastTime;

    public static VipJsonHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void begin(String label) {
        startTime = lastTime = SystemClock.elapsedRealtime();
        log(label + " begin");
    }

    public void start(String label) {
        begin(label);
    }

    public synchronized void step(String label) {
        long now = SystemClock.elapsedRealtime();
        log(label + " +" + (now - lastTime) + "ms");
        lastTime = now;
    }

    public synchronized void end(String label) {
        long now = SystemClock.elapsedRealtime();
        log(label + " total " + (now - startTime) + "ms");
        lastTime = now;
    }

    private static void log(String msg) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, msg);
        }
    }
}
