/*
 * Answers fee and music-package questions about a song by testing bit fields and flags of its
 * MusicTransParamEnenty (cpy_attr0, free_for_ad, class map attr0, display), and builds that entity
 * from a server JSON reply in parseTransParam. Most methods open with a SwordProxy hook: when
 * switches4 is non-null and the proxy reports the call supported, its result is returned and the
 * local logic is skipped. Higher-level checks such as hasFeeRestriction, isObleVelWrapper and
 * shouldCheckFee combine the bit tests with user state from CommonEnvManager, MusicPkgFlagUtils
 * and config lookups. The only static value is the flag cached once in ConfigFlagHolder.
 */
package com.zaltatro.framework.valrenix.utils;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.account3.BelriVikStateUtils;
import app.download4.FeeUtils;
import app.feelimit.LanleLixInterceptUtils;
import app.braleren.ObleVelFeeUtils;
import app.braleren.ObleVelUtils;
import app.peldalor.PlaybackPaymentState;
import app.label.FeeUseridMatchUtils;
import app.label.LabelContentManager;
import app.mediastore.FeeGoods;
import app.belrivik.VipPopupHelper;
import belrivik.FeeParamChecker;
import app.belrivik.BelriVikChecker;
import app.belrivik.MusicPkgFlagUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.valrenix.mediastore.entity.FeeLormeTecInfo;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongTextUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamClassmap;
import com.zaltatro.framework.valrenix.entity.TransParamQualitymap;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * Static helpers only; callers pass the trans param (or a wrapper, song, music or file carrying
 * one), and a null argument reads as "not set" in each check unless a method says otherwise.
 */
public class MusicPkgFeeUtilsV3 {

    /**
     * A music-package object is one whose trans param passes isFeeBasic; a null holder is false,
     * and a holder with a null param is passed to isFeeBasic as null.
     */
    public static boolean isAdvanceMusicPkg(MusicpackAdvance advance) {
        // The proxy guard seen here repeats at the top of most methods: it runs only when
        // switches4 is non-null, and the cast of result.result must match the method's return
        // type, so the proxy has to supply a Boolean for the boolean checks.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(advance, null, 371587686476836L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return advance != null && isFeeBasic(advance.getMusicTransParamEnenty());
    }

    /**
     * Whole-package play ("整包"): the pay V2 master switch is on and the song is package-free
     * (isMusicPkgFree). Null parameters are not.
     */
    public static boolean isFeeSwitchOn(MusicTransParamEnenty data) {
        return data != null && app.belrivik.LocalBelriVikUtils.isFeeSwitchOn() && isMusicPkgFree(data);
    }

    /**
     * Whether the trans param marks a red song (free for everyone, "红歌"): its class map's attr0
     * read by PolicyChecker.isRedSong; null when the param or its class map is missing (callers
     * then consult the music's own class map attribute or treat it as not free).
     */
    @Nullable
    public static Boolean resolveFreeState(MusicTransParamEnenty data) {
        if (data == null || data.getClassmap() == null) {
            return null;
        }
        return PolicyChecker.isRedSong(data.getClassmap().attr0);
    }

    /**
     * Goods count as a package item by the same isFeeBasic rule applied to their trans param.
     */
    public static boolean isMusicPkgGoods(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, null, 371579096542242L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (goods == null) {
            return false;
        }
        return isFeeBasic(goods.getTransParam());
    }

    public static boolean hasCpyAttrBit19(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371570506607648L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 0x80000 is 1 << 19, so any cpy_attr0 with bit 19 set gives a positive masked value and
        // reads true; a null param is false.
        return data != null && (data.getCpyAttr0() & 0x80000) > 0;
    }

