/*
 * Collapses an integer into a two-state code. convert yields 9 for any non-zero value and 8 for
 * zero or null. revert yields 0 for 8 or null and 1 for anything else. A round trip therefore
 * normalises values: convert(-3) gives 9, and revert(9) gives 1.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IntFlagConverter extends IntConverter {
    @Override
    public Integer convert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400814939361825L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 8;
        }
        return value != 0 ? 9:8;
    }

    @Override
    public Integer revert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400810644394528L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 0;
        }
        return value != 8 ? 1 : 0;
    }
}
