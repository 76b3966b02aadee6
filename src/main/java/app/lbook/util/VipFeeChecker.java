/*
 * Answers VIP and fee questions: whether a FeeGoods is paid, and whether the current user counts
 * as VIP through a listen switch or account state. isAnyVip combines the typed checks, and
 * MixPrivilegeUtils.isVipAvailable delegates to it.
 */
package app.lbook.util;

import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.freeplay.VipAdConfigUtils;
import app.mediastore.FeeGoods;
import app.user.CommonEnvManager;

public class VipFeeChecker {

    public static boolean isPaidTrack(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 392718925888036L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Audiobook programs are judged by track flags 0x10/0x02 through hasFlag18Of. Everything
        // else goes to BelriVikUtils.
        if (AudiobookPayUtils.isAudiobookProgram(goods)) {
            return TrackFlagUtils.hasFlag18Of(goods);
        } else {
            return BelriVikUtils.hasFlag2Entity(goods);
        }
    }

    public static boolean isAnyVip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 392723220855333L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // && binds tighter than ||, so this is true when the listen-free switch is on, or when the
        // ad-free switch is on and the VIP account is valid; the ad-free switch alone is not
        // enough.
        return isVipByType(true) || VipAdConfigUtils.isAdFreeSwitchOn() && isVipByType(false);
    }

    /**
     * With listen true it reads the lbook listen-free switch; with false it asks CommonEnvManager
     * whether the VIP user is valid.
     */
    public static boolean isVipByType(boolean listen) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listen, null, 392714630920739L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (listen) {
            return LBookEnvManager.isListenFreeSwitchOn();
        } else {
            return CommonEnvManager.isVipUserValid();
        }
    }

    /**
     * Same listen branch as isVipByType, but the other branch accepts an SVIP of any tier instead
     * of a valid VIP.
     */
    public static boolean isVipByTypeAlt(boolean listen) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listen, null, 392710335953442L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (listen) {
            return LBookEnvManager.isListenFreeSwitchOn();
        } else {
            return CommonEnvManager.isSvipUserAnyTier();
        }
    }

}
