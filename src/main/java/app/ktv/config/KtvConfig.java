/*
 * Reads the home pendant close interval from config, defaulting to 24 when the key is unset; when
 * the switch table is loaded and the proxy reports support, the proxy's result is used instead.
 */
package app.ktv.config;

import app.realtime.ConfigManager2;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvConfig {
    public static long getHomePendantCloseTimeInterval() {
        long humanInterval = 24;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 195936409426963L);
            // A supported proxy result is unboxed as a Long, so a null or non-Long result throws
            // here.
            if (proxyResult.isSupported) {
                humanInterval = ((Long) proxyResult.result).longValue();
            } else {
                humanInterval = ConfigManager2.getInstance().getLong(KtvConfigKeys.homePendantCloseTimeInterval, 24);
            }
        } else {
            humanInterval = ConfigManager2.getInstance().getLong(KtvConfigKeys.homePendantCloseTimeInterval, 24);
        }
        return humanInterval;
    }
}
