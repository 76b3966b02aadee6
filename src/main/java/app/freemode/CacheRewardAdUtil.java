/*
 * Reports whether reward-ad caching is enabled. A supported proxy result is used first. Otherwise
 * the RewardVideoParallel flag is read from ConfigManager2, and it defaults to on.
 */
package app.freemode;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

/**
 * Describe: 激励广告缓存工具类
 */
public class CacheRewardAdUtil {

    public static boolean isRewardAdCacheOpen() {
        if (SwordSwitches.switches4 != null) {
            // When SwordSwitches.switches4 is non-null and the proxy reports support, its result
            // replaces the whole config lookup below.
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 382050226966048L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        // A missing key yields true, so caching stays on unless the remote config turns it off.
        boolean switchV = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.RewardVideoParallel, true); //default open
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat("CacheTangramRewardAD", "switchOpen:%s", switchV);
        }
        return switchV;
    }
}
