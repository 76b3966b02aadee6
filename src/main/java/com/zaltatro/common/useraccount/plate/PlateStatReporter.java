package com.zaltatro.common.useraccount.plate;

import app.stats.EasyTraceReporter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Reports that a user's nameplate was shown in an account list (recent logins, account switching,
 * account unbinding).
 */
public class PlateStatReporter {

    /**
     * One exposure of a nameplate: eventId is the trace point, vipState the owner's VIP state code
     * the callers work out (202904, 202905 or 202906), nameplateId the plate shown and userId its
     * owner. Callers report on every bind, so a row shown again is reported again.
     */
    public static void report(int eventId, int vipState, int nameplateId, long userId) {
        FunctionTraceTask task = new FunctionTraceTask(new EasyTraceEvent(eventId, "铭牌", "曝光", "铭牌"));
        task.setSvar1(String.valueOf(vipState))
                .setSvar2(String.valueOf(nameplateId))
                .setAbsSvar3(String.valueOf(userId));
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Maps a VIP status to the state code report() takes: 2 gives 202904, 1 gives 202905 and any
     * other status 202906, as the account list adapters work it out (they have no VIP type here).
     */
    public static int toVipType(int vipStatus) {
        switch (vipStatus) {
            case 2:
                return 202904;
            case 1:
                return 202905;
            default:
                return 202906;
        }
    }
}
