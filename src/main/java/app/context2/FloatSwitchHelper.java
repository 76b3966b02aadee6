/*
 * Decides whether this device falls within a percentage rollout: unless the SwordProxy guard
 * supplies an answer, SystemUtils.isPickedByPercent(percent) decides.
 */
package app.context2;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FloatSwitchHelper {

    public static boolean isFloatEnabled(float percent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(percent, null, 387728173815842L);
            if (hook1Arg.isSupported) {
                return (Boolean) hook1Arg.result;
            }
        }

        return SystemUtils.isPickedByPercent(percent);
    }
}
