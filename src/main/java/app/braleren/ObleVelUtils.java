/*
 * Classifies songs (KGTalleRel wrappers) into numeric free-listen types, then derives from those
 * types the listen limits, authorization resets and tip-bar text. getObleVelType is the hub: it
 * reads the wrapper's TrackerInfo and ObleVelInfo and returns a type code. isObleVelType,
 * isObleVelLimitedWithType, updateWrapperFreeType and buildObleVelTipWithIndex all branch on that
 * code. The reset methods clear a wrapper's TrackerInfo for selected auth types, and for
 * qualifying songs they flag a listen-part permission re-check. Most methods first let SwordProxy
 * answer when switches4 is non-null, and they return that answer whenever it is supported.
 */
package app.braleren;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.account3.BelriVikStateUtils;
import app.broadcast.BroadcastUtils;
import app.oblevel.ObleVelDao;
import app.garrinia.ObleVelNewUserSearchManager;
import app.lorlezo.LorleZoBarTextInfo;
import app.belrivik.MusicPkgFlagUtils;
import app.belrivik.VipEvent;
import app.belrivik.VipPopupHelper;
import app.belrivik.lormetec.LormeTecDialogUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import kotlin.Pair;
import ixvezo.Logger2;
import vipprice.PriceText;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.utils.FeeSong25Type;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * All members are static, so callers use the class without an instance and share its few static
 * fields.
 */
public class ObleVelUtils {
    private static String cachedText = "";
    /**
     * A zero-length array used only as the monitor for getUserIdentity's one-time load.
     */
    private static final byte[] lock = new byte[0];
    private static boolean obleVelFlag = false;

    /**
     * Boxed so that null can mean "not loaded yet"; getUserIdentity fills it once and does not
     * reload it afterwards.
     */
    private static Boolean userIdentity;

