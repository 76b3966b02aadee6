/*
 * Holds one string value that starts as the text "null". Reads and writes use the field except
 * when switches1 is set and the SwordProxy call is supported, which then supplies the read or
 * cancels the write.
 */
package carrier;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserNameHolder {
    private String value = "null";

    public String getValue() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77313707447304L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.value;
    }

    public void setValue(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77318002414601L).isSupported) {
            this.value = str;
        }
    }
}
