/*
 * Maps quality levels between two numbering schemes using paired switch tables whose entries
 * mirror each other. Any value outside convert's table, 0 and null included, converts to 3, which
 * reverts to 0, so revert(convert(x)) returns x only for 0 through 7. revert sends unknown values
 * and null to 0. SwordProxy may replace either result when switches4 is set.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QualityLevelConverter extends IntConverter {

    @Override
    public Integer convert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400797759492133L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 3;
        }
        // The order is not monotonic: 2 maps to 0 and 3 to 2, while 4 and 5 map to 6 and 7, and 6
        // and 7 map to 13 and 14.
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return 2;
            case 6:
                return 13;
            case 7:
                return 14;
            case 4:
                return 6;
            case 5:
                return 7;
        }
        return 3;
    }

    @Override
    public Integer revert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400793464524836L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (value == null) {
            return 0;
        }
        // Each case here inverts one in convert; for example, 13 returns 6 because convert(6) is
        // 13.
        switch (value) {
            case 3:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
            case 0:
                return 2;
            case 13:
                return 6;
            case 14:
                return 7;
            case 6:
                return 4;
            case 7:
                return 5;
        }
        return 0;
    }
}
