/*
 * Reports false unless an active SwordProxy hook reports support, in which case its boolean result
 * decides whether the feature is enabled.
 */
package app.sword.flags;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwordFeatureFlag {
    public static boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 237451562392605L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }
}
