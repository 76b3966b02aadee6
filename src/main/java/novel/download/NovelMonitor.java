/*
 * Wraps PerformanceMonitor so timing runs only when any debug logging is on. startMonitor returns
 * null otherwise, and the other methods ignore null, so callers can pass its result along without
 * checks.
 */
package novel.download;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.utils.DebugLog;

public class NovelMonitor {

    public static void endMonitor(PerformanceMonitor m) {
        if (m != null) m.endCurrent();
    }


    public static void logMonitorMessage(PerformanceMonitor m, String message) {
        if (m != null) m.end(message);
    }

    public static void logMonitorTag(PerformanceMonitor m, String message) {
        if (m != null) m.markPoint(message);
    }


    public static PerformanceMonitor startMonitor(String tag) {
        PerformanceMonitor m = null;
        if (DebugLog.anyLogEnabled) {
            m = new PerformanceMonitor("NovelMonitor_" + tag);
            m.start();
        }
        return m;
    }


}
