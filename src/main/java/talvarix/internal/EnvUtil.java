/*
 * Reports whether the app's ApplicationInfo flags include FLAG_SYSTEM, and returns false if
 * reading them throws.
 */
package talvarix.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 环境工具类
 *
 */
@SdkMark(code = 58)
public final class EnvUtil {

    static {
        SdkLoadIndicator_58.trigger();
    }

    private static String TAG = "EnvUtil";

    /**
     * 判断应用是否带有 FLAG_SYSTEM 标志
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (0 != (info.flags & ApplicationInfo.FLAG_SYSTEM));
        } catch (Throwable e) {
            // Any Throwable, such as one from a null context, reads as false.
            return false;
        }
    }
}
