/*
 * Reports how long loading a play queue took, at most once for each state while that state's flag
 * in reportedFlags stays set. reportLoadTime checks the state index, the foreground process and
 * the flag. It then drops durations outside 0 to 600 seconds and calls reportState under the fixed
 * key "112468". reportState attaches the success state, a size bucket from getSizeBucket, the raw
 * size and state, and the heap headroom in megabytes.
 */
package com.zaltatro.common.player.queuelist;

import app.context2.AppState;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class QueueStatReporter {
    /**
     * ====这部分内容是打点部分, 分为读取时间点和结果打点两部分=====
     */
    public static Boolean[] reportedFlags = new Boolean[]{false, false, false, false};
    /**
     * Sized to four like reportedFlags, one slot per state value 0 to 3.
     */
    public static Long[] reportStartTimes = new Long[]{0L, 0L, 0L, 0L};
    public static Map<String, Map<String, Long>> counters = new HashMap<>();

    public static boolean enabled = false;

    public static void reportState(String para1, int para2, int para3, boolean success) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(para1, para2, para3, success, null, 459651695690284L).isSupported) {
            return;
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail(para1, "state", String.valueOf(success ? 1 : 0));
        AutoApmStatsPrimary.getInstance().recordWithDetail(para1, "state_1", String.valueOf(getSizeBucket(para2)));
        AutoApmStatsPrimary.getInstance().recordWithDetail(para1, "state_2", String.valueOf(para3));

        AutoApmStatsPrimary.getInstance().recordWithDetail(para1, "offline1", String.valueOf(para2));
        // Both figures are whole megabytes, e.g. maxMemory of 256 MB and totalMemory of 96 MB give
        // offline2 = 160.
        int currentUsed = (int) (Runtime.getRuntime().totalMemory() / 1024.0f / 1024.0f);
        int maximumUsed = (int) (Runtime.getRuntime().maxMemory() / 1024.0f / 1024.0f);
        AutoApmStatsPrimary.getInstance().recordWithDetail(para1, "offline2", String.valueOf(Math.abs(maximumUsed - currentUsed)));
    }

    public static void reportLoadTime(long startTime, int size, int state, boolean success) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(startTime, size, state, success, null, 459655990657581L).isSupported) {
            return;
        }
        if (state < 0 || state >= reportedFlags.length) return;
        if (!AppState.isForeProcess()) return;
        // The flag is set before the duration check. A state whose first duration falls outside 0
        // to 600 seconds is therefore never reported on later calls either.
        if (reportedFlags[state]) return;
        reportedFlags[state] = true;
        // Elapsed seconds, e.g. a start 2500 ms ago gives 2.5.
        float temp = (System.currentTimeMillis() - startTime) / 1000f;
        // 耗时大于600秒或小于0时不上报
        if (temp > 600 || temp < 0) {
            return;
        }
        AutoApmStatsPrimary.getInstance().getStringForTime("112468", startTime);
        reportState("112468", size, state, success);

        // Stores the time this report finished under the same key.
        AutoApmStatsPrimary.getInstance().putLong("112468", System.currentTimeMillis());
    }

    public static int getSizeBucket(int length) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(length, null, 459668875559976L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Upper bounds are exclusive: 99 maps to 0, 100 to 1, 1999 to 3 and 2000 to 4. Negative
        // lengths fall into bucket 0, and 60000 or more gives 999.
        if (length < 100) return 0;
        if (length < 500) return 1;
        if (length < 1000) return 2;
        if (length < 2000) return 3;
        if (length < 5000) return 4;
        if (length < 10000) return 5;
        if (length < 20000) return 6;
        if (length < 40000) return 7;
        if (length < 60000) return 8;
        return 999;
    }
}
