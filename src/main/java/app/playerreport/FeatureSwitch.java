/*
 * Decides whether a feature is supported, deferring to the sword proxy whenever it reports
 * support.
 */
package app.playerreport;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeatureSwitch {

    public static boolean isFeatureSupported() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 14057428169224L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // This is the default when the switch table is null or the proxy declines.
        return true;
    }
}
