/*
 * Supplies long values through the proxy hook gated by SwordSwitches.switches6; if that switch is
 * null or the proxy does not support the call, both methods return 0.
 */
package app.util6;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProxyLongs {
    public static long getLong(int idx){
        if (SwordSwitches.switches6 != null) {
            // idx is passed as the proxy's single argument, so the proxy alone decides the value
            // for each index.
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(idx, null, 585137755511349L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return 0L;
    }
    public static long getDefaultLong(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 585133460544052L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return 0L;

    }
}
