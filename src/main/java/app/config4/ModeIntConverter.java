/*
 * Swaps between two integer encodings of a mode. convert maps 0 to 2, 1 to 1, and everything else,
 * null included, to 0. revert maps 1 to 1, 2 to 0, and everything else to 2. SwordProxy may supply
 * the result instead when switches4 is set.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModeIntConverter extends IntConverter {
    @Override
    public Integer convert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400720450079779L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 0;
        }
        switch (value) {
            case 0:
                return 2;
            case 1:
                return 1;
        }
        // An unknown value such as 5 becomes 0 here, and revert(0) then gives 2, not 5.
        return 0;
    }

    @Override
    public Integer revert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400716155112482L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 2;
        }
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 0;
        }
        return 2;
    }
}
