/*
 * Chooses a timeout wait in milliseconds from a Wi-Fi or mobile config value, picked by the
 * current network, then clamps it to a fixed range.
 */
package valbenia.timeout;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ValbeNiaTimeoutHelper {

    public static long getTimeoutWaitTime() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 112794431271957L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        ConfigKey configKey;
        // The network type decides which of the two config keys is read.
        boolean isWifi = SystemUtils.isWifiNetwork(AppState.getContext());
        if (isWifi) {
            configKey = CommonConfigKeys.interceptH5WifiWaitTime;
        } else {
            configKey = CommonConfigKeys.interceptH5MobileWaitTime;
        }

        // 10 000 ms is passed as the default for the config read.
        long l = ConfigManager2.getInstance().getLong(configKey, 10 * 1000);
        // For example, 400 000 is cut to 360 000 here, and 2 000 is raised to 5 000 on the next
        // step.
        l = Math.min(l, 6 * 60 * 1000);
        // 限制在 5 秒到 6 分钟之间
        l = Math.max(l, 5 * 1000);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ValbeNiaWebPageUtils", "TimeoutWaitTime:" + l);
        }
        return l;
    }
}
