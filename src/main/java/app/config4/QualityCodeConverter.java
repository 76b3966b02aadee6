/*
 * Converts an integer between a 0/1 scale and a 10–12 code. convert maps 0 to 10, 1 to 12, and
 * anything else, null included, to 11. revert maps 10 to 0, 12 to 1, and anything else to 2.
 * SwordProxy may override either result when switches4 is set.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QualityCodeConverter extends IntConverter {
    @Override
    public Integer convert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400729040014373L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 11;
        }
        switch (value) {
            case 0:
                return 10;
            case 1:
                return 12;
        }
        return 11;
    }

    @Override
    public Integer revert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400724745047076L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 2;
        }
        switch (value) {
            case 10:
                return 0;
            case 12:
                return 1;
        }
        // Fallback example: convert(5) gives 11, and revert(11) lands here as 2.
        return 2;
    }
}
