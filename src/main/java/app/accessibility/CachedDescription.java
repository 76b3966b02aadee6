/*
 * Wraps one cached accessibility description string; getDescription returns the public field
 * unless SwordProxy reports support, in which case the proxy's result is returned.
 */
package app.accessibility;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 缓存的描述信息
 */
public class CachedDescription {
    public String description;

    public String getDescription() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530999691938864L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.description;
    }
}
