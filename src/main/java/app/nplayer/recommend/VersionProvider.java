/*
 * Returns the default recommend version, 1, unless SwordSwitches.switches1 is non-null and
 * SwordProxy reports a supported call, in which case its Integer result is returned.
 */
package app.nplayer.recommend;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VersionProvider {

    public static int getDefaultVersion() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 14091787908104L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1;
    }
}
