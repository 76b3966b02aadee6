/*
 * Pairs a name with a long timestamp. Accessors route through SwordProxy when
 * SwordSwitches.switches5 is set, taking the proxy's value or skipping the write when it reports
 * isSupported. The two fields are package-private, so other classes in app.proxy can read or write
 * them without these checks.
 */
package app.proxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProxyEntry {
    String name;
    long timestamp;

    public String getName() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491052202059307L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return name;
    }

    public long getTimestamp() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491043612124713L);
            if (result.isSupported){
                // The result is cast to Long and unboxed to the long return type.
                return (Long) result.result;
            }
        }
        return timestamp;
    }

    public void setName(String s) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 491056497026604L).isSupported){
            return;
        }
        this.name = s;
    }

    public void setTimestamp(long l) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(l, this, 491047907092010L).isSupported){
            return;
        }
        this.timestamp = l;
    }
}
