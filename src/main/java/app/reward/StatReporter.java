/*
 * Forwards an easytrace event to StatisticsHelper.reportTraceWithVars, with "1" added when the
 * authorization expire time read from the current server info is above 0 and "0" otherwise.
 */
package app.reward;

import app.braleren.ObleVelAuthUtils;
import app.freemode.StatisticsHelper;

import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class StatReporter {
    public static void report(EasyTraceEvent traceEvent, int statFuncEvent, Map<String, String> mapStr) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(traceEvent, statFuncEvent, mapStr, null, 381895608140836L).isSupported) {
            return;
        }
        // The flag is worked out afresh on each report; the third argument is always null.
        StatisticsHelper.reportTraceWithVars(traceEvent, statFuncEvent, null, (ObleVelAuthUtils.getAuthorizationExpireTime(FeeSupportServerUtils.getServerInfo()) > 0L) ? "1" : "0", mapStr);
    }
}
