/*
 * Maps a Boolean setting to itself in both directions and turns null into false, so callers always
 * get a non-null value. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches4 is set, and returns the proxy's result instead whenever it reports
 * isSupported.
 */
package app.config4;

import com.zaltatro.common.userconfig.entity.IConvert;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BooleanConverter implements IConvert<Boolean, Boolean> {
    @Override
    public Boolean convert(Boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400832119231013L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Example: null gives false, and true stays true.
        return value != null?value:false;
    }

    @Override
    public Boolean revert(Boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400827824263716L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return value != null?value:false;
    }
}
