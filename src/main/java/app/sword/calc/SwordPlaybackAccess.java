/*
 * Decides once per process whether playback access is granted and keeps the answer in
 * cachedAccess. hasAccess computes it on the first call through computeAccess and returns the
 * cached value afterwards; isAccessAllowed only delegates to it. Every method first asks
 * SwordProxy when switches3 is set, and a supported proxy result replaces that method's own logic.
 */
package app.sword.calc;

import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.freemode.RewardAdObleVelUtils;

import app.braleren.ObleVelUtils;

import app.freemode2.RewardAdObleVelConfigUtils;

public class SwordPlaybackAccess {
    /**
     * Null until the first hasAccess call, after which it holds the computed answer.
     */
    private static Boolean cachedAccess = null;

    private static boolean isFreeAccess() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 256933534337565L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // All three must hold: the play-bar entrance config allows it, climax mode is off, and
        // RewardAdObleVelUtils allows the current wrapper.
        return RewardAdObleVelConfigUtils.allowShowEntrance4PlayBar(97, 1)
                && !FeeSupportServerUtils.isClimaxModeActive()
                && RewardAdObleVelUtils.isObleVelAllowed(PlaybackServiceUtil.getCurrentWrapper());
    }

    private static boolean computeAccess() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 256929239370268L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The checks run in order and the first that passes returns true; the result is false only
        // when none passes.
        if (isFreeAccess()) {
            return true;
        } else {
            if (cachedAccess != null && cachedAccess) {
                return true;
            } else {
                // The wrapper may be null; only the last check guards against that explicitly.
                KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
                if (ObleVelUtils.isObleVelLimited(currentWrapper)) {
                    return true;
                } else if (ObleVelUtils.isSpecialFreeSong(currentWrapper)) {
                    return true;
                } else if (MusicPkgFeeUtilsV3.shouldShowFeeTip(currentWrapper)) {
                    return true;
                } else if (currentWrapper != null && currentWrapper.isObleVel() && !FeeSupportServerUtils.isClimaxModeActive()) {
                    return true;
                }

                return false;
            }
        }
    }

    public static boolean isAccessAllowed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 256924944402971L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return hasAccess();
    }

    public static boolean hasAccess() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 256937829304862L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // A false result is cached too, so later changes to the current song are not reflected in
        // the answer.
        if (cachedAccess == null) {
            cachedAccess = computeAccess();
        }

        return cachedAccess;
    }

}
