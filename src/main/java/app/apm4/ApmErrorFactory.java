/*
 * Builds a NetApmData error record tagged "E2" from a code and an integer, unless the
 * SwordSwitches hook is set and its proxy reports support, in which case the proxy's object is
 * returned instead.
 */
package app.apm4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

public class ApmErrorFactory {

    public static NetApmData createErrorInfo(String code, int text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(code, text, (Object) null, 279580897226782L);
            if (proxy2Arg.isSupported) return (NetApmData) proxy2Arg.result;
        }
        return new NetApmData("E2", code, text);
    }

}
