/*
 * Answers yes or no questions from single bits of user label values read through UserLabelManager.
 * Each method reads one label by name, returns the caller's default when the value is -1, and
 * otherwise tests one fixed bit. Shift binds tighter than &, so "flags & 1 << 20" tests flags & (1
 * << 20).
 */
package com.zaltatro.common.userinfo.helper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user2.UserLabelManager;

public class UserLabelUtil {

    public interface Flags {
    }

    /**
     * val1 20位
     */
    public static boolean isVal1Bit20Set(boolean defaultVal) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultVal, null, 479064948157484L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final int flags = UserLabelManager.getInstance().getLabelValue("val1");

        // A label value of -1 returns defaultVal. Any other value decides by its bit alone. For
        // example, 1,048,576 (1 << 20) gives true and 0 gives false.
        if (flags == -1) return defaultVal;

        // The masked result is either 0 or 1 << 20, so ">= 1" is true exactly when bit 20 is set.
        return (flags & 1 << 20) >= 1;
    }

    /**
     * val1 29位
     */
    public static boolean isVal1Bit29Set(boolean defaultVal) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultVal, null, 479069243124781L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final int flags = UserLabelManager.getInstance().getLabelValue("val1");

        if (flags == -1) return defaultVal;

        // Bit 29 is below the sign bit, so the masked value 1 << 29 is positive and ">= 1" holds
        // exactly when the bit is set.
        return (flags & 1 << 29) >= 1;
    }

    /**
     * val2 18位
     */
    public static boolean isVal2Bit18Set(boolean defaultVal) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultVal, null, 479077833059375L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final int flags = UserLabelManager.getInstance().getLabelValue("val2");

        if (flags == -1) return defaultVal;

        // Same test as the other methods, applied to bit 18 of "val2".
        return (flags & 1 << 18) >= 1;
    }


    /**
     * val16 9位
     */
    public static boolean isVal16Bit9Set(boolean defaultVal) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultVal, null, 479095012929067L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final int flags = UserLabelManager.getInstance().getLabelValue("val16");

        if (flags == -1) return defaultVal;

        // Tests bit 9 of "val16", so a value of 512 gives true.
        return (flags & (1 << 9)) >= 1;
    }
}
