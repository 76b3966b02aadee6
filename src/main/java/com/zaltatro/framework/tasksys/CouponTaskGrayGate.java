/*
 * Decides whether the coupon task feature shows: the remote switch must be on, and then the user
 * is in the gray group when the user id mod 10 is at least the sample number from ConfigManager2
 * (default 10). The group result is cached in a static field until resetGrayCache clears it, while
 * the switch is read again on every call.
 */
package com.zaltatro.framework.tasksys;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

public class CouponTaskGrayGate {
    private static Boolean grayCache = null;

    private static boolean isGrayEnabled() {
        Boolean bool = grayCache;
        if (bool != null) {
            return bool.booleanValue();
        }
        int svEntrySample = ConfigManager2.getInstance().getInt(CommonConfigKeys.openTaskSysSampleNum, 10);
        long userID = CommonEnvManager.getUserId() % 10;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zzm-log", "task sys isOpenSv: svEntrySample=" + svEntrySample + " userID=" + userID);
        }
        // For example, sample 7 and user id 1238 give 8 >= 7, so the user is gray; with the
        // default of 10, no id with a remainder from 0 to 9 passes.
        boolean s = userID >= ((long) svEntrySample);
        grayCache = Boolean.valueOf(s);
        return s;
    }

    public static boolean isCouponTaskGray() {
        boolean svFlag = SwitchConfig.getInstance().getBoolean("listen.switchparam.play_coupon_task_v2", false);
        if (!svFlag) {
            return false;
        }
        boolean grayShow = isGrayEnabled();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log", "grayShow:" + grayShow);
        }
        return grayShow;
    }

    public static void resetGrayCache() {
        grayCache = null;
    }
}
