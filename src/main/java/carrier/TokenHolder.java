/*
 * Holds a single token string that starts as null. getToken returns the SwordProxy result, and
 * setToken skips the write, when switches1 is set and the proxy reports the call supported;
 * otherwise both use the field.
 */
package carrier;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TokenHolder {
    private String token;

    public String getToken() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77455441370121L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.token;
    }

    public void setToken(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77459736337418L).isSupported) {
            this.token = str;
        }
    }
}
