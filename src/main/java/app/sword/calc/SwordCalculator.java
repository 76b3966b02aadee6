/*
 * Returns the skin color with its alpha replaced according to factor through SkinColorUtil, unless
 * an active SwordProxy hook reports support, in which case its integer result is returned.
 */
package app.sword.calc;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;

public class SwordCalculator {
    public static int calculate(int skinColor, float factor) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(skinColor, factor, null, 93449899818509L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return SkinColorUtil.replaceAlpha(skinColor, factor);
    }
}
