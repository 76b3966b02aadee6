/*
 * Static checks on integer error codes: a digit-pattern test, a fixed lower bound, and an
 * adjustment built on the pattern test. Each method returns SwordProxy's result instead of its own
 * when SwordSwitches.switches3 is set and the proxy reports isSupported.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CodeUtils {

    /**
     * 300，或除以100余数为2或5的错误码（整百、0和1除外）
     * @return true表示符合上述规则
     */
    public static boolean isValidCode(int errCode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(errCode, null, 300239690228760L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Adding 1000 keeps the remainder non-negative for codes down to -1000, so -98 gives 902 %
        // 100 = 2 and passes. Below -1000, Java's remainder stays negative and never equals 2 or
        // 5, so the result is false.
        return (errCode == 300 || (errCode % 100 != 0 && errCode != 1 && errCode != 0
                && ((errCode + 1000) % 100 == 2 || (errCode + 1000) % 100 == 5))) ? true : false;
    }

    /**
     * 是否低于某个错误码阈值
     * @return true 为低于某个值
     */
    public static boolean isBelowThreshold(int errCode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(errCode, null, 300256870097948L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The bound is inclusive: -195 returns true and -194 returns false.
        return (errCode <= -195) ? true : false;
    }

    /**
     * 不符合isValidCode规则的错误码加2
     */
    public static int adjustCode(int errCode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(errCode, null, 300248280163354L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Invalid codes move up by exactly two. 100 becomes 102 and 103 becomes 105, which both
        // pass, but 104 becomes 106, which still fails isValidCode.
        return isValidCode(errCode) ? errCode : (errCode + 2);
    }
}
