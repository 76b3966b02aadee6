/*
 * Supplies a primary and a secondary logo key from FeeLogoConfigUtils, each first offered to
 * SwordProxy, whose supported result replaces the lookup.
 */
package app.splash2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LogoKeys {
    public static String getPrimaryKey() {
        if (SwordSwitches.switches6 != null) {
            // Both getters are static, so they pass null as the proxy target and cast its result
            // to String.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 532094908615223L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return FeeLogoConfigUtils.getXiaoMiShortcutName();
    }

    public static String getSecondaryKey() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 532099203583024L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return FeeLogoConfigUtils.getSplashClassName();
    }
}