    public static boolean isObleVelEnabled() {
        // This interception recurs throughout: when the switch table exists, SwordProxy may supply
        // the result for this method's constant, and the body below is skipped.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 383948602539042L);
            if (result.isSupported)
                return (boolean) result.result;
        }
        // When there is no proxy answer, the result comes entirely from FeeLormeTecModeManager's
        // availability flag.
        return FeeLormeTecModeManager.isObleVelAvailable();
    }

    public static boolean canPlayObleVel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384244955286567L);
            if (result.isSupported)
                return (boolean) result.result;
        }
        // All five environment checks must pass, evaluated left to right with short-circuiting;
        // for example, special play mode alone returns false before the restriction checks run.
        return !PlaybackServiceUtil.isSpecialPlayMode()
                && !CommonEnvManager.isListenRestricted()
                && !com.zaltatro.framework.valrenix.server.FeeSupportServerUtils.isFreeModeForbidden()
                && CommonEnvManager.isObleVelAllowed()
                && !CommonEnvManager.isObleVelPaused();
    }

    /**
     * Tests whether a code from getObleVelType is one of the limitable free-listen types; 0, which
     * means no type, gives false.
     */
    public static boolean isObleVelType(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, (Object) null, 383978667310625L);
            if (result.isSupported)
                return (boolean) result.result;
        }
        // Types 8 and 30, which getObleVelType can also return, are not in this set.
        return type == 5 || type == 2 || type == 12 || type == 40 || type == 3;
    }

    public static boolean isObleVelSong(KGTalleRel evleLio) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(evleLio, (Object) null, 383974372343328L);
            if (result.isSupported)
                return (boolean) result.result;
        }
        // Trial songs (free type 6) count as free-listen songs even though 6 is not among the
        // isObleVelType values.
        return isObleVelType(getObleVelType(evleLio)) || isTrialSong(evleLio);
    }

    /**
     * Passes -1 as the extra auth type, so only the fixed auth types and trial songs trigger a
     * reset, unless a stored auth type happens to equal -1.
     */
    public static void resetAuthorization(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384214890515488L);
            if (result.isSupported) return;
        }
        resetWrapperAuthorization(wrapper, -1);
    }

    /**
     * The int named trackerInfo is an extra auth type that triggers the reset, alongside the fixed
     * ones checked below.
     */
    public static void resetWrapperAuthorization(KGTalleRel wrapper, int trackerInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, trackerInfo, (Object) null, 384223480450082L);
            if (result.isSupported) return;
        }
        // Runs while the TrackerInfo is still present. ObleVelInfo of type 2 or 12 is dropped only
        // if TrackerInfo is already invalid, in which case the block below does nothing. With a
        // valid TrackerInfo, the info is kept and only the tracker is reset.
        clearObleVelInfo(wrapper);

        if (wrapper != null && TrackerInfo.isValid(wrapper.getTrackerInfo())) {
            TrackerInfo trackerInfo1 = wrapper.getTrackerInfo();
            // Resets for auth types 17, 20, 22 and 25, for the caller's type, or for a trial song.
            // For example, auth type 22 resets even when the caller passes 30.
            if (17 == trackerInfo1.getAuthType() ||
                    20 == trackerInfo1.getAuthType() ||
                    22 == trackerInfo1.getAuthType() ||
                    25 == trackerInfo1.getAuthType() ||
                    trackerInfo == trackerInfo1.getAuthType() ||
                    isTrialSong(wrapper)) {
                wrapper.setTrackerInfo(null);
                // After clearing, only a non-VIP, basic-fee song with no part offset is flagged to
                // re-check listen-part permission; every other case just logs.
                if (isObleVelBlocked() || !MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) || wrapper.getHashOffset() != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ObleVelUtils", "resetKGTalleRelAuthorization reset trackerInfo");
                    }
                } else {
                    wrapper.setNeedCheckListenPartPermission(true);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ObleVelUtils", "resetKGTalleRelAuthorization reset trackerInfo and setNeedCheckListenPartPermission");
                    }
                }
            }
        }

    }

    /**
     * Leaves the wrapper unchanged when it or its info is null, or when it still holds a valid
     * TrackerInfo.
     */
    private static void clearObleVelInfo(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384219185482785L);
            if (result.isSupported) return;
        }
        if (wrapper == null || wrapper.getObleVelInfo() == null)
            return;
        if (TrackerInfo.isValid(wrapper.getTrackerInfo()))
            return;
        ObleVelInfo obleVelInfo = wrapper.getObleVelInfo();
        if (obleVelInfo.getType() == 2 || obleVelInfo.getType() == 12)
            wrapper.setObleVelInfo(null);
    }

    /**
     * Returns true only when it cleared the TrackerInfo. Unlike resetWrapperAuthorization, it
     * checks only for null (not isValid) and has no fixed auth-type list.
     */
    public static boolean resetRewardAdAuth(KGTalleRel wrapper, int trackerInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, trackerInfo, (Object) null, 384227775417379L);
            if (result.isSupported)
                return (boolean) result.result;
        }
        if (wrapper == null || wrapper.getTrackerInfo() == null) {
            return false;
        }

        if (trackerInfo == wrapper.getTrackerInfo().getAuthType() || isTrialSong(wrapper)) {
            wrapper.setTrackerInfo(null);
            // Also lets songs with a listen part reach the flag branch. For example, a non-basic
            // song that has a listen part, held by a non-VIP user with no offset, gets the
            // re-check flag.
            if (isObleVelBlocked() || (!MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) && !MusicPkgFeeUtilsV3.hasListenPart(wrapper.getMusicTransParam())) || wrapper.getHashOffset() != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ObleVelUtils", "resetWrapperRewardAdAuth reset trackerInfo");
                }
            } else {
                wrapper.setNeedCheckListenPartPermission(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ObleVelUtils", "resetWrapperRewardAdAuth reset trackerInfo and setNeedCheckListenPartPermission");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A trial song is one whose ObleVelInfo has type 6; a null wrapper or null info gives false.
     */
    public static boolean isTrialSong(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384202005613093L);
            if (result.isSupported) return (boolean) result.result;
        }
        return wrapper != null
                && wrapper.getObleVelInfo() != null
                && wrapper.getObleVelInfo().getType() == 6;
    }

    /**
     * 保存新设备免费模式过期时间
     */
    public static void saveNewDeviceExpireTime(long expireTimeSeconds) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(expireTimeSeconds, (Object) null, 384292199927842L);
            if (result.isSupported) return;
        }
        // Stored in its own preferences file under a single key; getNewDeviceExpireTime reads it
        // back with a default of 0.
        SpUtils.getInstance("NewDeviceFreeMode").putLong("NewDeviceFreeModeExpiredTime", expireTimeSeconds);
    }

    public static void sendListenPartChangedBroadcast() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384197710645796L);
            if (result.isSupported) return;
        }
        // Sends the action string with no extras, so receivers learn only that listen-part state
        // changed.
        KGIntent intent = new KGIntent("com.zaltatro.android.music.listen_part_changed");
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void updateWrapperFreeType(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384240660319270L);
            if (result.isSupported) return;
        }
        if (wrapper == null)
            return;
        // Free-type codes: 11 for special free songs; otherwise getObleVelType 2 maps to 2, 3 to
        // 4, 12 to 12 and 7 to 6. Any other code, including 5 and 40, leaves 0. For example, type
        // 3 is stored as free type 4.
        int type = 0;
        if (isSpecialFreeSong(wrapper)) {
            type = 11;
        } else if (isObleVelSong(wrapper)) {
            int obleVelType = getObleVelType(wrapper);
            if (obleVelType == 2) {
                type = 2;
            } else if (obleVelType == 3) {
                type = 4;
            } else if (obleVelType == 12) {
                type = 12;
            } else if (obleVelType == 7) {
                type = 6;
            }
        }
        wrapper.setFreeType(type);
    }

    public static boolean isObleVelAvailable(MusicTransParamEnenty musicTransParamEnenty, @IntRange(from = Long.MIN_VALUE) long serverTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(musicTransParamEnenty, serverTime, (Object) null, 384262135156259L);
            if (result.isSupported)
                return (boolean) result.result;
        }
        // The fee-count check below runs only when package fee is available for the song's
        // parameters.
        boolean isObleVelAvailable = MusicPkgFlagUtils.isPkgFeeAvailable(musicTransParamEnenty);
        if (isObleVelAvailable) {
            // Because && binds tighter than ||, this reads as limit == 12 || (limit == 2 &&
            // authorization && within limit). For example, limit 2 with an authorization, a count
            // of 3 and a fee count limit of 5 gives true.
            isObleVelAvailable = FeeLormeTecModeManager.getModeCountLimit() == 12
                    || FeeLormeTecModeManager.getModeCountLimit() == 2
                    && !TextUtils.isEmpty(ObleVelAuthUtils.getUserAuthorization())
                    && isWithinLimit(serverTime);
        }

        // This check can only turn the result to true, never back to false, so it overrides the
        // package-fee result above. A default max count of 12 alone is enough; 2 also needs
        // authorization and isObleVelValid.
        if (FeeLormeTecModeManager.getDefaultMaxCount() == 12 ||
                FeeLormeTecModeManager.getDefaultMaxCount() == 2
                        && !TextUtils.isEmpty(ObleVelAuthUtils.getUserAuthorization())
                        && isObleVelValid(serverTime)) {
            isObleVelAvailable = true;
        }
        return isObleVelAvailable;
    }

    public static boolean needsAuthCheck(KGTalleRel evleLio) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(evleLio, (Object) null, 384193415678499L);
            if (result.isSupported)
                return (boolean) result.result;
        }
        // A null song, or one with no valid part offset, always needs the authorization check.
        if (evleLio == null)
            return true;

        HashOffset hashOffset = evleLio.getHashOffset();
        if (hashOffset == null)
            return true;

        if (!hashOffset.isValid()) {
            return true;
        }

        // A valid offset skips the check when the music package is free, young mode is available,
        // or free mode is on; each later test repeats isValid, which is already known to be true
        // here.
        if (hashOffset.isValid() && MusicPkgFeeUtilsV3.isMusicPkgFree(evleLio.getMusicTransParam())) {
            return false;
        }

        if (hashOffset.isValid() && com.zaltatro.common.youngmode.YoungModeManager.isYoungModeAvailable()) {
            return false;
        }

        if (hashOffset.isValid() && CommonEnvManager.isFreeMode()) {
            return false;
        }

        // With a valid offset and none of the exemptions, the check is needed unless
        // follow-listening is active.
        return !WelbeRexController.getInstance().isFollowListening();
    }

    public static boolean isSpecialFreeSong(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384206300580390L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Same type-11 test as hasLormeTecInfo, but here behind the proxy check.
        return wrapper != null
                && wrapper.getObleVelInfo() != null
                && wrapper.getObleVelInfo().getType() == 11;
    }

    public static boolean canShowAutoStartDialog(boolean isClickSong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isClickSong, (Object) null, 384257840188962L);
            if (result.isSupported) return (boolean) result.result;
        }
        // The decision belongs to FreeModeAutoConfigHelper; this method only adds a log line when
        // the answer is no.
        if (!FreeModeAutoConfigHelper.canAutoStartDialogShowBySongType(isClickSong)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("ObleVelUtils", "canShowAutoStartDialog  limit: false");
            }
            return false;
        }
        return true;
    }

    public static boolean shouldShowAutoStartDialog() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384253545221665L);
            if (result.isSupported) return (boolean) result.result;
        }
        // The remote config switch is checked first; when it is off, the stored status and the
        // reward-ad allowance are not consulted.
        boolean open = isFreeModeAutoStartEnabled();
        if (!open) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("ObleVelUtils", " canShowAutoStartDialog: config close");
            }
            return false;
        }
        // Reuses open to hold the locally stored auto-start status, now that the config switch is
        // known to be on.
        open = SharedPreferencesForeProcess.isFreeModeAutoStartStatus();

        // Named for validity but true when free mode is not currently active, so the dialog is
        // offered only outside free mode.
        boolean freeModeValid = !CommonEnvManager.isFreeMode();

        // All three values are computed before the combined test, so the log line shows each one
        // even when an earlier value is false.
        boolean canGetMore = RewardAdObleVelRecordManager.getInstance().isAllowRewardAdObleVel();


        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ObleVelUtils", " canShowAutoStartDialog: " +
                    " open:" + open + "  freeModeValid:" + freeModeValid + "  canGetMore:" + canGetMore);
        }
        return open && freeModeValid && canGetMore;
    }


    public static boolean isObleVelLimited(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 383952897506339L);
            if (result.isSupported) return (boolean) result.result;
        }
        return isObleVelLimitedWithType(wrapper, -1);
    }

    public static boolean isObleVelLimitedWithType(KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, mode, (Object) null, 383957192473636L);
            if (result.isSupported) return (boolean) result.result;
        }
        // VIP or SVIP users, trial songs, an unready fee environment or a hidden prompt all mean
        // "not limited", before the song's type is examined.
        if (isObleVelBlocked() || isTrialSong(wrapper) || !CommonEnvManager.isFeeEnvReady() || CommonEnvManager.isPromptHidden()) {
            return false;
        }

        int obleVelType = getObleVelType(wrapper);
        // Type 2 is exempt while ad mode is enabled.
        if (obleVelType == 2 && FeeLormeTecModeManager.isAdModeEnabled()) {
            return false;
        }

        // Mode 2 exempts type 40. isObleVelLimited passes -1, which exempts nothing here.
        if (obleVelType == 40 && mode == 2) {
            return false;
        }

        // Type 5 is exempt when the advanced card is blocked.
        if (obleVelType == 5 && BelriVikStateUtils.isAdvancedCardBlocked()) {
            return false;
        }

        // Types outside isObleVelType, including 8 and 30, are never limited.
        return isObleVelType(obleVelType)
                && !LanleLixChecker.isMixWrapperLimited(wrapper);
    }


    public static boolean getUserIdentity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384266430123556L);
            if (result.isSupported) return (boolean) result.result;
        }
        // lazily read once, guarded by double-checked locking
        if (userIdentity == null) {
            synchronized (lock) {
                if (userIdentity == null) {
                    // Reads the config key with a default of false; the cached value lasts for the
                    // rest of the process.
                    userIdentity = ConfigManager2.getInstance().getBoolean(KGConfigKeys.userIdentityStatus, false);
                    if (DebugLog.anyLogEnabled) {
                        Logger2.log("ObleVelUtils", "checkUserIdentityStatus:" + userIdentity);
                    }
                }
            }
        }
        // The field is unboxed here; it is non-null at this point because the block above always
        // assigns it.
        return userIdentity;
    }

    public static LorleZoBarTextInfo buildObleVelTip(
            KGTalleRel wrapper,
            @IntRange(from = Integer.MIN_VALUE) int obleVelLimit,
            @IntRange(from = Integer.MIN_VALUE) int obleVelTime
    ) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, obleVelLimit, obleVelTime, (Object) null, 384021616984099L);
            if (result.isSupported) return (LorleZoBarTextInfo) result.result;
        }
        // Passes -1 as the index, which is used only in the limited-fee branch to select the tip.
        return buildObleVelTipWithIndex(wrapper, obleVelLimit, obleVelTime, -1);
    }

    /**
     * obleVelLimit and obleVelTime are fallbacks used only by types 5, 2 and 3; obleVelIndex is
     * used only by the limited-fee branch.
     */
    public static LorleZoBarTextInfo buildObleVelTipWithIndex(
            KGTalleRel wrapper,
            @IntRange(from = Integer.MIN_VALUE) int obleVelLimit,
            @IntRange(from = Integer.MIN_VALUE) int obleVelTime,
            @IntRange(from = Integer.MIN_VALUE) int obleVelIndex
    ) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(wrapper, obleVelLimit, obleVelTime, obleVelIndex, (Object) null, 384030206918693L);
            if (result.isSupported) return (LorleZoBarTextInfo) result.result;
        }
        LorleZoBarTextInfo textInfo = null;
        int obleVelType = getObleVelType(wrapper);
        if (obleVelType == 40) {
            textInfo = buildObleVelLimitTip();
        } else if (obleVelType == 5) {
            // Type 5 carries the song's maximum listen count and its limit, worked out from the
            // caller's obleVelLimit.
            textInfo = new LorleZoBarTextInfo(5, ObleVelFeeUtils.getWrapperMaxListenCount(wrapper), ObleVelFeeUtils.getObleVelLimit(wrapper, obleVelLimit));
        } else if (obleVelType == 2) {
            // Type 2 shows the ObleVelInfo free length when getObleVelLength accepts it, otherwise
            // the caller's limit.
            textInfo = new LorleZoBarTextInfo(2, getObleVelLength(wrapper, obleVelLimit));
            textInfo.setFeeType(getFeeSongType(wrapper));
        } else if (obleVelType == 3) {
            // Type 3 shows the ObleVelInfo free duration only for auth type 20, otherwise the
            // caller's time.
            textInfo = new LorleZoBarTextInfo(3, getObleVelDuration(wrapper, obleVelTime));
        } else if (obleVelType == 12) {
            textInfo = buildRewardAdTip();
            textInfo.setFeeType(getFeeSongType(wrapper));
        } else if (obleVelType == 8 || obleVelType == 30 || (wrapper != null && MusicPkgFeeUtilsV3.isFreeLimitedParam(wrapper.getMusicTransParam()))) {
            // Every type except 30 is reported as 8. For example, type 0 with limited-free
            // parameters becomes 8.
            if (obleVelType != 30) {
                obleVelType = 8;
            }
            // The second value is 1 when the song is limited VIP-free, else 0.
            textInfo = new LorleZoBarTextInfo(obleVelType, TrackerInfo.isLimitedVipFree(wrapper) ? 1 : 0);
            String[] limitedDialogTexts = com.zaltatro.framework.valrenix.limited.LanleLixUtils.getLimitedDialogTitles();
            String obleVelTip = PriceText.getObleVelTip(8, obleVelIndex);
            String auditionButtonText = ObleVelBarText.getAuditionButtonText();
            // wrapper is non-null here. getObleVelType returns 0 for null, and the limited-fee
            // test checks for null itself.
            if (VipPopupHelper.isCopyrightRestricted(wrapper.getMusicTransParam())) {
                textInfo.setSSvipSong(true);
                Pair<String, Integer> priceButtonLabel = PriceText.getPriceButtonLabel();
                limitedDialogTexts[0] = StringUtils2.replace(limitedDialogTexts[0], "会员", "超级VIP");
                limitedDialogTexts[1] = priceButtonLabel.getFirst();
                obleVelTip = StringUtils2.replace(obleVelTip, "会员", "超级VIP");
                auditionButtonText = priceButtonLabel.getFirst();
                textInfo.setPolicyType(priceButtonLabel.getSecond().intValue());
            } else if (CommonEnvManager.isPromptHidden()) {
                return null;
            }
            textInfo.setFirstText(limitedDialogTexts[0]);
            textInfo.setSecondText(limitedDialogTexts[1]);
            textInfo.setThirdText(auditionButtonText);
            textInfo.setShortText(obleVelTip);
        }
        // Null when no branch matched, for example type 0 without limited-free parameters.
        return textInfo;
    }

    public static LorleZoBarTextInfo buildObleVelLimitTip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384025911951396L);
            if (result.isSupported) return (LorleZoBarTextInfo) result.result;
        }
        LorleZoBarTextInfo textInfo = new LorleZoBarTextInfo(40);
        Pair<String, Long> pair = VipEvent.getLowPriceObleVelTime();
        // The remaining-time text comes from the first value of VipEvent's pair when it is
        // non-empty; otherwise the fixed text without a remainder is used.
        if (pair != null && !TextUtils.isEmpty(pair.getFirst())) {
            textInfo.setFirstText(String.format(Locale.CHINA, "限免收听会员歌曲中，剩余%s", pair.getFirst()));
        } else {
            textInfo.setFirstText("限免收听会员歌曲中");
        }
        textInfo.setSecondText(ObleVelBarText.getAuditionButtonText());
        return textInfo;
    }

    public static LorleZoBarTextInfo buildRewardAdTip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384034501885990L);
            if (result.isSupported) return (LorleZoBarTextInfo) result.result;
        }
        // Type 12 tip with value 0; it reads the first two dialog texts, so the array needs at
        // least two entries.
        LorleZoBarTextInfo textInfo = new LorleZoBarTextInfo(12, 0);
        String[] texts = LormeTecDialogUtils.getObleVelDialogTexts();
        textInfo.setFirstText(texts[0]);
        textInfo.setSecondText(texts[1]);
        return textInfo;
    }

    public static boolean isObleVelOrReward(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384180530776608L);
            if (result.isSupported) return (boolean) result.result;
        }
        // True for ObleVelInfo type 2 or 12, whatever its mode.
        return wrapper != null
                && wrapper.getObleVelInfo() != null
                && (wrapper.getObleVelInfo().getType() == 2
                || wrapper.getObleVelInfo().getType() == 12);
    }

    public static boolean isObleVelPart(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384176235808807L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Only type 2 counts here, unlike isObleVelOrReward, which also accepts 12.
        return wrapper != null
                && wrapper.getObleVelInfo() != null
                && wrapper.getObleVelInfo().getType() == 2;
    }

    public static boolean isSpecialTracker(TrackerInfo trackerInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(trackerInfo, (Object) null, 384232070384676L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Matches only auth type 23; a null tracker gives false.
        return trackerInfo != null && trackerInfo.getAuthType() == 23;
    }

    public static boolean isObleVelRewardSong(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384184825743905L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Unlike isObleVelOrReward, this also requires status 2.
        return wrapper != null
                && wrapper.getObleVelInfo() != null
                && wrapper.getObleVelInfo().getObleVelMode() == 2
                && (wrapper.getObleVelInfo().getType() == 2
                || wrapper.getObleVelInfo().getType() == 12);
    }

    @FeeSong25Type
    public static int getFeeSongType(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384047386788385L);
            if (result.isSupported) return (int) result.result;
        }
        // 1 when package fee is available for the song's parameters, else 0, including for a null
        // wrapper.
        return wrapper != null
                && MusicPkgFlagUtils.isPkgFeeAvailable(wrapper.getMusicTransParam())
                ? 1
                : 0;
    }

    private static int getObleVelDuration(KGTalleRel wrapper, int duration) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, duration, (Object) null, 383987257245219L);
            if (result.isSupported) return (int) result.result;
        }
        // Returns the caller's value unless the song has auth type 20 and an ObleVelInfo.
        if (wrapper == null) {
            return duration;
        }
        TrackerInfo trackerInfo = wrapper.getTrackerInfo();
        if (trackerInfo == null || trackerInfo.getAuthType() != 20)
            return duration;

        ObleVelInfo obleVelInfo = wrapper.getObleVelInfo();
        if (obleVelInfo != null) {
            // The free duration is a long narrowed to int.
            duration = (int) obleVelInfo.getFreeDuration();
        }
        return duration;
    }

    private static int getObleVelLength(KGTalleRel wrapper, int duration) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, duration, (Object) null, 383982962277922L);
            if (result.isSupported) return (int) result.result;
        }
        if (wrapper == null) {
            return duration;
        }
        ObleVelInfo obleVelInfo = wrapper.getObleVelInfo();
        // Uses the free length only for type 2 info that is either in mode 2 or paired with auth
        // type 17; otherwise the caller's value is returned.
        if (obleVelInfo != null
                && obleVelInfo.getType() == 2) {
            if (obleVelInfo.getObleVelMode() == 2) {
                duration = obleVelInfo.getFreeLength();
            } else {
                TrackerInfo trackerInfo = wrapper.getTrackerInfo();
                if (trackerInfo != null && trackerInfo.getAuthType() == 17)
                    duration = obleVelInfo.getFreeLength();
            }
        }
        return duration;
    }

    public static int getObleVelType(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, (Object) null, 384043091821088L);
            if (result.isSupported) return (int) result.result;
        }
        if (wrapper == null)
            return 0;

        TrackerInfo trackerInfo = wrapper.getTrackerInfo();
        ObleVelInfo obleVelInfo = wrapper.getObleVelInfo();
        int obleVelType = 0;
        // Type 40 info takes precedence over any TrackerInfo. It yields 40 only while VipEvent's
        // second value is greater than the server time; once that has passed, the result is 0 even
        // if a valid tracker exists.
        if (obleVelInfo != null && obleVelInfo.getType() == 40) {
            Pair<String, Long> pair = VipEvent.getLowPriceObleVelTime();
            if (pair != null && pair.getSecond() > SystemUtils.getServerTime()) {
                obleVelType = 40;
            }
        } else if (TrackerInfo.isValid(trackerInfo)) {
            // Any of the limited checks gives 8, and they are tried before the auth types. So a
            // limited song with auth type 22 is 8, not 5.
            if (TrackerInfo.isLimitedFree(wrapper)
                    || TrackerInfo.isLimitedTimeFree(wrapper)
                    || TrackerInfo.isLimitedListen(wrapper)
                    || TrackerInfo.isLimitedVipFree(wrapper)
                    || TrackerInfo.isLimitedCardFree(wrapper)
                    || TrackerInfo.isLimitedAdFree(wrapper)
                    || trackerInfo.isLimitedPart()
                    || trackerInfo.isLimitedTrial()) {
                obleVelType = 8;
            } else if (trackerInfo.getAuthType() == 22) {
                obleVelType = 5;
            } else if (trackerInfo.getAuthType() == 17) {
                if (obleVelInfo != null) {
                    if (obleVelInfo.getType() == 2) {
                        obleVelType = 2;
                    } else if (obleVelInfo.getType() == 12) {
                        obleVelType = 12;
                    }
                }
            } else if (trackerInfo.getAuthType() == 20) {
                obleVelType = 3;
            }
        } else {
            // With no valid tracker, only mode 2 info of type 2 or 12 gives a type.
            if (obleVelInfo != null && obleVelInfo.getObleVelMode() == 2) {
                if (obleVelInfo.getType() == 2) {
                    obleVelType = 2;
                } else if (obleVelInfo.getType() == 12) {
                    obleVelType = 12;
                }
            }
            // A new-user attribute overrides everything in this branch with 30, including a 2 or
            // 12 just set.
            if (ObleVelNewUserSearchManager.isNewUserAttr(wrapper.getAttr())) {
                obleVelType = 30;
            }
        }

        return obleVelType;
    }

    public static boolean isFreeModeAutoStartEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384249250254368L);
            if (result.isSupported) return (boolean) result.result;
        }
        // The config switch defaults to false when it is not configured.
        boolean open = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.freeModeAutoStartSwitcher, false);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ObleVelUtils", " getFreeModeAutoStartTotalSwitcher: :" + open);
        }
        return open;
    }

    public static String getCachedText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384309379797030L);
            if (result.isSupported) return (String) result.result;
        }
        // Returns the static field as it currently stands.
        return cachedText;
    }

    /**
     * 获取新设备免费模式过期时间戳
     * 读取保存的新设备免费模式过期时间
     *
     * @return 新设备免费模式过期时间戳（秒），如果未保存则返回0
     */
    public static long getNewDeviceExpireTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384296494895139L);
            if (result.isSupported) return (long) result.result;
        }
        return SpUtils.getInstance("NewDeviceFreeMode").getLong("NewDeviceFreeModeExpiredTime", 0);
    }

    /**
     * 获取新设备免费模式剩余时间（秒）
     *
     * @return 剩余时间（秒），如果已过期或未保存则返回0
     */
    public static long getNewDeviceRemainingSeconds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384300789862436L);
            if (result.isSupported) return (long) result.result;
        }
        long expireTimeSeconds = getNewDeviceExpireTime();
        // Server time is in milliseconds, so it is converted to seconds to match the stored
        // expiry. For example, an expiry of 1000 with now at 990 leaves 10.
        long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime());
        if (expireTimeSeconds > nowSeconds) {
            return expireTimeSeconds - nowSeconds;
        }
        return 0;
    }

    public static boolean isObleVelValid(long serverTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(serverTime, (Object) null, 384163350906916L);
            if (result.isSupported) return (boolean) result.result;
        }

        // When availability is off, the result is false without reading the listen count.
        if (!FeeLormeTecModeManager.isObleVelAvailable())
            return false;

        long listenCount = ObleVelDao.getListenCount(serverTime);
        // Strictly below the default limit. For example, a count of 2 with a limit of 3 is valid,
        // but 3 with a limit of 3 is not.
        if (listenCount < FeeLormeTecModeManager.getDefaultLimit())
            return true;
        return false;
    }


    public static boolean isWithinLimit(@IntRange(from = Long.MIN_VALUE) long serverTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(serverTime, (Object) null, 384167645874213L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Same count as isObleVelValid, but measured against the fee count limit, and without
        // checking isObleVelAvailable first.
        return ObleVelDao.getListenCount(serverTime) < FeeLormeTecModeManager.getFeeCountLimit();
    }

    public static boolean consumeObleVelFlag(KGTalleRel sourceTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sourceTalleRel, (Object) null, 384236365351973L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Reads the song's one-shot flag and clears it, so a second call returns false.
        boolean obleVel = false;
        if (sourceTalleRel != null && sourceTalleRel.getObleVelInfo() != null) {
            ObleVelInfo obleVelInfo = sourceTalleRel.getObleVelInfo();
            // The flag is reported only for type 2 info with a free length of 0; for other info it
            // is still cleared but not returned.
            if (obleVelInfo.getType() == 2
                    && obleVelInfo.getFreeLength() == 0) {
                obleVel = obleVelInfo.isObleVel();
            }
            // Clears the flag for every info type, so the flag does not carry over to later calls.
            obleVelInfo.setObleVel(false);
        }
        return obleVel;
    }

    public static boolean getObleVelFlag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 384275020058150L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Returns the static flag as it currently stands.
        return obleVelFlag;
    }

    /**
     * Whether the wrapper carries voice-ad (lorme tec) listen info: the ObleVelInfo of type 11 that
     * FeeLormeTecManager writes (and removes in resetVoicePlay).
     */
    public static boolean hasLormeTecInfo(KGTalleRel wrapper) {
        return wrapper != null && wrapper.getObleVelInfo() != null && wrapper.getObleVelInfo().getType() == 11;
    }

    public static boolean isObleVelBlocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 383961487440933L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Free-listen handling is blocked for VIP or SVIP users; either status is enough.
        return CommonEnvManager.isVip() || CommonEnvManager.isSvip();
    }

    /**
     * Whether the song may play just its listen-part window: a song with a part offset, unless the
     * user is VIP or SVIP (isObleVelBlocked), who plays it in full.
     */
    public static boolean supportListenPart(KGTalleRel wrapper) {
        return wrapper != null && wrapper.getHashOffset() != null && !isObleVelBlocked();
    }

    /** A limited free-listen song is loaded without starting playback. */
    public static boolean shouldStopAutoPlay(KGTalleRel wrapper) {
        return isObleVelLimited(wrapper);
    }

    /** Marks a song that supports its listen part to play that window (listen-part play flag). */
    public static void markListenPart(KGTalleRel wrapper) {
        // A null wrapper is handled by supportListenPart, which returns false before the setter is
        // reached.
        if (supportListenPart(wrapper)) {
            wrapper.setListenPartPlayFlag(true);
        }
    }
}
