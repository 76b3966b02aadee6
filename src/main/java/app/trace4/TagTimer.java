/*
 * Measures the time between paired markTag calls that share a key, and only does so while report
 * logging is enabled. The first call for a key stores SystemClock.elapsedRealtime. The second logs
 * the difference and removes the key, so the next call starts a new pair. All static calls go
 * through one lazily created shared instance. For example, marks at 1000 ms and 1250 ms log 250.
 */
package app.trace4;

import android.os.SystemClock;

import com.zaltatro.common.app.debug.trace.ITraceTag;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: TagTimer
 * @Description: 框架埋点辅助类
 * 同一 tag 成对调用 markTag，第二次调用时输出两次调用之间的耗时
 */
public class TagTimer implements ITraceTag {

    private Map<String, Long> startTimes;
    private static TagTimer instance;
    private Map<String, Object> extras;

    public TagTimer() {
        startTimes = new HashMap<>();
        extras = new HashMap<>();
    }

    public static void markTag(String key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, null, 386912130017316L).isSupported) {
            return;
        }
        // While report logging is off, calls neither record nor close a pair.
        if (!DebugLog.getReportLogEnabled()) {
            return;
        }
        if (instance == null) {
            instance = new TagTimer();
        }
        instance.toggleTag(key);
    }

    private void toggleTag(String key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, this, 386929309887008L).isSupported) {
            return;
        }
        // A key whose second mark never comes stays in the map.
        if (!startTimes.containsKey(key)) {
            startTimes.put(key, SystemClock.elapsedRealtime());
        } else {
            long startTime = startTimes.get(key);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_t", "optimize tag: " + key + " ttime:" + (SystemClock.elapsedRealtime() - startTime));
            }
            startTimes.remove(key);
        }
    }
}
