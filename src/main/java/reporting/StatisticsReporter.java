/*
 * A deprecated entry point that forwards a trace task to EasyTraceReporter.reportDefault.
 */
package reporting;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@Deprecated
public class StatisticsReporter {

    @Deprecated
    public static void report(BaseTraceTask task) {
        // When the switch table is present and SwordProxy reports the call as supported, the proxy
        // handles it and default reporting is skipped.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 477901012002861L);
            if (result.isSupported) return;
        }
        EasyTraceReporter.reportDefault(task);
    }
}
