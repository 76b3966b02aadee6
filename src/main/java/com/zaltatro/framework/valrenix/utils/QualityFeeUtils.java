/*
 * Decides which audio qualities a user may play or download. It maps each quality to a fee type
 * code and matches that code against the user's login, VIP, SVIP, VIP type, package and
 * purchased-asset state. Fee types come from remote config for HIGHEST and SUPER and from label
 * content for HIFI_HIGH, and are fixed at 3 for the Dolby and VIPER family; getPlayFeeType and
 * getDownloadFeeType route to these, and hasListenQualityPrivilege and hasDownloadQualityPrivilege
 * consume them. reduceQualityByPrivilege walks a chain of those checks to pick a quality. Every
 * method first offers its call to SwordProxy when SwordSwitches.switches4 is non-null, and returns
 * the proxy's result whenever it reports isSupported.
 */
package com.zaltatro.framework.valrenix.utils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.useraccount.entity.SVIPAssetsExtInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.user.CommonEnvManager;

import app.account3.BelriVikStateUtils;

import app.belrivik.QualitySwitchHelper;

import app.mediastore.FeeGoods;

import app.label.LabelContentManager;

import app.realtime.ConfigManager2;

import app.peldalor.PlaybackPaymentState;

/**
 * Only static methods and constants, so each result depends solely on the global user, config and
 * player state read during that call.
 */
public class QualityFeeUtils {
    /**
     * Log tag for the stack-trace logs written by the two privilege checks.
     */
    public static final String TAG = "QualityFeeUtils";

