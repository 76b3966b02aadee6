/*
 * Decides whether reward ad features are on. The remote flag rewardGiveVipEnable must be on, and
 * it counts as on when it is unset. Young mode must also not be available. A supported Sword proxy
 * result replaces both checks.
 */
package app.freeplay;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class AdSwitchChecker {
    /**
     * 广告开关：配置打开且不在青少年模式。
     */
    public static boolean isAdEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390674521424928L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The check short-circuits: when the config flag is off, young mode is never queried.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.rewardGiveVipEnable, true)
                && !YoungModeManager.isYoungModeAvailable();
    }
}
