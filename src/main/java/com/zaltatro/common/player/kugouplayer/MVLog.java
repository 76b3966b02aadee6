/*
 * Measures elapsed wall-clock time between named points for debug logging. start stores the
 * current millis under a key in a shared, lazily created synchronized map. end and endAndGetCost
 * remove that entry and report the current time minus the stored start. Timestamps are recorded
 * only while DebugLog.anyLogEnabled is true, so with logging off the end methods find nothing to
 * measure.
 */
package com.zaltatro.common.player.kugouplayer;

import android.util.ArrayMap;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.Map;

public class MVLog {
    private static final String TAG = "MVLog";
    /**
     * Null until the first start made with logging enabled. Each end removes its key, so one start
     * pairs with at most one end.
     */
    private static Map<String, Long> sMap = null;

    public static void end(String key) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy1Arg(key, null, 442274257751598L).isSupported) {
            end(key, "");
        }
    }

    /**
     * Only logs and returns nothing. For example, a start at 1000 ms and an end at 1250 ms logs
     * "end key, cost 250ms extra". An unknown or already-ended key logs nothing.
     */
    public static void end(String key, String extra) {
        Long startMillis;
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && SwordProxy.proxy2Arg(key, extra, null, 442278552718895L).isSupported) {
            return;
        }
        if (!DebugLog.anyLogEnabled) {
            return;
        }
        Map<String, Long> map = sMap;
        if (map != null) {
            startMillis = map.remove(key);
        } else {
            startMillis = null;
        }
        if (startMillis != null) {
            DebugLog.logDebugPair(TAG, String.format("end %s, cost %sms %s", key, Long.valueOf(System.currentTimeMillis() - startMillis.longValue()), extra));
        }
    }

    /**
     * Unlike end, this runs even when logging is off. It returns 0 when key has no pending start;
     * only the log line depends on anyLogEnabled.
     */
    public static long endAndGetCost(String key) {
        Long startMillis;
        long cost;
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxy1Arg(key, null, 442282847686696L);
            if (proxyMoreArgs.isSupported) {
                return ((Long) proxyMoreArgs.result).longValue();
            }
        }
        Map<String, Long> map = sMap;
        if (map != null) {
            startMillis = map.remove(key);
        } else {
            startMillis = null;
        }
        if (startMillis != null) {
            cost = System.currentTimeMillis() - startMillis.longValue();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, String.format("end %s, cost %sms", key, Long.valueOf(cost)));
            }
        } else {
            cost = 0;
        }
        return cost;
    }

    /**
     * The map is built once by a double-checked creation under the class lock. A repeated start
     * for the same key overwrites its earlier timestamp, so a later end measures from the newest
     * start.
     */
    public static void start(String key) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && SwordProxy.proxy1Arg(key, null, 442269962784301L).isSupported) {
            return;
        }
        if (!DebugLog.anyLogEnabled) {
            return;
        }
        if (sMap == null) {
            synchronized (MVLog.class) {
                if (sMap == null) {
                    sMap = Collections.synchronizedMap(new ArrayMap<String, Long>());
                }
            }
        }
        sMap.put(key, Long.valueOf(System.currentTimeMillis()));
        DebugLog.logDebugPair(TAG, String.format("start %s", key));
    }
}
