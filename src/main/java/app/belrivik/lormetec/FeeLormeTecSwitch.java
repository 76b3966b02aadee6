package app.belrivik.lormetec;

import app.label.FeeIdGate;

import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @describe:听后免广
 */
public class FeeLormeTecSwitch {

    /**
     * Enabled when FeeIdGate matches the lormeTecUseridSuffix config entry. A proxy result that
     * reports itself supported takes precedence over that check.
     */
    public static boolean isFeeLormeTecEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 375710855142436L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        //按配置项判断是否开启听后免广
        boolean id = FeeIdGate.matchesConfigKey(FeeConfigKeys.lormeTecUseridSuffix);
        return id;
    }
}
