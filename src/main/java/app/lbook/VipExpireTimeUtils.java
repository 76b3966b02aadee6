/*
 * Converts a VIP expiry time string to milliseconds with LBookEnvManager.parseExpireMs and keeps
 * the result in a static field, logging the user id and the raw string when debug logging is on.
 */
package app.lbook;

import app.lbook.util.LBookEnvManager;
import app.user.CommonEnvManager;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipExpireTimeUtils {

    private static long vipExpireTimeMs;

    public static void setVipExpireTime(String time) {
        // A supported SwordProxy result skips both the parse and the log.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(time, null, 391400370908705L).isSupported) {
            return;
        }
        vipExpireTimeMs = LBookEnvManager.parseExpireMs(time);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("LBookCmmRecVipUtils",
                    CommonEnvManager.getUserId() + "|" + "setVipExpireTimeMs:" + time);
        }
    }

}
