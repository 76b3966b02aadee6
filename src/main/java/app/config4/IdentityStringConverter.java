/*
 * Implements IConvert for strings without changing them: convert and revert both return their
 * argument.
 */
package app.config4;

import com.zaltatro.common.userconfig.entity.IConvert;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IdentityStringConverter implements IConvert<String, String> {

    @Override
    public String revert(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 400703270210087L);
            if (result.isSupported) {
                // Unlike the other converters, a supported proxy result replaces the argument
                // instead of returning at once, so both paths share the one return.
                value = (String) result.result;
            }
        }
        return value;
    }

    @Override
    public String convert(String storedValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(storedValue, this, 400707565177888L);
            if (result.isSupported) {
                storedValue = (String) result.result;
            }
        }
        return storedValue;
    }
}