    public static boolean isMusicPkgFree(MusicTransParamEnenty self) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(self, null, 371677880791585L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (self != null) {
            if (VipPopupHelper.hasCopyrightFlag(self.getCpyAttr0())) {
                return false;
            }
        }
        // A null self reaches isExcludedParam too; whatever it answers, a null param ends as false
        // because the bit test below needs a non-null self.
        if (FeeParamChecker.isExcludedParam(self)) {
            return false;
        }
        if (self != null) {
            if ((self.getCpyAttr0() & 256) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The user's privilege bits for goods grant them free: no fee bits set (BelriVikUtils.isNoFeeFlags). */
    public static boolean isFreePrivilege(int privilege) {
        return BelriVikUtils.isNoFeeFlags(privilege);
    }

    /** The user holds package rights for a song: the song is package-free and the user is a package VIP. */
    public static boolean hasPackageRight(MusicTransParamEnenty self) {
        // Both conditions are required; a package-free song still gives no right when the user is
        // not a package VIP.
        return isMusicPkgFree(self) && MusicPkgFlagUtils.isPkgVipUser();
    }

    public static boolean hasPkgFlag(MusicTransParamEnenty self, @IntRange(from = -(1L << 31)) int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(self, flags, null, 371669290856487L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (self != null) {
            if (VipPopupHelper.hasCopyrightFlag(self.getCpyAttr0())) {
                return false;
            }
        }
        // This veto means a package VIP never sees a flag reported for a package-free song,
        // whichever bits are asked for.
        if (isMusicPkgFree(self)) {
            if (MusicPkgFlagUtils.isPkgVipUser()) {
                return false;
            }
        }
        if (FeeParamChecker.isExcludedParam(self)) {
            return false;
        }
        if (self != null) {
            if ((self.getCpyAttr0() & flags) > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVipFree(MusicTransParamEnenty self) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(self, null, 371673585824288L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (self != null) {
            if (VipPopupHelper.hasCopyrightFlag(self.getCpyAttr0())) {
                return false;
            }
        }
        if (FeeParamChecker.isExcludedParam(self)) {
            return false;
        }
        if (self != null) {
            // bits 7, 11, 12 and 13 of cpy_attr0
            if ((self.getCpyAttr0() & 14464) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Samples users by the last decimal digit of the user id against the configured threshold.
     * Example: threshold 3 opens digits 3 to 9, about seven users in ten; threshold 0 opens
     * everyone and 10 or more opens nobody.
     */
    private static boolean isOpenSv() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371553326737956L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int svEntrySample = FeeConfigManager.getInstance().getInt(FeeConfigKeys.openFeeStrengthen);
        // For a negative user id the Java remainder is negative, so it falls below any threshold
        // of 0 or more.
        long test = CommonEnvManager.getUserId() % 10L;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MusicPkgFeeUtilsV3", "isOpenSv: svEntrySample=" + svEntrySample +" userID=" + test);
        }
        return test >= svEntrySample;
    }

    /**
     * Three-valued: a class map with attr0 above zero decides through isRedSong; otherwise a set
     * display_rate decides (parseTransParam leaves -1 when the key is absent); with neither the
     * result is null. Example: attr0 = 0, display = 0x20, display_rate = 3 returns true.
     */
    @Nullable
    public static Boolean checkRedSong(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371596276411430L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (data != null && data.getClassmap() != null && data.getClassmap().attr0 > 0) {
            return PolicyChecker.isRedSong(data.getClassmap().attr0);
        }
        if (data != null && data.getDisplayRate() != -1) {
            // Shift binds tighter than &, so this masks bit 5 (32) of display; both that bit and a
            // rate of exactly 3 are required.
            return (data.getDisplay() & 1 << 5) > 0 && data.getDisplayRate() == 3;
        }
        return null;
    }

    /**
     * Reads bits 12 to 15 of the class map attr0 as a number and compares it to 3; null param or
     * class map gives null, so callers that unbox must check first. Example: attr0 = 0x3000 gives
     * 3 and true; 0x4000 gives 4 and false.
     */
    public static Boolean checkClassmapLevel(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371600571378727L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (data == null || data.getClassmap() == null)
            return null;
        return (data.getClassmap().attr0 >> 12 & 0xf) == 3;
    }

    /**
     * After the excluded-param veto, true when any requested bit is set in cpy_attr0 and the song
     * is not musicpack_advance == 1. Example: flags = 4, cpy_attr0 = 6, advance 0 returns true;
     * the same with advance 1 returns false.
     */
    public static boolean hasTransferFlag(MusicTransParamEnenty self, @IntRange(from = 0L) int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(self, flags, null, 371664995889190L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (FeeParamChecker.isExcludedParam(self)) {
            return false;
        }
        if (self != null) {
            if ((flags & self.getCpyAttr0()) > 0 && !isMusicpackAdvance(self)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPayCpyAttr(MusicTransParamEnenty self) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(self, null, 371652110987299L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (self != null) {
            if ((self.getCpyAttr0() & 114752) > 0 && !isMusicpackAdvance(self)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This proxy call returns nothing, so only isSupported is checked. The parsed param replaces
     * the holder's current one, which becomes null when json has no trans_param object; null json
     * or holder leaves everything as is.
     */
    public static void parseMusicpackAdvance(JSONObject json, MusicpackAdvance mpa) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(json, mpa, null, 371909809028647L).isSupported) {
            return;
        }
        if (json != null && mpa != null) {
            mpa.setMusicTransParamEnenty(parseTransParam(json));
        }
    }

    public static boolean isFreeLimited(int freeLimited) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(freeLimited, null, 371853974453282L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact value 1 counts; 2 or any other non-zero value is not free-limited.
        return freeLimited == 1;
    }

    public static boolean isFreeLimitedParam(MusicTransParamEnenty self) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(self, null, 371849679485985L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (self != null) {
            if (VipPopupHelper.hasCopyrightFlag(self.getCpyAttr0()) || isFreeLimited(self.getFreeLimited()) && !MusicPkgFlagUtils.isPkgFeeAnyMode(self)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The clip-offset setting (start_ms/end_ms to the H5 pages): on only where the config's user
     * match (isConfigFlagEnabled) is, so an unknown user reads as off.
     */
    public static boolean isSettingOn() {
        return isConfigFlagEnabled();
    }

    /**
     * The flag is read from the holder class, whose static initialiser runs once on first access;
     * later config changes are not seen for the life of the process.
     */
    public static boolean isConfigFlagEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371939873800230L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ConfigFlagHolder.FLAG;
    }

    /**
     * Three independent routes to true, tried in order: free-limited param; excluded param from a
     * tracked source for a user who is not at the Unicom VIP level; or a package song from a
     * tracked source while no block, fee state or intercept applies.
     */
    private static boolean isObleVelCandidate(MusicTransParamEnenty trans, TrackerInfo info) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(trans, info, null, 371845384518688L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isFreeLimitedParam(trans)) {
            return true;
        }
        if (FeeParamChecker.isExcludedParam(trans) && TrackerInfo.isTrackedSource(info) && !CommonEnvManager.isUnicomVipLevel()) {
            return true;
        }
        // Every one of the five conditions must hold; any active block, fee state or intercept
        // turns this route off.
        if (isFeeBasic(trans) && TrackerInfo.isTrackedSource(info) && !ObleVelUtils.isObleVelBlocked() && !BelriVikStateUtils.isFeeStateActive() && !LanleLixInterceptUtils.isLanleLixInterceptAny()) {
            return true;
        }
        return false;
    }

    /**
     * Gates in order: the user must be in the isOpenSv sample, and label 89 must not be set. Users
     * outside the repeat-show sample get true every time; users inside it get true only once the
     * day count since the last show time is above zero.
     */
    public static boolean shouldShowSv() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371557621705253L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isOpenSv()) {
            return false;
        }
        if (LabelContentManager.getInstance().isLabeled(89)) {
            return false;
        }
        boolean isSet = isRepeatShowSampled();
        if (!isSet) {
            return true;
        }
        // The last show time comes from CommonSettingPrefs; this method only reads it, so the
        // caller that shows the entry must store the new time for the once-a-day rule to hold.
        int count = MsgTimeUtils.daysBetween(CommonSettingPrefs.getInstance().getLastShowTime(), System.currentTimeMillis());
        return count > 0;
    }

    /**
     * A missing pay_block_tpl defaults to 1 and so counts as true here, while the album check in
     * parseTransParam reads the same key with default 0. A null object is false.
     */
    private static boolean isPayBlockTpl(JSONObject mediaFeeData) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mediaFeeData, null, 371901219094053L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mediaFeeData != null && mediaFeeData.optInt("pay_block_tpl", 1) == 1;
    }

    private static boolean isOfflineCacheEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371544736803362L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.OFFLINE_PLAY_VIP_SONG_CACHE);
    }

    /**
     * Needs the offline-cache config switch, a logged-in user and an available wrapper fee (passed
     * true); the cheaper config check runs first and short-circuits.
     */
    public static boolean canCacheOffline(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 371540441836065L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isOfflineCacheEnabled())
            return false;
        return CommonEnvManager.isLoggedIn() && BelriVikUtils.isWrapperFeeAvailable(wrapper, true);
    }

    /**
     * Samples by the tens digit of the user id. Example: user id 12345 gives 45 then 4; a
     * threshold of 5 returns false, a threshold of 4 returns true.
     */
    private static boolean isRepeatShowSampled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371561916672550L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int sv = FeeConfigManager.getInstance().getInt(FeeConfigKeys.onedayRepeatedlyShow);
        long test = CommonEnvManager.getUserId() % 100L / 10L;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MusicPkgFeeUtilsV3", "isOpenSv: oneDayRepeatedlyShowSample=" + sv +" userID=" + test);
        }
        return test >= sv;
    }

    /**
     * Null wrapper, an active block or a mixed-wrapper limit each return false before the
     * candidate test on the wrapper's trans param and tracker info.
     */
    public static boolean isObleVelWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 371836794583590L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (wrapper == null) {
            return false;
        }
        return ObleVelUtils.isObleVelBlocked() ? false :
                LanleLixChecker.isMixWrapperLimited(wrapper) ? false :
                        isObleVelCandidate(wrapper.getMusicTransParam(), wrapper.getTrackerInfo());
    }

    public static boolean isMusicpackAdvance(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371591981444133L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact value 1 marks an advance song; parseTransParam stores 0 when
        // musicpack_advance is absent.
        return data != null && data.getMusicpackAdvance() == 1;
    }

    public static boolean isFreeOrFlag128(MusicTransParamEnenty trans) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(trans, null, 371866859355173L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when either BelriVikUtils test passes on the param; the second is not evaluated
        // once the first is true.
        return BelriVikUtils.isFreeByParam(trans)
                || BelriVikUtils.hasFlag128Param(trans);
    }

    public static boolean isAdFree(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371746600269345L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Ad-free means bit 7 (single song) or bit 8 (30-second listen) of free_for_ad; a null
        // param is false.
        return data != null && (isSingleFree(data.getFreeForAd()) || isFree30s(data.getFreeForAd()));
    }

    /**
     * 单曲免费听
     * @param freeForAd {@link MusicTransParamEnenty#getFreeForAd()}
     */
    public static boolean isSingleFree(int freeForAd) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(freeForAd, null, 371742305302048L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any int with bit 7 set passes, negative values included, because the masked value 128 is
        // positive.
        return (freeForAd & (1 << 7)) > 0;
    }

    /**
     * 免费听30秒
     * @param freeForAd {@link MusicTransParamEnenty#getFreeForAd()}
     */
    public static boolean isFree30s(@IntRange(from = (1L << 31) * -1, to = (1L << 31) - 1) int freeForAd) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(freeForAd, null, 371780960008225L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The extra "> 0" makes a negative free_for_ad false even when bit 8 is set, unlike
        // isSingleFree. Example: 256 returns true; -256 (bit 8 set, sign bit set) returns false.
        return freeForAd > 0 && (freeForAd & (1 << 8)) > 0;
    }

    public static boolean isSingleFreeParam(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371738010334247L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return data != null && isSingleFree(data.getFreeForAd());
    }

    public static boolean isFree30sMusic(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 371768075105830L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Precedence groups this as music non-null and (param flagged or the music's own
        // free_for_ad flagged), so a missing or unflagged param falls back to the field on the
        // music.
        return music != null && (music.getMusicTransParamEnenty() != null && isFree30s(music.getMusicTransParamEnenty().getFreeForAd()) || isFree30s(music.getFreeForAd()));
    }

    public static boolean isSingleFreeWrapper(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371733715366950L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return data != null && isSingleFreeParam(data.getMusicTransParam());
    }

    public static boolean isFree30sSong(KGSong song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 371759485171236L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same fallback as isFree30sMusic: the trans param is tried first, then the song's own
        // free_for_ad.
        return song != null && (song.getMusicTransParamEnenty() != null && isFree30s(song.getMusicTransParamEnenty().getFreeForAd())
                || isFree30s(song.getFreeForAd()));
    }

    public static boolean isFree30sFile(KGFile file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 371763780138533L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same fallback for a file: its trans param first, then the file's own free_for_ad.
        return file != null && (file.getMusicTransParamEnenty() != null && isFree30s(file.getMusicTransParamEnenty().getFreeForAd())
                || isFree30s(file.getFreeForAd()));
    }

    public static boolean isFree30sParam(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371772370073127L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return data != null && isFree30s(data.getFreeForAd());
    }

    public static boolean isFree30sWrapper(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371755190203939L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same fallback for a queue wrapper: getMusicTransParam first, then the wrapper's own
        // free_for_ad.
        return data != null && (data.getMusicTransParam() != null && isFree30s(data.getMusicTransParam().getFreeForAd()) || isFree30s(data.getFreeForAd()));
    }

    /**
     * Dispatches by runtime type in the order song, music, file; an object matching more than one
     * of them takes the first branch, and null or any other type returns false.
     */
    public static boolean isFree30sObject(Object data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371776665040928L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (data instanceof KGSong) {
            return isFree30sSong((KGSong) data);
        } else if (data instanceof KGMusic) {
            return isFree30sMusic((KGMusic) data);
        } else if (data instanceof KGFile) {
            return isFree30sFile((KGFile) data);
        }
        return false;
    }

    public static boolean isAllQualityFree(int allQualityFree) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(allQualityFree, null, 371862564387876L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact value 1 counts as all-quality free.
        return allQualityFree == 1;
    }

    public static boolean isAllQualityFreeParam(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371729420399653L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return data != null && isAllQualityFree(data.getAllQualityFree());
    }

    public static boolean isUnsupported(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371647816020002L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Apart from the proxy hook the result is always false; the argument is only passed to the
        // proxy.
        return false;
    }

    public static boolean hasBlueBarShown() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371549031770659L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SettingPrefs.getInstance().isStrenFeeV3CheckShowBlueBar();
    }

    public static boolean hasFeeRestriction(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371690765693476L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FeeParamChecker.isExcludedParam(data)
                || VipPopupHelper.isCopyrightRestricted(data)
                || hasPayCpyAttr(data)
                || isVipFree(data)
                || isMusicPkgFree(data)
                ;
    }

    public static int getCpyAttr0(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371695060660773L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Null maps to 0, so bit tests on the result read as "no bits set".
        if (data == null) {
            return 0;
        }
        return data.getCpyAttr0();
    }

    public static String getCouponBatchNumber() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371931283865636L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String batchNumber = FeeConfigManager.getInstance().getString(FeeConfigKeys.vipTextDownloadCouponBatchNumber);
        // Null or empty config text both become "", so callers get a non-null string unless the
        // proxy supplies one.
        return TextUtils.isEmpty(batchNumber) ? "" : batchNumber;
    }

    /**
     * Sets the music's trans params from a bare trans_param object (as parseTransParam reads it
     * under "trans_param"); a null object or music leaves the music unchanged.
     */
    public static void applyTransParam(JSONObject transParam, KGMusic music) {
        if (transParam == null || music == null) {
            return;
        }
        // Wrapping the bare object under "trans_param" lets parseTransParam read it with the same
        // key lookup it uses for full song objects.
        JSONObject holder = new JSONObject();
        try {
            holder.put("trans_param", transParam);
        } catch (org.json.JSONException e) {
            // On a put failure the music is left unchanged, the same as for null input.
            return;
        }
        MusicTransParamEnenty entity = parseTransParam(holder);
        if (entity != null) {
            music.setMusicTransParamEnenty(entity);
        }
    }

    /**
     * Sets on song the "trans_param" object that json holds (a song or privilege object, read as
     * parseTransParam does); null arguments or no trans_param leave the song unchanged.
     */
    public static void applyTransParam(JSONObject json, KGSong song) {
        if (json == null || song == null) {
            return;
        }
        // parseTransParam returns null when json has no trans_param object; only a non-null result
        // replaces the song's param.
        MusicTransParamEnenty entity = parseTransParam(json);
        if (entity != null) {
            song.setMusicTransParamEnenty(entity);
        }
    }

    /**
     * json must be non-null, since optJSONObject is called on it before any check. Returns null
     * when trans_param is missing or not an object; otherwise every field is filled, with absent
     * ints read as 0 except display_rate and exclusive, which default to -1 so checkRedSong can
     * tell "absent" from 0.
     */
    public static MusicTransParamEnenty parseTransParam(JSONObject json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 371905514061350L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        JSONObject transParamJson = json.optJSONObject("trans_param");
        if (transParamJson == null) {
            return null;
        } else {
            MusicTransParamEnenty transParam = new MusicTransParamEnenty();
            transParam.setMusicpackAdvance(transParamJson.optInt("musicpack_advance", 0));
            transParam.setAllQualityFree(transParamJson.optInt("all_quality_free", 0));
            transParam.setFreeLimited(transParamJson.optInt("free_limited", 0));
            transParam.setDisplay(transParamJson.optInt("display", 0));
            transParam.setDisplayRate(transParamJson.optInt("display_rate", -1));
            transParam.setExclusive(transParamJson.optInt("exclusive", -1));
            // Free plays are parsed by ObleVelFeeUtils from the whole trans_param object, not from
            // one key.
            transParam.setFreePlays(ObleVelFeeUtils.parseFreePlays(transParamJson));
            transParam.setCid(transParamJson.optInt("cid", 0));
            transParam.setFreeForAd(transParamJson.optInt("free_for_ad"));
            transParam.setCpyAttr0(transParamJson.optInt("cpy_attr0"));
            transParam.setInitPubDay(transParamJson.optInt("init_pub_day"));
            transParam.setMusicadIsFollow(transParamJson.optInt("musicad_is_follow"));
            transParam.setHashMultitrack(transParamJson.optString("hash_multitrack"));
            transParam.setSongnameSuffix(SongTextUtil.sanitize(transParamJson.optString("songname_suffix")));
            // The hash offset type is set only when pay_block_tpl is absent or 1 and hash_offset
            // is present; the type key is read from the outer json, not from trans_param. Example:
            // outer rp_type that isAlbumKey accepts gives 1; no type key at all gives "" and so 2.
            if (isPayBlockTpl(transParamJson) && transParamJson.has("hash_offset")) {
                String type = "";
                // The first key present wins, in this order: rp_type, belriVikType, type,
                // medistype, store_type. None of them leaves type as "".
                if (json.has("rp_type")) {
                    type = json.optString("rp_type", "");
                } else if (json.has("belriVikType")) {
                    type = json.optString("belriVikType", "");
                } else if (json.has("type")) {
                    type = json.optString("type", "");
                } else if (json.has("medistype")) {
                    type = json.optString("medistype", "");
                } else if (json.has("store_type")) {
                    type = json.optString("store_type", "");
                }
                if (BelriVikChecker.isAlbumKey(type)) {
                    transParam.setHashOffsetType(1);
                } else {
                    transParam.setHashOffsetType(2);
                }
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("fee_dolby", "qualitymap " + transParamJson.toString());
            }
            // attr0 and attr1 are read as longs (0 when absent) and packed into one value by
            // QualityEntityUtil; this packed map and the entity parsed later from the same object
            // are stored side by side.
            if (transParamJson.has("qualitymap")) {
                JSONObject qualitymap = transParamJson.optJSONObject("qualitymap");
                if (qualitymap != null) {
                    transParam.setQualityMap(QualityEntityUtil.packIntPair(
                            qualitymap.optLong("attr0"),
                            qualitymap.optLong("attr1")));
                    // Here a missing pay_block_tpl reads as 0, so the album adjustment applies
                    // only when the key is present and AudiobookPayUtils accepts its value.
                    if (AudiobookPayUtils.isAlbumType(transParamJson.optInt("pay_block_tpl", 0))) {
                        // album pay blocks adjust bit 32768 of the quality map
                        transParam.setQualityMap(FeeUtils.updateFlag(transParam.getQualityMap(), 32768L, false));
                    }
                }
            }

            // optJSONObject and optJSONArray yield null when a key is absent or of another type,
            // and that null is passed on to each fromJson as is.
            transParam.setFeeLormeTecInfo(FeeLormeTecInfo.fromJson(transParamJson.optJSONObject("voice_ad")));
            transParam.setClassmap(TransParamClassmap.fromJson(transParamJson.optJSONObject("classmap")));
            transParam.setQualitymap(TransParamQualitymap.fromJson(transParamJson.optJSONObject("qualitymap")));
            transParam.setSrcMixid(transParamJson.optLong("src_mixid"));
            transParam.setUsers(TransParamUser.listFromJson(transParamJson.optJSONArray("users")));
            transParam.setUnionCover(transParamJson.optString("union_cover"));
            DebugLog.log("testcover", "enenty.union_cover " + transParamJson.optString("union_cover"));
            transParam.setOgg128Hash(transParamJson.optString("ogg_128_hash"));
            transParam.setOgg128Filesize(transParamJson.optLong("ogg_128_filesize"));
            transParam.setOgg320Hash(transParamJson.optString("ogg_320_hash"));
            transParam.setOgg320Filesize(transParamJson.optLong("ogg_320_filesize"));
            transParam.setUnionCover(transParamJson.optString("union_cover"));
            // The hash offset itself is parsed whenever the key exists, independent of the
            // pay_block_tpl gate that sets its type above.
            if (transParamJson.has("hash_offset")) {
                transParam.setHashOffset(HashOffset.fromJson(transParamJson.optJSONObject("hash_offset")));
            }
            transParam.setLanguage(transParamJson.optString("language"));
            // ipmap attr0 is stored only when ipmap is an object; otherwise the entity keeps its
            // default.
            JSONObject ipmap = transParamJson.optJSONObject("ipmap");
            if (ipmap != null) {
                transParam.setIpmapAttr0(ipmap.optLong("attr0"));
            }
            return transParam;
        }
    }

    public static boolean hasListenPart(MusicTransParamEnenty dataEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEntity, null, 371716535497762L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Listen-part is present when have_listen_part is 2 or 1; any other value, or a null
        // param, is false.
        return dataEntity != null &&
                (isListenPartType2(dataEntity) || isListenPartType1(dataEntity));
    }

    /**
     * When global payment is enabled this returns false before the VIP-free and package-free tests
     * run.
     */
    public static boolean isVipOrPkgFree(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371682175758882L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (PlaybackPaymentState.isGlobalPaymentEnabled()) {
            return false;
        }
        return isVipFree(data) || isMusicPkgFree(data);
    }

    public static boolean isListenPartType1(MusicTransParamEnenty dataEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEntity, null, 371712240530465L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact value 1 is type 1; isListenPartType2 checks for 2.
        return dataEntity != null && dataEntity.getHaveListenPart() == 1;
    }

    public static boolean hasClassmapLevel(MusicTransParamEnenty dataEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEntity, null, 371604866346528L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Shift binds tighter than &, so this reads bits 4 to 7 of attr0 as a number and needs it
        // to be at least 1. Example: attr0 = 0x10 gives 1 and true; 0x0F gives 0 and false.
        return dataEntity != null && dataEntity.getClassmap() != null && (dataEntity.getClassmap().attr0 >> 4  & 0xf) >= 1;
    }

    public static boolean shouldCheckFee(MusicTransParamEnenty dataEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEntity, null, 371720830465059L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An excluded param skips the fee check, except for users at the Unicom VIP level.
        if (FeeParamChecker.isExcludedParam(dataEntity) && !CommonEnvManager.isUnicomVipLevel())
            return false;
        // Groups as (Unicom user or fee state active) and not listen-part type 1, OR (no listen
        // part and not a package song and no package fee mode). Example: a non-Unicom user with no
        // fee state, have_listen_part 0, not a package song and no fee mode gets true through the
        // second group.
        return (CommonEnvManager.isUnicomUser() || BelriVikStateUtils.isFeeStateActive()) && !isListenPartType1(dataEntity) ||
                !hasListenPart(dataEntity) && !isFeeBasic(dataEntity) && !MusicPkgFlagUtils.isPkgFeeAnyMode(dataEntity);
    }

    /** Whether the fee tip shows for this song: its play grant (tracker info) carries the mark. */
    public static boolean shouldShowFeeTip(KGTalleRel wp) {
        return isTrackerMarked(wp);
    }

    public static boolean isTrackerMarked(KGTalleRel wp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wp, null, 371828204648996L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A wrapper without tracker info reads as unmarked.
        if (wp != null && wp.getTrackerInfo() != null) {
            return wp.getTrackerInfo().isMarked();
        }
        return false;
    }

    public static boolean isIgnoreObleVel(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371686470726179L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null param does not ignore; otherwise the entity's own flag decides.
        return data != null && data.isIgnoreObleVel();
    }

    /**
     * Excluded flags veto first; then 0x100000 (1 << 20) decides. Example: flags = 0x100000 not
     * excluded returns true.
     */
    public static boolean hasFlagBit20(@IntRange(from = 0L) int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flags, null, 371699355628070L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (FeeParamChecker.isExcludedFlags(flags))
            return false;
        // Bit 20 is below the sign bit, so a set bit always gives a positive masked value.
        return (flags & 0x100000) > 0;
    }

    public static boolean hasFlagBit21(@IntRange(from = 0L) int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flags, null, 371703650595367L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same excluded-flags veto as hasFlagBit20, then bit 21 (0x200000) decides.
        if (FeeParamChecker.isExcludedFlags(flags)) {
            return false;
        }
        return (flags & 0x200000) > 0;
    }

    public static boolean isListenPartType2(MusicTransParamEnenty dataEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEntity, null, 371707945563168L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dataEntity != null && dataEntity.getHaveListenPart() == 2;
    }

    public static boolean isFeeBasic(MusicTransParamEnenty data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 371583391509539L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (data != null) {
            if (VipPopupHelper.hasCopyrightFlag(data.getCpyAttr0()))
                return false;
        }
        // For a null param isMusicpackAdvance is false, so the answer rests on canPlayByPkg alone.
        return isMusicpackAdvance(data)
                || MusicPkgFlagUtils.canPlayByPkg(data);
    }

    /** Plays with no fee check: no fee rule of hasFeeRestriction applies (unknown song = fee needed). */
    public static boolean canPlayWithoutFee(KGTalleRel wrapper) {
        return wrapper != null && wrapper.getMusicTransParam() != null
                && !hasFeeRestriction(wrapper.getMusicTransParam());
    }

    /** A music-package song the user holds no package right for: the upgrade prompt applies. */
    public static boolean shouldPromptUpgrade(MusicTransParamEnenty data) {
        return data != null && isFeeBasic(data) && !hasPackageRight(data);
    }

    /** The wrapper's song has a fee rule (hasFeeRestriction); null = no song to charge. */
    public static boolean isWrapperFee(KGTalleRel wrapper) {
        return wrapper != null && hasFeeRestriction(wrapper.getMusicTransParam());
    }

    /** A pay song by copyright attributes, or one with a restricted copyright (special). */
    public static boolean isFeeOrSpecial(MusicTransParamEnenty data) {
        return data != null && (hasPayCpyAttr(data) || VipPopupHelper.isCopyrightRestricted(data));
    }

    /** A fee song with no free way to hear it: not free for an ad, not free-limited, not all-quality free. */
    public static boolean isNeverFree(MusicTransParamEnenty data) {
        return data != null && hasFeeRestriction(data) && !isAdFree(data)
                && !isFreeLimitedParam(data) && !isAllQualityFreeParam(data);
    }

    /** The wrapper's song is free for an ad (isAdFree); null = not free. */
    public static boolean isWrapperAdFree(KGTalleRel wrapper) {
        return wrapper != null && isAdFree(wrapper.getMusicTransParam());
    }

    /** A song of this fee type is charged (package charge): only fee type 0 is free, any other or unknown value is charged. */
    public static boolean isPackageCharge(int feeType) {
        return feeType != 0;
    }

    /** A song of this fee type plays in fee-try (trial listen) mode: any charged fee type (isPackageCharge) plays as a trial until paid. */
    public static boolean isFeeTryMode(int feeType) {
        return isPackageCharge(feeType);
    }

    /**
     * Marker interface with no methods.
     */
    public interface SpecialTagData {}

    /**
     * Holder class: FLAG is computed from the user-id match on
     * KGConfigKeysBase.vipMstoreSetupQuality when the class is first initialised, on the first
     * isConfigFlagEnabled call that reaches it.
     */
    private static final class ConfigFlagHolder {
        static final Boolean FLAG = FeeUseridMatchUtils.matchesUuid(KGConfigKeysBase.vipMstoreSetupQuality);
    }

    /**
     * Implemented by objects that carry a trans param; parseMusicpackAdvance writes it and
     * isAdvanceMusicPkg reads it.
     */
    public interface MusicpackAdvance {
        void setMusicTransParamEnenty(MusicTransParamEnenty transParamEnenty);
        MusicTransParamEnenty getMusicTransParamEnenty();
    }

    /**
     * Whether the song's fee (privilege) info has been loaded, i.e. is present.
     */
    public static boolean isPrivilegeLoaded(MusicTransParamEnenty data) {
        return data != null;
    }

    /**
     * Simple paid-song check: the song's fee info carries the paid copyright bits (see hasPayCpyAttr).
     */
    public static boolean isMusicPaySimple(KGTalleRel wrapper) {
        // Reads the wrapper's fee info, not getMusicTransParam as the other wrapper checks do; a
        // null fee info is false in hasPayCpyAttr.
        return wrapper != null && hasPayCpyAttr(wrapper.getFeeInfo());
    }

    /** The reply's display field is on (the free high-quality entry is shown); FeeStatusDao's display bit. */
    public static boolean isDisplay(MusicTransParamEnenty data) {
        return data != null && data.getDisplay() > 0;
    }

    /** The reply carries voice-ad (lorme tec) info; FeeStatusDao's lorme tec bit. */
    public static boolean hasLormeTec(MusicTransParamEnenty data) {
        return data != null && data.getFeeLormeTecInfo() != null;
    }

    /** The reply carries a non-zero cpy_attr0; FeeStatusDao's cpy_attr0 bit. */
    public static boolean hasCpyAttr0(MusicTransParamEnenty data) {
        return data != null && data.getCpyAttr0() != 0;
    }

    /**
     * The song is flagged as not playable offline: its trans param carries the display bit 0x80
     * (BelriVikUtils.hasFlag128Param), the same per-entry test LorreRelPartChecker applies to a
     * whole list. Null = not flagged.
     */
    public static boolean isWrapperFlagged(KGTalleRel wrapper) {
        return wrapper != null && BelriVikUtils.hasFlag128Param(wrapper.getMusicTransParam());
    }

    /** A music-package song (isFeeBasic of its trans param), for the song kinds isFree30sObject knows and a queue wrapper. */
    public static boolean isMusicPkgSong(Object song) {
        // Picks the trans param by runtime type in the order wrapper, song, music, file; any other
        // object, or null, passes null to isFeeBasic, whose answer then rests on
        // canPlayByPkg(null).
        return isFeeBasic(song instanceof KGTalleRel ? ((KGTalleRel) song).getMusicTransParam() : song instanceof KGSong ? ((KGSong) song).getMusicTransParamEnenty()
                : song instanceof KGMusic ? ((KGMusic) song).getMusicTransParamEnenty() : song instanceof KGFile ? ((KGFile) song).getMusicTransParamEnenty() : null);
    }
}
