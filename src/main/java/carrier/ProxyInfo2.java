/*
 * Holds an int code with a name and a tag. name and tag go through the switches1/SwordProxy guard,
 * where a supported proxy call supplies the name or blocks the write, while code is read and
 * written directly. name and tag start as the text "null", and tag can be set but nothing in this
 * class reads it.
 */
package carrier;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProxyInfo2 {
    private int code;
    private String name = "null";
    private String tag = "null";

    public int getCode() {
        return this.code;
    }

    public String getName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77464031304715L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.name;
    }

    public void setTag(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77476916206606L).isSupported) {
            this.tag = str;
        }
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setName(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77468326272012L).isSupported) {
            this.name = str;
        }
    }
}
