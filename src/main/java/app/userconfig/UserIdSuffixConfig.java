/*
 * Reads feature switches from ConfigManager2 and sorts the current user into a named bucket by the
 * last two decimal digits of the user ID, using ranges parsed by UserSuffixConfigV2. Each method
 * first consults SwordProxy when SwordSwitches.switches4 is set and returns the proxy's result
 * when it is supported.
 */
package app.userconfig;

import app.artist.CollectionUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class UserIdSuffixConfig {

    public static int getUserIdSuffixLastTwo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391499155158048L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        // Java keeps the sign of the dividend, so 12345 gives 45 while a negative ID such as -123
        // gives -23; the result always lies between -99 and 99.
        long lastTwo = userId % 100;
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                    "LBookCommConfigUtils",
                    "getUserIdSuffixLastTwo:" + userId + "->" + lastTwo);
        }
        return (int) lastTwo;
    }

    public static boolean isSsvipAutoReceiveEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391516335027236L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ConfigManager2.getInstance().getBoolean(
                KGConfigKeys.lbookSsvipAutoReceive,
                true);
    }

    public static boolean isNewPlayApmEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391533514896928L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ConfigManager2.getInstance().getBoolean(
                KGConfigKeys.useNewPlayApm,
                true);
    }

    /**
     * 按用户ID尾号两位匹配配置中的区间，返回命中区间的 key，未命中返回空串
     */
    public static String matchUserIdRange(ConfigKey key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 391520629994533L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty config string makes parseRanges return an empty list, so the loop below
        // is skipped and the method returns the empty string.
        String appConfig = ConfigManager2.getInstance().getString(key);
        List<UserSuffixConfigV2> ranges = UserSuffixConfigV2.parseRanges(appConfig);
        int lastTwo = getUserIdSuffixLastTwo();
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                    "LBookCommConfigUtils",
                    "userIdMultiRangeMatch:" + key + "->" + ranges);
        }
        // The first range containing the suffix wins, with both ends inclusive. With config
        // "a:0-49,b:40-99", a suffix of 45 returns "a" even though "b" also covers it, and a
        // suffix that no range covers falls through to the empty string.
        if (CollectionUtils.isNotEmpty(ranges)) {
            for (UserSuffixConfigV2 item : ranges) {
                if ((lastTwo >= item.startIndex && lastTwo <= item.endIndex)) {
                    return item.key;
                }
            }
        }
        return "";
    }
}
