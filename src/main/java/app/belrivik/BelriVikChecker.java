/*
 * Answers yes/no fee questions about a song from three inputs: an int of fee flag bits, an int of
 * split flag bits and a fee string compared with "album". Small bit tests such as hasFeeFlag4 and
 * isLimitedPlayable are combined into canCoinBuy, canPlayWithFee and canBuyAlbum, so a change to
 * one test changes every method built on it. Every method except isWrapperAllowed first offers its
 * arguments to SwordProxy when SwordSwitches.switches4 is set. If the proxy reports the call as
 * supported, its result is returned instead of the method's own body. All methods are static and
 * keep no state.
 */
package app.belrivik;

import android.text.TextUtils;

import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;

import app.mediastore.FeeGoods;

public class BelriVikChecker {
    public static boolean canPlayWithFee(String fee4SingleCheck, int feeFlags, int splitFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(fee4SingleCheck, feeFlags, splitFlags, (Object)null, 370930556470819L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Playable with a fee only when coin buying is possible and the fee string is not "album".
        // For example, feeFlags 4, splitFlags 2 and "single" give true. The same flags with
        // "ALBUM" give false, because the match ignores case.
        return canCoinBuy(feeFlags, splitFlags) && !isAlbumKey(fee4SingleCheck);
    }

    public static boolean canCoinBuy(int feeFlags, int splitFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(feeFlags, splitFlags, (Object)null, 370891901764642L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // The remote VIP switch "enableFee4CoinBuy" only matters when it is off. In that case, a
        // feeFlags value that VipPopupHelper.isFailProcessPay accepts rules coin buying out before
        // any bit is checked.
        boolean flag = FeeFunctionConfigUtils.isVipSwitchOn("enableFee4CoinBuy");
        if (!flag && VipPopupHelper.isFailProcessPay(feeFlags)) {
            return false;
        }
        // Otherwise this needs bit 4 of feeFlags and bit 2 of splitFlags. For example, feeFlags 5
        // (bits 1 and 4) with splitFlags 3 gives true, and with splitFlags 1 gives false.
        return hasFeeFlag4(feeFlags) && (splitFlags & 2) > 0;
    }

    public static boolean isLimitedPlayable(int feeFlags, int splitFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(feeFlags, splitFlags, (Object)null, 370887606797345L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Uses the same fee bit 4 as canCoinBuy, but split bit 1 instead of bit 2. So splitFlags 3
        // makes a song both coin-buyable and limited-playable.
        return hasFeeFlag4(feeFlags) && (splitFlags & 1) > 0;
    }

    public static boolean hasFeeFlag2(FeeGoods feeGoods) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeGoods, (Object)null, 370874721894950L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Tests bit 2 of the goods' flags. getFlags is called with no null check, so feeGoods must
        // be non-null.
        return (feeGoods.getFlags() & 2) > 0;
    }

    public static boolean hasFeeFlag4(int feeFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeFlags, (Object)null, 370883311830048L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Compares with == 4 rather than > 0; for a single-bit mask the two agree, e.g. 6 & 4 = 4
        // gives true.
        return (feeFlags & 4) == 4;
    }

    public static boolean hasFeeFlag8(int feeFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeFlags, (Object)null, 370904786666533L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // True for any value with bit 8 set, such as 8, 12 or 15.
        return (feeFlags & 8) == 8;
    }

    public static boolean isAlbumKey(String fee4SingleCheck) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(fee4SingleCheck, (Object)null, 370896196731939L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Null and empty strings give false without reaching the comparison; "album" matches in
        // any letter case.
        return TextUtils.isEmpty(fee4SingleCheck) ? false : "album".equalsIgnoreCase(fee4SingleCheck);
    }

    public static boolean hasFeeFlag6(int feeFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeFlags, (Object)null, 370921966536225L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Mask 6 covers two bits, so this is true if either bit 2 or bit 4 is set. Values 2, 4 and
        // 6 give true; 1 and 8 give false.
        return (feeFlags & 6) > 0;
    }

    public static boolean hasFeeFlag1(int feeFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeFlags, (Object)null, 370917671568928L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        return (feeFlags & 1) > 0;
    }

    public static boolean hasFeeFlag1Or6(int feeFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeFlags, (Object)null, 370926261503522L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Combined with the bit 1 test, this is true for any feeFlags with bit 1, 2 or 4 set, i.e.
        // whenever (feeFlags & 7) > 0.
        return hasFeeFlag1(feeFlags) || hasFeeFlag6(feeFlags);
    }

    public static boolean canPlayWithBits(int feeFlags, int splitFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(feeFlags, splitFlags, (Object)null, 370947736340007L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // True when fee bit 8 is set on its own, or when fee bit 4 and split bit 1 are both set.
        // For example, feeFlags 8 with splitFlags 0 gives true.
        return hasFeeFlag8(feeFlags) || isLimitedPlayable(feeFlags, splitFlags);
    }

    public static boolean isNotFreeSong(FeeGoods feeGoods) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeGoods, (Object)null, 370982096078887L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // A null goods object gives false here, unlike hasFeeFlag2, which needs a non-null
        // argument.
        if (feeGoods == null) {
            return false;
        }
        // Because isNonZeroFee is negated, this returns true only when the fee type is exactly 0.
        // Fee type 1 or -1 gives false.
        return !isNonZeroFee(feeGoods.getFeeType());
    }

    public static boolean isNonZeroFee(int feeFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(feeFlags, (Object)null, 370973506144293L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Any non-zero value, including a negative one, counts as set.
        return feeFlags != 0;
    }

    /** A queued song the fee rules apply to: one whose fee type is set (a null wrapper is not). */
    public static boolean isWrapperAllowed(com.zaltatro.framework.service.entity.KGTalleRel wrapper) {
        return wrapper != null && isNonZeroFee(wrapper.getFeeType());
    }

    public static boolean canBuyAlbum(String fee4SingleCheck, int feeFlags, int splitFlags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(fee4SingleCheck, feeFlags, splitFlags, (Object)null, 370934851438116L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }
        // Needs coin buying but excludes the limited-playable case. feeFlags 4 with splitFlags 2
        // gives true; with splitFlags 3 it gives false, because split bit 1 is also set.
        return canCoinBuy(feeFlags, splitFlags) && !isLimitedPlayable(feeFlags, splitFlags);
    }
}
