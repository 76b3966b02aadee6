/*
 * Keeps one shared TraceTimer that records a wall-clock start time in milliseconds and, when debug
 * logging is on, logs it with the "dev_trace" label in whole seconds. setStartTime and
 * resetStartTime run the same body.
 */
package app.trace3;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TraceTimer {

    private long startTime = -1; // 毫秒
    private static volatile TraceTimer instance = null;

    private TraceTimer() {
    }

    public static TraceTimer getInstance() {
        SwordProxyResult result;
        if (SwordSwitches.switches1 != null && (result = SwordProxy.proxy0Arg(null, 31426276172812L))
                .isSupported) {
            return (TraceTimer) result.result;
        }
        // The instance is created on the first call that finds it null and is reused afterwards.
        if (instance == null) {
            instance = new TraceTimer();
        }
        return instance;
    }

    public void setStartTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31434866107406L)
                .isSupported) {
            return;
        }
        startTime = System.currentTimeMillis();
        // The time is stored before the logging check, so it is recorded even when logging is off.
        if (!DebugLog.anyLogEnabled) {
            return;
        }
        // Integer division drops the milliseconds; for example, 1234567 ms logs as 1234.
        DebugLog.logDebugPair("dev_trace", "setStartTime: " + (startTime / 1000));
    }

    public void resetStartTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31430571140109L)
                .isSupported) {
            return;
        }
        startTime = System.currentTimeMillis();
        if (!DebugLog.anyLogEnabled) {
            return;
        }
        DebugLog.logDebugPair("dev_trace", "setStartTime: " + (startTime / 1000));
    }
}
