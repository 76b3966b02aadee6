/*
 * Static checks on an int bit set of VIP flags, plus a lookup of the logged-in user's SVIP assets
 * value. Each hasFlag method first rejects negative input through isValidVipFlags and then tests
 * one bit: 1, 8, 16 or 256. The named helpers near the end delegate to those bit tests, and the
 * two check methods only test for a positive value. The hasFlag methods, isValidVipFlags and
 * getSvipAssetsValue return the SwordProxy result instead when SwordSwitches.switches3 is set and
 * the proxy reports support.
 */
package com.zaltatro.android.useraccount.vippage;

import androidx.annotation.IntRange;

import app.account3.BelriVikStateUtils;
import app.user.CommonEnvManager;
import com.zaltatro.common.useraccount.entity.SVIPAssetsExtInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipPrivilegeChecker {
    /**
     * Negative values fail. Without this check, -1, whose bits are all set in two's complement,
     * would pass every mask test: -1 & 8 is 8.
     */
    private static boolean isValidVipFlags(@IntRange(from = -1) int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276630254650399L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return vipFlags >= 0;
    }

    public static long getSvipAssetsValue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 276617369748508L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // A logged-out user, and a logged-in user without ext info, both get 0.
        if (CommonEnvManager.isLoggedIn()) {
            SVIPAssetsExtInfo sVIPAssetsExtInfo = BelriVikStateUtils.getSvipAssetsExtInfo();
            if (sVIPAssetsExtInfo != null) {
                // The ext info's com user type, widened to long.
                return sVIPAssetsExtInfo.getComUserType();
            }
            return 0;
        }
        return 0;
    }

    public static boolean hasFlag1(@IntRange(from = -1) int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276634549618200L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!isValidVipFlags(vipFlags)) {
            return false;
        }
        // Example: flags 9 (8|1) gives 9 & 1 = 1, so true; flags 8 gives 8 & 1 = 0, so false.
        return (vipFlags & 1) > 0;
    }

    public static boolean hasFlag8(@IntRange(from = -1) int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276647434520091L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!isValidVipFlags(vipFlags)) {
            return false;
        }
        // Example: flags 24 (16|8) gives 24 & 8 = 8 > 0, so true; flags 16 gives 0, so false.
        return (vipFlags & 8) > 0;
    }

    public static boolean hasFlag16(@IntRange(from = -1) int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276651729487388L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!isValidVipFlags(vipFlags)) {
            return false;
        }
        // Flags are non-negative by this point, so the masked value is either 0 or 16 and > 0
        // works as a plain bit test.
        return (vipFlags & 16) > 0;
    }

    public static boolean hasFlag256(int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276656024454685L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!isValidVipFlags(vipFlags)) {
            return false;
        }
        // Example: flags 264 (256|8) gives 264 & 256 = 256, so true.
        return (vipFlags & 256) > 0;
    }

    /**
     * The same test as hasFlag1; only the SwordProxy id it passes differs.
     */
    public static boolean hasFlag1Secondary(@IntRange(from = -1) int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276660319421982L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!isValidVipFlags(vipFlags)) {
            return false;
        }
        return (vipFlags & 1) > 0;
    }

    /**
     * The same test as hasFlag8, apart from its proxy id.
     */
    public static boolean hasFlag8Secondary(@IntRange(from = -1) int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276673204324377L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!isValidVipFlags(vipFlags)) {
            return false;
        }
        return (vipFlags & 8) > 0;
    }

    /**
     * The same test as hasFlag16, apart from its proxy id.
     */
    public static boolean hasFlag16Secondary(@IntRange(from = -1) int vipFlags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vipFlags, null, 276677499291674L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!isValidVipFlags(vipFlags)) {
            return false;
        }
        return (vipFlags & 16) > 0;
    }

    /** The VIP type flags as DownloadMaxSpeedHelper and VipIconHelper read them: 16 super VIP, 8 VIP, 1 music package. */
    public static boolean isSuperSvip(int vipFlags) {
        return hasFlag16(vipFlags);
    }

    public static boolean isSvip(int vipFlags) {
        return hasFlag8(vipFlags);
    }

    public static boolean isMusicPackage(int vipFlags) {
        return hasFlag1(vipFlags);
    }

    /**
     * These give the same answers as isSuperSvip and isSvip, because they call the same bit tests.
     */
    public static boolean isSuperVipLevel(int vipFlags) {
        return hasFlag16(vipFlags);
    }

    public static boolean isVipLevel(int vipFlags) {
        return hasFlag8(vipFlags);
    }

    /** A user entry's music fee (belriVik) value: -1 when absent, positive when the user has it. */
    public static boolean checkBelriVik(int belriVik) {
        // 0 counts like absent: checkBelriVik(0) is false.
        return belriVik > 0;
    }

    /** A user entry's fee type: -1 when absent, positive when set. */
    public static boolean checkFeeType(int feeType) {
        // As with belriVik, 0 and -1 both return false.
        return feeType > 0;
    }
}
