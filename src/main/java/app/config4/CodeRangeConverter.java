/*
 * Translates an integer option between two code sets. convert maps 1 to 20, 2 to 21, and anything
 * else to 19. revert maps 20 back to 1, 21 to 2, and anything else to 0. When
 * SwordSwitches.switches4 is set and SwordProxy reports isSupported, its result replaces this
 * mapping.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CodeRangeConverter extends IntConverter {
    @Override
    public Integer convert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400823529296419L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 19;
        }
        switch (value) {
            case 1:
                return 20;
            case 2:
                return 21;
        }
        // An unknown input such as 7 falls through to here, and revert(19) then yields 0, so such
        // values come back as 0 after a round trip.
        return 19;
    }

    @Override
    public Integer revert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400819234329122L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 0;
        }
        switch (value) {
            case 20:
                return 1;
            case 21:
                return 2;
        }
        return 0;
    }
}
