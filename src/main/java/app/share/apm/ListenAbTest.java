/*
 * Lazily created singleton that answers whether the new me-list is enabled. The query logs the
 * newMeListEnabled field with a stack trace, then returns true whatever that field holds, unless
 * SwordProxy supplies a result.
 */
package app.share.apm;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListenAbTest {
    private static volatile ListenAbTest instance;
    private static Boolean newMeListEnabled = false;

    public static ListenAbTest getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 540959721246263L);
            if (result.isSupported) {
                return (ListenAbTest) result.result;
            }
        }
        // Creates the instance on the first call; later calls return that same object.
        if (instance == null) {
            instance = new ListenAbTest();
        }
        return instance;
    }

    public Boolean isNewMeListEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540964016214064L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DebugLog.logInfoWithStack("ListenABTest", "value value canShowNewMelistone " + newMeListEnabled);
        return true;
    }
}
