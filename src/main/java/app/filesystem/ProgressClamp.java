/*
 * Clamps a progress value into 0 to 500: -5 becomes 0, 620 becomes 500, and 250 passes through
 * unchanged.
 */
package app.filesystem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 将进度值限制在 [0, 500] 范围内。
 */
public class ProgressClamp{
    public static long clampProgress(long progress) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(progress, null, 99209451048458L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (progress < 0) {
            progress = 0;
        }
        return progress > 500 ? 500 : progress;
    }
}
