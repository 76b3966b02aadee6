package com.zaltatro.common.apm.thread;

import com.zaltatro.common.utils.DebugLog;

/**
 * Follows the performance sampler of PerformanceApm: counts the sample requests and, for each
 * result, keeps the latest system and app CPU rates and temperature, logging the app's live
 * thread count next to them.
 */
public class ThreadMonitor {

    private static final String TAG = "ThreadMonitor";

    private static int sampleRequests;
    private static float lastSystemCpu;
    private static float lastAppCpu;
    private static float lastTemperature;

    public static synchronized void onSampleRequest() {
        sampleRequests++;
    }

    /** forced: the sample was asked with forceup=1 and is not uploaded. */
    public static synchronized void onSampleResult(float systemCpu, float appCpu, float temperature, boolean forced) {
        lastSystemCpu = systemCpu;
        lastAppCpu = appCpu;
        lastTemperature = temperature;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "sample " + sampleRequests + " systemCpu=" + systemCpu + " appCpu=" + appCpu
                    + " temperature=" + temperature + " forced=" + forced + " threads=" + Thread.activeCount());
        }
    }
}
