/*
 * Decides whether the device model is supported. Every Build.MODEL except one exact,
 * case-sensitive model string passes, unless the SwordProxy hook reports support and supplies the
 * answer itself.
 */
package app.skin2;

import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 设备型号检查类，用于管理跨设备的兼容性问题
 */
public class DeviceModelCheck {

    public static boolean isSupportedModel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 537785740367412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!"OPPO R9km".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }
}
