/*
 * Maps an IMSI string to a carrier group code by prefix matching, returning -2 for empty or
 * unmatched input.
 */
package talvarix.internal;

import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 运营商信息转换工具类
 */
@SdkMark(code = 58)

public final class OperatorTypeUtil {
    /**
     * 根据imsi获取当前运营商类型
     *
     * @return 0-移动,1-联通,2-电信,-2-获取不到
     */
    public static int getOperatorType(String imsi) {
        if (TextUtils.isEmpty(imsi))
            return -2;
        // Only the leading five characters are compared; for example "460011234" matches the 46001
        // group and returns 1, while any prefix not listed in the three groups falls through to
        // -2.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004")
                || imsi.startsWith("46007") || imsi.startsWith("46008")) {
            return 0;
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")
                || imsi.startsWith("46010")) {
            return 1;
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")
                || imsi.startsWith("46012")) {
            return 2;
        }
        return -2;
    }

    static {
        SdkLoadIndicator_58.trigger();
    }
}
