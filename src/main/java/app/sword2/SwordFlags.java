/*
 * Tests single bits of an int flags value. When SwordSwitches.switches3 is non-null, each call is
 * first offered to SwordProxy, and its Boolean result is returned if it reports isSupported.
 */
package app.sword2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwordFlags {
    public static boolean isLowBitSet(int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flags, null, 280280976906777L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Fallback bit test: flags 129 gives true here and in isBit7Set, while flags 128 gives
        // false here.
        return (flags & 1) > 0;
    }

    public static boolean isBit7Set(int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flags, null, 280289566841371L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return (flags & 128) > 0;
    }
}
