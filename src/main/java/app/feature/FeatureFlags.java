/*
 * Static feature checks built on remote config and the user id. Each method first lets SwordProxy
 * answer when SwordSwitches.switches3 is non-null and the proxy reports the call as supported;
 * otherwise it falls back to the local rule below. isBaseEnabled has no local rule and returns
 * true.
 */
package app.feature;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

/**
 * 新功能开关判断工具类
 */
public class FeatureFlags {

    public static boolean isBaseEnabled() {
        // A supported proxy result is cast and unboxed to boolean, so it has to be a non-null
        // Boolean.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 256766030610462L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    /**
     * climaxModePolicySong 关闭时返回 true
     */
    public static boolean isClimaxPolicyDisabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 256770325577759L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Inverts the remote flag, so a false climaxModePolicySong value yields true.
        return !ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.climaxModePolicySong);
    }

    /**
     * 是否在灰度范围内
     * @return true: 在灰度范围内; false: 不在灰度范围内
     */
    public static boolean isInRollout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 256783210480154L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        // Buckets by the hundreds digits of the id. For example, 1234567 gives 4567, then 45, then
        // bucket 46. For non-negative ids the buckets run from 1 to 100.
        long userVal = (userId % 10000) / 100 + 1; // 映射到 1-100 区间
        long preRolloutPercent = ConfigManager2.getInstance().getInt(KGConfigKeysBase.climaxModeVolumeChange);
        // The percentage comes from the climaxModeVolumeChange key. Bucket 46 is inside the
        // rollout when that value is 46 or more; 0 admits no one and 100 admits every non-negative
        // id.
        return userVal <= preRolloutPercent;
    }

    /**
     * climaxLockGetMethod 开启时返回 true
     */
    public static boolean isClimaxLockEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 256778915512857L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.climaxLockGetMethod);
    }
}