    // Steps the quality down until one is reached that the user may listen to and the player supports.
    public static AudioQuality reduceQualityByPrivilege(AudioQuality quality) {
        // When the proxy is active and reports the call supported, its result replaces everything
        // below; the same guard opens every method in the file.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371291333728807L);
            if (callInterceptResult.isSupported) {
                return (AudioQuality) callInterceptResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGSystemUtil", "reduceQualityByPrivilege quality：" + quality.getType() + ", hasListenQualityPrivilege: " + (!hasListenQualityPrivilege(quality.getType())));
        }
        // The top of the chain depends on whether playback is idle: idle tries CLEAR then
        // MASTERTAPE, otherwise MASTERTAPE then CLEAR, and both orders end at VIPER_HIFI.
        if (PlayerUtils.isPlaybackIdle()) {
            // E.g. idle, VIPER_CLEAR without privilege but with MASTERTAPE privilege and the Dolby
            // setting on: it becomes MASTERTAPE here, passes the next check and is returned as
            // MASTERTAPE.
            if (quality == AudioQuality.QUALITY_VIPER_CLEAR && (!hasListenQualityPrivilege(quality.getType()) || !PlayerUtils.isConfigX3On())) {
                quality = AudioQuality.QUALITY_VIPER_MASTERTAPE;
            }
            if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE && (!hasListenQualityPrivilege(quality.getType()) || !PlayerUtils.isDolbyEnabledSetting())) {
                quality = AudioQuality.QUALITY_VIPER_HIFI;
            }
        } else {
            // When not idle, a rejected MASTERTAPE drops to CLEAR first, and CLEAR is then tested
            // with its own privilege and isConfigX3On.
            if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE && (!hasListenQualityPrivilege(quality.getType()) || !PlayerUtils.isDolbyEnabledSetting())) {
                quality = AudioQuality.QUALITY_VIPER_CLEAR;
            }
            if (quality == AudioQuality.QUALITY_VIPER_CLEAR && (!hasListenQualityPrivilege(quality.getType()) || !PlayerUtils.isConfigX3On())) {
                quality = AudioQuality.QUALITY_VIPER_HIFI;
            }
        }
        // From here the chain is shared. Each if fires only when quality equals its level, so the
        // ifs must stay in descending order for one demotion to be tested by the next. E.g.
        // VIPER_HIFI on a device where isDolbyCapable is false, with no DOLBY or VIPER privilege,
        // falls through DOLBY and VIPER to HIFI_HIGH in one call.
        if (quality == AudioQuality.QUALITY_VIPER_HIFI && (!hasListenQualityPrivilege(quality.getType()) || !PlayerUtils.isDolbyCapable())) {
            quality = AudioQuality.QUALITY_DOLBY;
        }
        if (quality == AudioQuality.QUALITY_DOLBY && (!hasListenQualityPrivilege(quality.getType()) || !PlayerUtils.isDolbyFeatureOn())) {
            quality = AudioQuality.QUALITY_VIPER;
        }
        if (quality == AudioQuality.QUALITY_VIPER && (!hasListenQualityPrivilege(quality.getType()) || !PlayerUtils.isViperFeatureOn())) {
            quality = AudioQuality.QUALITY_HIFI_HIGH;
        }
        if (quality == AudioQuality.QUALITY_HIFI_HIGH && (!hasListenQualityPrivilege(quality.getType()) || !QualitySwitchHelper.isQualityFeatureOn())) {
            quality = AudioQuality.QUALITY_SUPER;
        }
        // SUPER and HIGHEST depend on privilege alone, with no player feature check.
        if (quality == AudioQuality.QUALITY_SUPER && !hasListenQualityPrivilege(quality.getType())) {
            quality = AudioQuality.QUALITY_HIGHEST;
        }
        // STANDARD is the floor and is never checked; any quality outside the chain is returned
        // unchanged.
        if (quality == AudioQuality.QUALITY_HIGHEST && !hasListenQualityPrivilege(quality.getType())) {
            quality = AudioQuality.QUALITY_STANDARD;
        }
        return quality;
    }

    public static boolean isSuperQualityAvailable(@IntRange(from = -2147483648L) int playFee) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(playFee, null, 371355758239270L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // True only when the value equals the SUPER quality's type and the super fee config is
        // exactly 2; any other config value gives false.
        return playFee == AudioQuality.QUALITY_SUPER.getType() && getSuperFeeConfig() == 2;
    }

    public static boolean isPlayableQuality(int quality) {
        boolean z = true;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371248384055333L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // STANDARD, HIGHEST, SUPER and HIFI_HIGH are playable with no fee lookup.
        if (!(quality == AudioQuality.QUALITY_STANDARD.getType() || quality == AudioQuality.QUALITY_HIGHEST.getType() || quality == AudioQuality.QUALITY_SUPER.getType() || quality == AudioQuality.QUALITY_HIFI_HIGH.getType())) {
            // Other qualities are playable when their play fee type is 0, 2 or 3; fee type 1 or
            // any other value makes them unplayable. A quality with no mapping gets fee type 0
            // from getFeeTypeByQuality and so counts as playable.
            int feeType = getPlayFeeType(quality);
            if (!(feeType == 3 || feeType == 2 || feeType == 0)) {
                z = false;
            }
        }
        return z;
    }

    public static boolean hasFreeAccess(@IntRange(from = -2147483648L) int quality, @IntRange(from = -2147483648L) int trackType, @IntRange(from = -2147483648L) int feeType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy3Arg(quality, trackType, feeType, null, 371351463271973L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // Short-circuit OR: the first true check ends evaluation, so the stack-trace logging in
        // hasDownloadQualityPrivilege runs only when the package, quality fee privilege and SVIP
        // checks have all failed.
        return MusicPkgFeeUtilsV3.isAllQualityFree(trackType) || BelriVikUtils.hasQualityFeePrivilege(quality) || CommonEnvManager.isSvip() || hasDownloadQualityPrivilege(feeType);
    }

    public static boolean canPlaySong(FeeGoods feeGoods, @IntRange(from = -2147483648L) int feeType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy2Arg(feeGoods, feeType, null, 371342873337379L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // Passing false means the listen restriction in isListenRestricted is always applied.
        return canPlaySongWithFlag(feeGoods, feeType, false);
    }

    public static boolean canPlaySongWithFlag(FeeGoods feeGoods, @IntRange(from = -2147483648L) int feeType, boolean hasListenQualityPrivilege) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy3Arg(feeGoods, feeType, hasListenQualityPrivilege, null, 371347168304676L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // Null goods can never be played; this check also keeps isListenRestricted from
        // dereferencing null.
        if (feeGoods == null) {
            return false;
        }
        // A true flag skips the restriction check entirely; otherwise restricted goods return
        // false before any grant is considered. Unrestricted goods still need a package right, a
        // purchase, SVIP or download privilege.
        if (hasListenQualityPrivilege || !isListenRestricted(feeGoods)) {
            return MusicPkgFeeUtilsV3.hasPackageRight(feeGoods.getTransParam()) || BelriVikUtils.isPurchasedGoods(feeGoods) || CommonEnvManager.isSvip() || hasDownloadQualityPrivilege(feeType);
        }
        return false;
    }

    public static int getDolbyFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371299923663905L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        // Fixed at 3, the fee type that the privilege checks grant only to SVIP users; the VIPER
        // getters below return the same value.
        return 3;
    }

    public static int getDownloadFeeType(@IntRange(from = -2147483648L) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371321398500390L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        // HIGHEST and SUPER read their download fee from config; every other quality shares the
        // play mapping in getFeeTypeByQuality.
        if (quality == AudioQuality.QUALITY_HIGHEST.getType()) {
            return getHighestDownloadFeeConfig();
        }
        if (quality == AudioQuality.QUALITY_SUPER.getType()) {
            return getSuperDownloadFeeType();
        }
        return getFeeTypeByQuality(quality);
    }

    public static int getHifiHighFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371334283402785L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        // Unless the SSvip config is allowed, HIFI_HIGH stays at fee type 2.
        if (!VipIdentityUtils.isAllowSSvipConfig()) {
            return 2;
        }
        int result = LabelContentManager.getInstance().getIntContent(124, 2);
        // Only 2 and 3 are accepted from label content 124; any other value, e.g. 0 or 1, falls
        // back to 2, so HIFI_HIGH never gets fee type 0 or 1 from here.
        if (result == 2 || result == 3) {
            return result;
        }
        return 2;
    }

    public static int getHighestPlayFeeConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371214024316453L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        // Read from remote config on each call; a value of 1 also lets logged-out users past the
        // login gate in hasListenQualityPrivilege.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.highestQualityPlayFee);
    }

    public static int getHighestDownloadFeeConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371218319283750L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.highestQualityDownloadFee);
    }

    public static int getPlayFeeType(@IntRange(from = -2147483648L) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371325693467687L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        int feeType;
        // Differs from getDownloadFeeType only for HIGHEST, which reads the play fee config
        // instead of the download one.
        if (quality == AudioQuality.QUALITY_HIGHEST.getType()) {
            feeType = getHighestPlayFeeConfig();
        } else if (quality == AudioQuality.QUALITY_SUPER.getType()) {
            feeType = getSuperFeeConfig();
        } else {
            feeType = getFeeTypeByQuality(quality);
        }
        return feeType;
    }

    public static int getSuperFeeConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371205434381859L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.superQualityFee);
    }

    public static int getSuperDownloadFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371209729349156L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        // SUPER uses one config value for both play and download.
        return getSuperFeeConfig();
    }

    private static int getFeeTypeByQuality(@IntRange(from = -2147483648L) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371329988435488L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        // HIFI_HIGH takes 2 or 3 from getHifiHighFeeType and the five Dolby and VIPER qualities
        // default to 3. Every other value maps to 0, including STANDARD, and also HIGHEST and
        // SUPER if passed here directly; callers route HIGHEST and SUPER to their configs first.
        return quality == AudioQuality.QUALITY_HIFI_HIGH.getType() ? getHifiHighFeeType() : quality == AudioQuality.QUALITY_DOLBY.getType() ? getDolbyFeeType() : quality == AudioQuality.QUALITY_VIPER.getType() ? getViperFeeType() : quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() ? getViperMasterTapeFeeType() : quality == AudioQuality.QUALITY_VIPER_CLEAR.getType() ? getViperClearFeeType() : quality == AudioQuality.QUALITY_VIPER_HIFI.getType() ? getViperHifiFeeType() : 0;
    }

    public static int getViperClearFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371312808565796L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        return 3;
    }

    public static int getViperHifiFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371317103533093L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        return 3;
    }

    public static int getViperMasterTapeFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371308513598499L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        return 3;
    }

    public static int getViperFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371304218631202L);
            if (callInterceptResult.isSupported) {
                return ((Integer) callInterceptResult.result).intValue();
            }
        }
        return 3;
    }

    private static boolean isListenRestricted(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(feeGoods, null, 371338578370082L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // Outside isObleVelAllMode nothing is restricted.
        if (!PlaybackPaymentState.isObleVelAllMode()) {
            return false;
        }
        // In that mode goods are restricted only for a non-VIP user with neither a package right
        // nor a purchase; feeGoods must be non-null, which canPlaySongWithFlag ensures.
        return !CommonEnvManager.isVip() && !MusicPkgFeeUtilsV3.hasPackageRight(feeGoods.getTransParam()) && !BelriVikUtils.isPurchasedGoods(feeGoods);
    }

    public static boolean canListenQuality(int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371252679022630L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // Requires both a playable quality and an enabled fee state; isUserWithoutVip reads the
        // same state.
        return isPlayableQuality(quality) && BelriVikStateUtils.isFeeStateEnabled();
    }

    public static boolean hasDownloadQualityPrivilege(int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371226909218848L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // Non-paid qualities such as STANDARD are allowed even when logged out.
        if (!isPaidQuality(quality)) {
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "hasDownloadQualityPrivilege");
        }
        // Unlike listening, downloading a paid quality always needs a login.
        if (!CommonEnvManager.isLogin()) {
            return false;
        }
        // Each fee type code is matched to its own user condition: 0 needs VIP, 2 needs the
        // special VIP type, 3 needs SVIP and 1 needs nothing beyond login. E.g. fee type 3 for a
        // VIP who is not SVIP fails every branch and falls to the asset check.
        int feeType = getDownloadFeeType(quality);
        if (feeType == 0 && CommonEnvManager.isVip()) {
            return true;
        }
        if (feeType == 2 && isSpecialUserType()) {
            return true;
        }
        if (feeType == 3 && CommonEnvManager.isSvip()) {
            return true;
        }
        if (feeType == 1) {
            return true;
        }
        // Passes 1, FeeType.DOWNLOAD, so the listen-based shortcut in hasViperAssetPrivilege is
        // skipped and only owned assets count.
        if (hasViperAssetPrivilege(quality, 1)) {
            return true;
        }
        return false;
    }

    public static boolean hasListenQualityPrivilege(int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371222614251047L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        if (!isPaidQuality(quality)) {
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "hasListenQualityPrivilege");
        }
        // Logged-out users pass this gate only for HIGHEST when its play fee config is 1; that
        // config then becomes the fee type below, and the feeType == 1 branch grants access.
        if (!(CommonEnvManager.isLogin() || quality == AudioQuality.QUALITY_HIGHEST.getType() && 1 == getHighestPlayFeeConfig())) {
            return false;
        }
        // The branch order differs from the download check, but each fee type has a single
        // condition, so the order does not change the result.
        int feeType = getPlayFeeType(quality);
        if (feeType == 0 && CommonEnvManager.isVip()) {
            return true;
        }
        if (feeType == 3 && CommonEnvManager.isSvip()) {
            return true;
        }
        if (feeType == 2 && isSpecialUserType()) {
            return true;
        }
        if (feeType == 1) {
            return true;
        }
        // Falls back to per-quality assets with FeeType.PLAY, which also accepts a playable
        // quality under an enabled fee state, or an active fee state.
        if (hasViperQualityPrivilege(quality)) {
            return true;
        }
        return false;
    }

    /**
     * The feeType here is a FeeType constant, PLAY or DOWNLOAD, not the 0 to 3 fee type code that
     * getPlayFeeType returns.
     */
    public static boolean hasViperAssetPrivilege(int audioQuality, int feeType) {
        boolean z = true;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy2Arg(audioQuality, feeType, null, 371239794120739L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // For PLAY only, a playable quality with an enabled fee state, or an active fee state
        // alone, is enough.
        if (feeType == 0 && (canListenQuality(audioQuality) || BelriVikStateUtils.isFeeStateActive())) {
            return true;
        }
        // With quality buying off, no asset can grant the quality.
        if (!FeeFunctionConfigUtils.INSTANCE.isAllowQualityBuy()) {
            return false;
        }
        // Bit of the quality in the user's SVIP asset flags
        int viperAssetFlag;
        // Only MASTERTAPE, VIPER and CLEAR have a flag; VIPER_HIFI, DOLBY and all others get 0 and
        // never gain privilege from assets.
        if (audioQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            viperAssetFlag = 1;
        } else if (audioQuality == AudioQuality.QUALITY_VIPER.getType()) {
            viperAssetFlag = 4;
        } else if (audioQuality == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            viperAssetFlag = 2;
        } else {
            viperAssetFlag = 0;
        }
        boolean hasPrivilege = false;
        // Both asset info sources must be present; if either is null the result stays false.
        if (viperAssetFlag > 0 && CommonEnvManager.getSvipAssetsInfo() != null) {
            SVIPAssetsExtInfo svipAssetsExtInfo = BelriVikStateUtils.getSvipAssetsInfo();
            if (svipAssetsExtInfo != null) {
                // Every bit of the flag must be set: userRightType 5 (binary 101) grants
                // MASTERTAPE (1) and VIPER (4) but not CLEAR (2).
                if ((svipAssetsExtInfo.getUserRightType() & viperAssetFlag) != viperAssetFlag) {
                    z = false;
                }
                hasPrivilege = z;
            }
        }
        return hasPrivilege;
    }

    public static boolean hasViperQualityPrivilege(int audioQuality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(audioQuality, null, 371235499153442L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // 0 is FeeType.PLAY, so the listen shortcut in hasViperAssetPrivilege applies.
        return hasViperAssetPrivilege(audioQuality, 0);
    }

    public static boolean isSpecialUserType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371274153859619L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // Fee type 2 is granted only when the VIP type is exactly 6.
        return CommonEnvManager.getVipType() == 6;
    }

    public static boolean isUserWithoutVip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy0Arg(null, 371256973989927L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // True only when the fee state is neither enabled nor active.
        return (BelriVikStateUtils.isFeeStateEnabled() || BelriVikStateUtils.isFeeStateActive()) ? false : true;
    }

    public static boolean isPaidQuality(@IntRange(from = -2147483648L) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult callInterceptResult = SwordProxy.proxy1Arg(quality, null, 371265563925025L);
            if (callInterceptResult.isSupported) {
                return ((Boolean) callInterceptResult.result).booleanValue();
            }
        }
        // These eight qualities are paid; STANDARD and any unknown value are not, so both
        // privilege checks return true for them at once.
        return (quality == AudioQuality.QUALITY_HIGHEST.getType() || quality == AudioQuality.QUALITY_SUPER.getType() || quality == AudioQuality.QUALITY_HIFI_HIGH.getType() || quality == AudioQuality.QUALITY_VIPER.getType() || quality == AudioQuality.QUALITY_DOLBY.getType() || quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() || quality == AudioQuality.QUALITY_VIPER_HIFI.getType() || quality == AudioQuality.QUALITY_VIPER_CLEAR.getType()) ? true : false;
    }

    /**
     * The annotation is not kept in class files; its constants are the values
     * hasViperAssetPrivilege takes as feeType, 0 for play and 1 for download.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeeType {
        public static final int DOWNLOAD = 1;
        public static final int IGNORE_TONE_PACKET = 2;
        public static final int PLAY = 0;
    }
}
