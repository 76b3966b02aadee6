/*
 * Bit tests on the track, status and privilege flag ints of FeeGoods. Each int method masks the
 * value and compares the result with zero. The FeeGoods variants return false for null goods and
 * otherwise pass the relevant flag field to an int test. Every method first offers the call to
 * SwordProxy.
 */
package app.lbook.util;

import androidx.annotation.IntRange;

import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.FeeGoods;

public class TrackFlagUtils {

    /**
     * The IntRange annotation allows any int. Because 0x80 is positive, the masked value is never
     * negative and > 0 acts as a test for bit 7: 0x80 and 0x81 give true, 0x7F gives false.
     */
    public static boolean hasFlag128(@IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, null, 389970146777636L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (flag & 0x80) > 0;
    }

    /**
     * Tests bit 4 only: 0x30 gives true, 0x20 gives false.
     */
    public static boolean hasFlag16(@IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, null, 389965851810339L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (flag & 0x10) > 0;
    }

    /**
     * Requires bit 5 (0x20) and that BelriVikUtils.hasFlagEight rejects the same flag; the second
     * check is skipped when bit 5 is clear.
     */
    public static boolean isFlag32NotOther(@IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, null, 389978736712230L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (flag & 0x20) > 0 && !BelriVikUtils.hasFlagEight(flag);
    }

    /**
     * Reads the track flags through isFlag32NotOther, the 0x20 test, unlike hasFlag16Of2, which
     * tests 0x10.
     */
    public static boolean hasFlag16Of(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 389974441744933L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (goods == null) {
            return false;
        }
        return isFlag32NotOther(goods.getTrackFlags());
    }

    /**
     * The mask 0x12 covers bits 1 and 4, and either one is enough: 0x02 and 0x10 each give true,
     * 0x04 gives false.
     */
    public static boolean hasFlag18(int flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, null, 389957261875745L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (flag & 0x12) > 0;
    }

    public static boolean hasFlag18Of(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 389944376973350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (goods == null) {
            return false;
        }
        return hasFlag18(goods.getTrackFlags());
    }

    /**
     * The mask 0x06 covers bits 1 and 2: 2 or 4 gives true, 1 or 8 gives false.
     */
    public static boolean hasFlag6(int trackFlags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(trackFlags, null, 390021686386208L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (trackFlags & 0x06) > 0;
    }

    /**
     * Reads the status flags, not the track flags. The > 0 guard means a negative value gives
     * false even with bit 3 set: 8 gives true, while -8, which has bit 3 and the sign bit set,
     * gives false.
     */
    public static boolean hasFlag8Of(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 390030276320802L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (goods == null) {
            return false;
        }
        int statusFlags = goods.getStatusFlags();
        return statusFlags > 0 && (statusFlags & 0x08) == 0x08;
    }

    /**
     * Tests bit 0, so any odd value, including negative ones, gives true.
     */
    public static boolean hasFlag1(int privilegeFlags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(privilegeFlags, null, 390008801483813L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (privilegeFlags & 0x01) > 0;
    }

    public static boolean hasFlag1Of(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 390013096451110L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (goods == null) {
            return false;
        }
        return hasFlag1(goods.getPrivilegeFlags());
    }

    /**
     * Together the two masks cover the low three bits: 4 gives true, 8 gives false. Each helper
     * also goes through its own proxy check.
     */
    public static boolean hasFlag1Or6(int privilegeFlags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(privilegeFlags, null, 390004506516516L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hasFlag1(privilegeFlags) || hasFlag6(privilegeFlags);
    }

    public static boolean hasFlag1Or6Of(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 390017391418407L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (goods == null) {
            return false;
        }
        return hasFlag1Or6(goods.getPrivilegeFlags());
    }

    /**
     * Tests the 0x10 track bit, unlike hasFlag16Of, which tests 0x20.
     */
    public static boolean hasFlag16Of2(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 389995916581922L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (goods != null) {
            return hasFlag16(goods.getTrackFlags());
        }
        return false;
    }

    /**
     * Int counterpart of the bit test in hasFlag8Of, without its sign guard: -8 gives true here.
     */
    public static boolean hasFlag8(int flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, null, 390025981353505L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (flag & 0x08) > 0;
    }
}
