/*
 * Passes an Integer through unchanged in both directions, null included, unless SwordProxy handles
 * the call when SwordSwitches.switches4 is set. CodeRangeConverter, IntFlagConverter,
 * ModeIntConverter, QualityCodeConverter and QualityLevelConverter extend it and override both
 * methods with their own tables.
 */
package app.config4;

import com.zaltatro.common.userconfig.entity.IConvert;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IntConverter implements IConvert<Integer, Integer> {
    @Override
    public Integer convert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400840709165607L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return value;
    }

    @Override
    public Integer revert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400836414198310L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return value;
    }
}
