/*
 * Keeps the fee and listen-part state of play-queue KGTalleRel wrappers in step with privilege
 * query results from FeeListUtils.queryPrivilege. Queries run on the calling thread
 * (checkListenPart, checkSongAuthorityAsync, refreshPlayQueueSync), on workScheduler
 * (preCheckSongPrivilege), or on TaskExecutor (refreshPlayQueueAsync). Each returned FeeGoods is
 * applied to its wrapper by position through refreshOffsetInfo or checkListenPartPrivilege.
 * Wrappers that gain offset info are written through LorreRelPartDao, and the queue is saved with
 * KGPlayerManager.saveQueueInfoNow. handlePlayerAction picks which queue wrappers to refresh after
 * an action string, and checkListenPart runs an ordered chain of gates before a song plays and
 * returns a CheckResult2 status. Most methods first hand the call to SwordProxy and return its
 * result when it reports support.
 */
package com.zaltatro.framework.valrenix.dao;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.AsynQueryKubiBuyedUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.limited.LanleLixUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.scan.ScanStatusUpdater;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.climax.ClimaxSelectSongManager2;
import app.user.CommonEnvManager;
import app.fee3.FeeItemBase;
import app.fee3.TalleRelFeeInfo;
import app.fee3.SongFee;
import ixvezo.Logger2;
import valbenia.timeout.VipCommonFeePreference;
import app.account3.BelriVikStateUtils;
import app.provider.FeeStatusDao;
import app.braleren.ObleVelUtils;
import braleren.ObleVelPlayerManager;
import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate;
import app.lorrerel.LorreRelPartDao;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.mediastore.PlaybackState;
import app.belrivik.LorreRelPartChecker;
import app.belrivik.BelriVikChecker;
import app.belrivik.BelriVikFreePolicy;
import app.belrivik.MusicPkgFlagUtils;
import app.belrivik.TrackFeeResolver;
import app.belrivik.VipEnergyManager;
import app.belrivik.VipPopupHelper;
import app.garrinia.ObleVelNewUserSearchManager;
import app.peldalor.GlobalPaymentPlayUtils;
import app.json.util.PlaySettings;
import app.download4.DebugLogger;
import app.stats.EasyTraceReporter;
import app.belrivik.lormetec.FeeLormeTecManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LorreRelPartUtils {

    /**
     * One named scheduler is shared by the whole class. It runs the delayed authority check that
     * checkListenPart posts and the batch query body of preCheckSongPrivilege, so both kinds of
     * work go through the same scheduler.
     */
    private static final WorkScheduler workScheduler = new WorkScheduler("LorreRelPartUtils");

    /**
     * Updates only the first queue wrapper whose mix id equals mixId, then saves that one entry.
     * Later wrappers with the same mix id keep their old values. An empty queue returns before any
     * copy is made.
     */
    public static void refreshSongExpire(@IntRange(from = -2147483648L) long mixId, @IntRange(from = -2147483648L) long songExpire, @IntRange(from = -2147483648L) int songUserAttr0) {
        // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
        // body is skipped. Methods that return a value then return proxy.result. Most methods in
        // this class open with the same guard.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(mixId, songExpire, songUserAttr0, null, 369770915283493L).isSupported) {
            return;
        }
        PlayerLogger.logSimple("LorreRelPartUtils", "refreshSongExpire mixid:" + mixId + ",songExpire:" + songExpire + ",songUserAttr0:" + songUserAttr0);
        if (KGPlayerManager.getInstance().getQueueSize() <= 0) {
            return;
        }
        // The loop runs over a copy of the queue list, so queue changes made while it runs do not
        // affect the iteration.
        ArrayList<KGTalleRel> kgMusicWrappers = new ArrayList<>(KGPlayerManager.getInstance().getQueueList());
        for (KGTalleRel kgTalleRel : kgMusicWrappers) {
            if (kgTalleRel.getMixId() == mixId) {
                // The stored expire value is the argument times 1000, so a songExpire of 120 is
                // stored as 120000. The user attribute is stored unchanged.
                kgTalleRel.setSongExpireValue(songExpire * 1000);
                kgTalleRel.setUserAttrValue(songUserAttr0);
                PlayerLogger.logSimple("LorreRelPartUtils", "refreshSongExpire succees mixid:" + mixId);
                DraneRaQueueManager.INSTANCE.saveWrapperEntry(kgTalleRel);
                return;
            }
        }
    }

    /**
     * Puts a wrapper back to the plain state: part flag false, charge status 0 and no hash offset.
     * Callers use it when a song turns out free or covered, so that the charge-status shortcut in
     * checkListenPart (status other than 0 or 4) no longer fires for it. A null wrapper is
     * ignored.
     */
    public static void resetListenPartState(KGTalleRel kgTalleRel) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy1Arg(kgTalleRel, null, 369667836066853L).isSupported) {
            return;
        }
        if (kgTalleRel != null) {
            kgTalleRel.setPartFlagValue(false);
            kgTalleRel.setPlayChargeStatusValue(0);
            kgTalleRel.setHashOffsetValue(null);
        }
    }


    /**
     * Copies the free-plays count from the wrapper's trans param onto the goods' trans param, but
     * only when the wrapper's count is above zero. For example, wrapper 3 and goods 0 leaves the
     * goods at 3, while wrapper 0 leaves the goods' own value as it was. Any null wrapper, goods
     * or param skips the copy.
     */
    public static void updateTransParamDuration(KGTalleRel kgTalleRel, FeeGoods feeGoods) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(kgTalleRel, feeGoods, null, 369732260577316L).isSupported) {
            return;
        }
        if (kgTalleRel != null && kgTalleRel.getMusicTransParam() != null
                && kgTalleRel.getMusicTransParam().getFreePlays() > 0 && feeGoods != null && feeGoods.getTransParam() != null) {
            feeGoods.getTransParam().setFreePlays(kgTalleRel.getMusicTransParam().getFreePlays());
        }
    }

    /**
     * Applies the fee info to the wrapper.
     *
     * @return whether the wrapper was updated and the queue needs to be saved
     */
    public static boolean refreshOffsetInfo(KGTalleRel kgTalleRel, FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(kgTalleRel, feeGoods, null, 369727965610019L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // The reset runs first, so every branch below starts from status 0, no part flag and no
        // offset. A free result that returns false at the next check therefore leaves the wrapper
        // in that reset state.
        resetListenPartState(kgTalleRel);
        VipEnergyManager.updateSongListenExpire(kgTalleRel, feeGoods);
        ObleVelNewUserSearchManager.markNewUserFlag(kgTalleRel, feeGoods);

        BelriVikFreePolicy.updateMusicCpy(kgTalleRel, feeGoods);

        // Free or vip goods return false before the goods' trans param is copied onto the wrapper.
        // The batch callers then leave this wrapper out of the list they pass to
        // saveHashOffsetsAsync.
        if (BelriVikUtils.isFreeOrVipEntity(feeGoods) || BelriVikUtils.isFreeEntity(feeGoods)) {
            return false;
        }
        cancelUserSelQuality(kgTalleRel, feeGoods);

        // The charge info is applied here only when the vip pre-check config is on.
        // checkListenPartPrivilege applies it without that check.
        if (FeeFunctionConfigUtils.INSTANCE.isVipSongPrivilegePreCheckOn()) {
            VipEnergyManager.applyChargeInfo(kgTalleRel, feeGoods);
        }

        if (feeGoods.hasListenPart()) {
            kgTalleRel.setHashOffsetValue(feeGoods.getHashOffset());
        } else if (!TextUtils.isEmpty(kgTalleRel.getFileKeyName())) {
            kgTalleRel.setPlayChargeStatusValue(4);
        } else if (MusicPkgFeeUtilsV3.isFeeBasic(feeGoods.getTransParam()) || MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam())||
                VipPopupHelper.isCopyrightRestricted(feeGoods.getTransParam()) || VipPopupHelper.isCopyrightRestricted(kgTalleRel.getMusicTransParam())) {
            kgTalleRel.setPlayChargeStatusValue(1);
        } else if (BelriVikUtils.isAlbumEntity(feeGoods)) {
            kgTalleRel.setPlayChargeStatusValue(3);
        } else {
            if(BelriVikUtils.hasFlag128Param(feeGoods.getTransParam())){
                kgTalleRel.setPlayChargeStatusValue(5);
            } else {
                kgTalleRel.setPlayChargeStatusValue(2);
            }
        }
        // The ignore flag is moved from the wrapper's current param onto the goods' param before
        // that param replaces the wrapper's own below. Without this step a wrapper marked to
        // ignore would lose the flag on refresh.
        if (kgTalleRel.getMusicTransParam() != null && feeGoods.getTransParam() != null &&
                kgTalleRel.getMusicTransParam().isIgnoreObleVel()) {
            feeGoods.getTransParam().setIgnoreObleVel(true);
        }
        // The same carry-over, for the free-plays count, happens before the param replacement.
        updateTransParamDuration(kgTalleRel, feeGoods);

        // The goods' trans param replaces the param of whichever entity backs the wrapper. The
        // duration is filled from the song info only when the current one is below 1, so 0 takes
        // the server value but 215 is kept.
        if (kgTalleRel.isKgFileMode()) {
            kgTalleRel.getKgFile().setMusicTransParamEnenty(feeGoods.getTransParam());
            if (feeGoods.getSongInfo() != null) {
                if (kgTalleRel.getKgFile().getDuration() < 1) {
                    kgTalleRel.getKgFile().setDuration(feeGoods.getSongInfo().getDuration());
                }
            }
        } else {
            kgTalleRel.getMusic().setMusicTransParamEnenty(feeGoods.getTransParam());
            if (feeGoods.getSongInfo() != null) {
                if (kgTalleRel.getMusic().getDuration() < 1) {
                    kgTalleRel.getMusic().setDuration(feeGoods.getSongInfo().getDuration());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "refreshOffsetInfo name = " + kgTalleRel.getSongDisplayName() + ", haveListenPart: " + feeGoods.hasListenPart() + ", duration: " + feeGoods.getSongInfo().getDuration());
        }
        // True is returned for every goods that is not free, including goods without offset info.
        // Callers use the result only to decide which wrappers to persist.
        return true;
    }

    /**
     * Applies the privilege result of a play check to the wrapper and the check result.
     *
     * @param kgTalleRel
     * @param feeGoods
     * @param checkResult
     * @return false if the song is free or covered by vip
     */
    public static boolean checkListenPartPrivilege(KGTalleRel kgTalleRel, FeeGoods feeGoods, CheckResult2 checkResult) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(kgTalleRel, feeGoods, checkResult, null, 369715080708128L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // The expire and new-user updates run before the free check, so they apply even when the
        // method returns false.
        VipEnergyManager.updateSongListenExpire(kgTalleRel, feeGoods);
        ObleVelNewUserSearchManager.markNewUserFlag(kgTalleRel, feeGoods);

        // The queue index is set to the current time. isWithinRecentWindow compares it with the
        // clock, so this marks the wrapper as just checked.
        kgTalleRel.setQueueIndex(System.currentTimeMillis());
        // Unlike refreshOffsetInfo, only isFreeOrVipEntity is checked here. The caller's result
        // gets status 0 and the wrapper is reset.
        if (BelriVikUtils.isFreeOrVipEntity(feeGoods)) {
            resetListenPartState(kgTalleRel);
            checkResult.status = 0;
            return false;
        }
        cancelUserSelQuality(kgTalleRel, feeGoods);
        // The goods are first resolved to a track at standard quality, and everything below
        // applies the resolved goods, not the raw ones.
        FeeGoods resultGoods = TrackFeeResolver.resolveTrackForFee(feeGoods,  AudioQuality.QUALITY_STANDARD);
        if (MusicPkgFeeUtilsV3.isIgnoreObleVel(kgTalleRel.getMusicTransParam()) && resultGoods.getTransParam() != null) {
            resultGoods.getTransParam().setIgnoreObleVel(true);
        }
        if (kgTalleRel.isKgFileMode()) {
            kgTalleRel.getKgFile().setMusicTransParamEnenty(resultGoods.getTransParam());
        } else {
            kgTalleRel.getMusic().setMusicTransParamEnenty(resultGoods.getTransParam());
        }
        VipEnergyManager.applyChargeInfo(kgTalleRel, resultGoods);
        if (resultGoods.getHashOffset() != null) {
            kgTalleRel.setHashOffsetValue(resultGoods.getHashOffset());
            checkResult.status = 0;
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege have hashOffset");
            }
            // The insert runs on TaskExecutor, so it may finish after this method returns. The
            // charge status is set on the next line, after the task is queued.
            saveHashOffsetAsync(kgTalleRel);
            kgTalleRel.setPlayChargeStatusValue(0);
        } else if (MusicPkgFeeUtilsV3.isFeeBasic(resultGoods.getTransParam()) || VipPopupHelper.isCopyrightRestricted(resultGoods.getTransParam())) {
            kgTalleRel.setPlayChargeStatusValue(1);
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege not have hashOffset NEED_MUSICPACKADVANCE_BUY");
            }
        } else {
            if (BelriVikUtils.isAlbumEntity(resultGoods)) {
                kgTalleRel.setPlayChargeStatusValue(3);
                checkResult.status = 2;
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege not have hashOffset NEED_ALBUM_BUY");
                }
            } else {
                kgTalleRel.setPlayChargeStatusValue(2);
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege not have hashOffset NON_MUSICPACKADVANCE_BUY");
                }
            }
        }
        return true;
    }

    /**
     * Copies listen part, song expire and charge state from the old queue to the synced list.
     *
     * @param musicQueue
     * @param syncList
     */
    public static void updateListenPart(KGTalleRel[] musicQueue, List<KGTalleRel> syncList) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(musicQueue, syncList, null, 369749440447008L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("musicQueue", "updateListenPart size = " + musicQueue.length);
        }
        // The four arrays are keyed by getTalleRelCode. If two old wrappers share a code, the
        // later one wins.
        SparseArray<KGTalleRel> listenPartPos = new SparseArray();
        SparseArray<Boolean> needCheckPos = new SparseArray();
        SparseArray<Integer> playChargeStatusPos = new SparseArray<>();
        SparseArray<KGTalleRel> songExpirePos = new SparseArray();
        // Null entries are skipped. Offsets and expire values are recorded only when present or
        // positive, while the need-check flag and the charge status are recorded for every
        // non-null entry.
        for (KGTalleRel kgTalleRel : musicQueue) {
            if (kgTalleRel != null) {
                int pos = kgTalleRel.getTalleRelCode();
                if (kgTalleRel.getHashOffset() != null) {
                    listenPartPos.put(pos, kgTalleRel);
                }
                if (kgTalleRel.getSongExpire() > 0) {
                    songExpirePos.put(pos, kgTalleRel);
                }
                needCheckPos.put(pos, kgTalleRel.isNeedCheckListenPartFlag());
                playChargeStatusPos.put(pos, kgTalleRel.getPlayChargeStatus());
            }
        }
        long nowIndex = System.currentTimeMillis();
        // Every synced wrapper is matched by its own code. A wrapper with no old counterpart gets
        // the part flag false, keeps its own charge status and gains no offset.
        for (KGTalleRel kgTalleRel : syncList) {
            int pos = kgTalleRel.getTalleRelCode();
            // indexOfKey finds the entry, and the positive expire is checked again before it is
            // copied together with the user attribute.
            if (songExpirePos.indexOfKey(pos) >= 0) {
                KGTalleRel index = songExpirePos.get(pos);
                if (index != null && index.getSongExpire() > 0) {
                    kgTalleRel.setSongExpireValue(index.getSongExpire());
                    kgTalleRel.setUserAttrValue(index.getUserAttr());
                }
            }
            // A matched offset brings along the old wrapper's trans param. The duration is copied
            // only when the new one is below 1. In music mode the users lists are merged into the
            // old param before that param is set on the new music entity.
            if (listenPartPos.indexOfKey(pos) >= 0) {
                KGTalleRel index = listenPartPos.get(pos);
                kgTalleRel.setHashOffsetValue(index.getHashOffset());
                if (kgTalleRel.isKgFileMode()) {
                    kgTalleRel.getKgFile().setMusicTransParamEnenty(index.getMusicTransParam());
                    if (index.getKgFile() != null && kgTalleRel.getKgFile().getDuration() < 1) {
                        kgTalleRel.getKgFile().setDuration(index.getKgFile().getDuration());
                    }
                } else {
                    mergeTransParamUsers(kgTalleRel, index);
                    kgTalleRel.getMusic().setMusicTransParamEnenty(index.getMusicTransParam());
                    if (index.getMusic() != null && kgTalleRel.getMusic().getDuration() < 1) {
                        kgTalleRel.getMusic().setDuration(index.getMusic().getDuration());
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("musicQueue", "updateListenPart name = " + kgTalleRel.getSongDisplayName());
                }
            }
            // A code with no recorded flag gives false, so a song new to the queue starts without
            // the part flag.
            Boolean needCheck = needCheckPos.get(pos);
            if (needCheck != null) {
                kgTalleRel.setPartFlagValue(needCheck.booleanValue());
            } else {
                kgTalleRel.setPartFlagValue(false);
            }
            if (playChargeStatusPos.indexOfKey(pos) >= 0) {
                Integer index = playChargeStatusPos.get(pos);
                if (index != null) {
                    kgTalleRel.setPlayChargeStatusValue(index.intValue());
                }
            }
            // Every synced wrapper gets the same timestamp. For isWithinRecentWindow they all
            // count as checked at this moment.
            kgTalleRel.setQueueIndex(nowIndex);
        }
    }


    /**
     * Updates the fee info of the play queue from the given songs.
     *
     * @param musicList songs without listen part info
     */
    public static void updatePlayQueueFromTimer(List<KGSong> musicList) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy1Arg(musicList, null, 369783800185888L).isSupported) {
            return;
        }
        // The update is skipped when the config disables it or the list is null or empty.
        if (FeeFunctionConfigUtils.isDisableUpdateQueueInfo()) {
            return;
        }
        if (ListUtil.isEmpty(musicList)) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.beginTrace("KGPlayerLog_LorreRelPartUtils_x");
        }
        // Songs are keyed by mix id. Songs with an id of 0 or below are left out, and a later song
        // with the same id replaces an earlier one.
        HashMap<Long, KGSong> map = new HashMap();
        for (KGSong kgSong : musicList) {
            if (kgSong.getMixIdValue() > 0) {
                map.put(kgSong.getMixIdValue(), kgSong);
            }
        }
        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "updatePlayQueueFromTimer size:" + musicList.size());
        String logTeset = "";
        String newResult = "";
        // The loop runs over a copy of the queue. Wrappers with no positive mix id, or with no
        // song of that id in the map, are skipped.
        ArrayList<KGTalleRel> kgMusicWrappers = new ArrayList<>(KGPlayerManager.getInstance().getQueueList());
        for (KGTalleRel kgTalleRel : kgMusicWrappers) {
            if (kgTalleRel.getMixId() <= 0) {
                continue;
            }
            KGSong kgSong = (KGSong) map.get(kgTalleRel.getMixId());
            if (kgSong == null) {
                continue;
            }
            // TalleRelFeeInfo views the wrapper, and a SongFee with its override, trial, download,
            // cache and local flags all set to true is applied to it through copyFrom.
            TalleRelFeeInfo talleRelFeeInfo = new TalleRelFeeInfo(kgTalleRel);
            talleRelFeeInfo.setNoTransParam(false);
            FeeItemBase feeItemBase = new SongFee(kgSong);
            feeItemBase.setOverrideFlag(true);
            feeItemBase.setTrialFlag(true);
            feeItemBase.setDownloadFlag(true);
            feeItemBase.setCacheFlag(true);
            feeItemBase.setLocalFlag(true);
            // The describe strings are built only when both debug flags are on, and are used only
            // to log whether copyFrom changed anything. Otherwise both strings stay empty.
            if (DebugLog.anyLogEnabled && DebugLog.flag8Enabled) {
                logTeset = talleRelFeeInfo.describe();
            }
            talleRelFeeInfo.copyFrom(feeItemBase);
            if (DebugLog.anyLogEnabled && DebugLog.flag8Enabled) {
                newResult = talleRelFeeInfo.describe();
                StringBuilder logStr = new StringBuilder();
                logStr.append("updatePlayQueueFromTimer mixid:").
                        append(kgSong.getMixIdValue()).
                        append(",name:").
                        append(kgSong.getDisplayName()).
                        append(",charge:").
                        append(kgSong.getCharge()).
                        append(",musicpackAdvance").
                        append(kgSong.getMusicTransParamEnenty().getMusicpackAdvance());
                if (TextUtils.equals(logTeset, newResult)) {
                    logStr.append(",change:").append(false);
                } else {
                    logStr.append(",change:").append(true).
                            append(",logTeset:").append(logTeset).
                            append(",newResult:").append(newResult);
                }
                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", logStr.toString());
            }
        }
        // The queue is saved once after the loop, even when no wrapper matched.
        KGPlayerManager.getInstance().saveQueueInfoNow();
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTraceWithMessage("KGPlayerLog_LorreRelPartUtils_x", "size:" + musicList.size());
        }
    }

    /**
     * Status values this class sets are 0, 1 and 2. Every early exit of checkListenPart returns 0.
     * A need-check path or a cached charge status of 1 or 5 gives 1, and cached statuses 2 or 3,
     * or an album result, give 2.
     */
    public static class CheckResult2 {
        public int status;
    }

    /**
     * Runs on the calling thread. checkListenPart reaches it from workScheduler five seconds after
     * posting the delayed check.
     */
    static void checkSongAuthority(KGTalleRel wrapper, final String source) {
        checkSongAuthorityAsync(wrapper, source);
    }


    /**
     * Delegates to isWithinRecentWindow. preCheckSongPrivilege uses it to skip wrappers that were
     * checked recently.
     */
    static boolean isRecentPlay(KGTalleRel wrapper) {
        return isWithinRecentWindow(wrapper);
    }

    /**
     * True only when the wrapper's type is not an album type and BelriVikChecker.canPlayWithBits
     * accepts its fail-process and pay-type values. checkListenPart uses it as one of its
     * early-return conditions.
     */
    private static boolean needsPayCheck(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kgTalleRel, null, 369689310903842L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        boolean noUse = !BelriVikUtils.isAlbumType(kgTalleRel.getBelriVikType2()) && BelriVikChecker.canPlayWithBits(kgTalleRel.getFailProcess2(), kgTalleRel.getPayType3());
        return noUse;
    }

    /**
     * A true return makes checkListenPart return status 0 at once. There are three cases: while
     * WelbeRexController is playing, the wrapper is cleared and false is returned; in climax or
     * long-press mode, the result is true only when the climax info says listen-climax; otherwise
     * ObleVelPlayerManager decides, with FeeLormeTecManager as a second chance.
     */
    private static boolean checkPlayAuthorityLocal(KGTalleRel kgTalleRel, CheckResult2 musicCheckResult, boolean isForcePlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(kgTalleRel, musicCheckResult, Boolean.valueOf(isForcePlay), null, 369680720969248L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.beginTrace("KGPlayerLog_LorreRelPartUtils");
        }
        boolean isFreeMode;
        if (WelbeRexController.getInstance().isPlaying()) {
            if (kgTalleRel != null) {
                kgTalleRel.setRecentPlay(false);
            }
            ObleVelPlayerManager.getInstance().applyObleVelSwitch(false);
            ObleVelUtils.resetAuthorization(kgTalleRel);
            return false;
        } else if (ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode() ||
                ClimaxSelectSongManager2.getInstance().isLongPressMode()) {
            // When the wrapper has no listen-climax info, authorization and fee state are reset
            // and the result is false. In both cases the recent-play flag is cleared.
            if (kgTalleRel.getClimaxInfo() == null || !kgTalleRel.getClimaxInfo().isListenClimax()) {
                ObleVelUtils.resetAuthorization(kgTalleRel);
                GlobalPaymentPlayUtils.resetFeeState(kgTalleRel);
                isFreeMode = false;
            } else {
                isFreeMode = true;
            }
            kgTalleRel.setRecentPlay(false);
        } else {

            isFreeMode = ObleVelPlayerManager.getInstance().authorize(kgTalleRel, musicCheckResult, isForcePlay);
            // A share-play-once wrapper never tries to consume a listen. For any other wrapper, a
            // successful tryConsumeListen turns a refused authorization into free play.
            if (!isFreeMode && !kgTalleRel.isSharePlayOnce()) {
                if (FeeLormeTecManager.getInstance().tryConsumeListen(kgTalleRel)) {
                    isFreeMode = true;
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTrace("KGPlayerLog_LorreRelPartUtils");
        }
        // The switch is turned off again on every path that reaches here, as it is in the playing
        // branch above.
        ObleVelPlayerManager.getInstance().applyObleVelSwitch(false);
        return isFreeMode;
    }

    /**
     * Checks the listen part privilege of a song before it is played.
     *
     * @param kgTalleRel
     * @param isForcePlay
     * @return musicCheckResult.status
     */
    public static CheckResult2 checkListenPart(KGTalleRel kgTalleRel, boolean isForcePlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(kgTalleRel, Boolean.valueOf(isForcePlay), null, 369693605871139L);
            if (proxy.isSupported) {
                return (CheckResult2) proxy.result;
            }
        }
        // The gates below run in order, and each early return hands back status 0 unless noted. A
        // non-null result from LorreRelPartChecker replaces this whole check.
        VipEnergyManager.checkSongExpire(kgTalleRel);
        {
            // Any non-null result from LorreRelPartChecker is returned unchanged, and none of the
            // gates below run.
            CheckResult2 checkResult = LorreRelPartChecker.checkListenPart(kgTalleRel);
            if (null != checkResult) {
                return checkResult;
            }
        }
        // The status starts at 0, so each gate below that returns early reports the song as
        // playable.
        CheckResult2 musicCheckResult = new CheckResult2();
        musicCheckResult.status = 0;

        if (FeeRecommendLimitedPlayerDelegate.checkFeeRecommendLimitedPlayer(kgTalleRel)) {
            return musicCheckResult;
        }
        if (FeeRecommendLimitedPlayerDelegate.checkFeeRecommendLimitedPlayerFreeMode(kgTalleRel)) {
            return musicCheckResult;
        }
        if (checkPlayAuthorityLocal(kgTalleRel, musicCheckResult, isForcePlay)) {
            return musicCheckResult;
        }
        // A limited wrapper is reset and treated as playable.
        if (LanleLixChecker.isMixWrapperLimited(kgTalleRel)) {
            PlayerLogger.logDebug("KGPlayerLog_LorreRelPartUtils", "checkListenPart alreadyKubiBuy mixId: " + kgTalleRel.getMixId() + ", name: " + kgTalleRel.getSongDisplayName());
            resetListenPartState(kgTalleRel);
            return musicCheckResult;
        }
        final boolean unicomVip = CommonEnvManager.isUnicomVipLevel();
        if (unicomVip && ((VipPopupHelper.isCopyrightRestricted(kgTalleRel.getMusicTransParam())) ||
                MusicPkgFeeUtilsV3.isVipFree(kgTalleRel.getMusicTransParam()) ||
                kgTalleRel.getPlayChargeStatus() == 1 ||
                needsPayCheck(kgTalleRel) ||
                FeeStatusDao.isMusicpackAdvance(kgTalleRel.getMixId()) ||
                FeeStatusDao.isSsvipSong(kgTalleRel.getMixId()))) {
            PlayerLogger.logDebug("KGPlayerLog_LorreRelPartUtils", "checkListenPart is ssvip song");
            resetListenPartState(kgTalleRel);
            return musicCheckResult;
        }
        // A unicom user or an active BelriVikStateUtils state both count as a unicom user for the
        // rest of this method.
        final boolean unicomUser;
        if (CommonEnvManager.isUnicomUser() || BelriVikStateUtils.isActive()) {
            unicomUser = true;
        } else {
            unicomUser = false;
        }
        if (unicomUser && !kgTalleRel.isPartPlay()) {
            if (!VipPopupHelper.isCopyrightRestricted(kgTalleRel.getMusicTransParam()) &&
                    (MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam()) ||
                            MusicPkgFeeUtilsV3.isVipFree(kgTalleRel.getMusicTransParam()) ||
                            kgTalleRel.getPlayChargeStatus() == 1 ||
                            needsPayCheck(kgTalleRel) ||
                            FeeStatusDao.isMusicpackAdvance(kgTalleRel.getMixId()) ||
                            isPackedListenPart(kgTalleRel))) {
                PlayerLogger.logDebug("KGPlayerLog_LorreRelPartUtils", "checkListenPart is music pkg");
                resetListenPartState(kgTalleRel);
                return musicCheckResult;
            }
        }
        // The track-info intercept returns 0 without a reset. It is reached only when
        // LanleLixUtils does not already intercept, with the offset-missing flag passed as the
        // second argument.
        if (kgTalleRel != null && !LanleLixUtils.needInterceptTrackInfo(kgTalleRel, kgTalleRel.getHashOffset() == null)) {
            if (TrackerInfo.checkNeedInterceptTrackInfo(kgTalleRel)) {
                PlayerLogger.logDebug("KGPlayerLog_LorreRelPartUtils", "checkListenPart checkNeedInterceptTrackInfo");
                return musicCheckResult;
            }
        }
        // reuse the stored listen part info when none is attached yet
        if (kgTalleRel.isPlayPermitted() && (!unicomUser && MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam())
                || (!unicomVip && VipPopupHelper.isCopyrightRestricted(kgTalleRel.getMusicTransParam())))
                && kgTalleRel.getHashOffset() == null) {
            HashOffset hashOffset = LorreRelPartDao.queryHashOffset(kgTalleRel);
            if (hashOffset != null) {
                kgTalleRel.setHashOffsetValue(hashOffset);
            }
        }
        // The part-play flag is read before it is cleared. The saved value later sets allowLyric
        // on the privilege query.
        kgTalleRel.setHasListenPart(false);
        boolean isListenPartPlay2 = kgTalleRel.isPartPlay();
        kgTalleRel.setPartPlay(false);
        // A local copy of the song ends the check with status 0 and a reset wrapper.
        if (BelriVikUtils.isFileExisting(kgTalleRel.getHashValueOrSq(), kgTalleRel.getMixId(), kgTalleRel.getSongDisplayName(), false, true)) {
            PlayerLogger.logDebug("KGPlayerLog_LorreRelPartUtils", "existInLocal isLocalSong mixid:" + kgTalleRel.getMixId());
            if (DebugLog.anyLogEnabled) {
                DebugLogger.logTime("KGPlayerLog_LorreRelPartUtils", "checkListenPart have local file");
            }
            resetListenPartState(kgTalleRel);
            return musicCheckResult;
        }
        // A cached charge status answers without a query unless it is 0 or 4, or the need-check
        // flag is set. For example, 3 or 2 give status 2, while 1 or 5 give status 1.
        final int playChareStatus = kgTalleRel.getPlayChargeStatus();
        if (playChareStatus != 0 &&
                playChareStatus != 4 &&
                !kgTalleRel.isNeedCheckListenPartFlag()) {
            PlayerLogger.logDebug("KGPlayerLog_LorreRelPartUtils", "checkListenPart playChareStatus:" + playChareStatus);
            if (playChareStatus == 3 ||
                    playChareStatus == 2
            ) {
                musicCheckResult.status = 2;
            } else {
                musicCheckResult.status = 1;
            }
            return musicCheckResult;
        }
        // The boolean returned by setClimaxEnabled(false) is kept as the online flag. When it is
        // false and the tracker is special, the primary tracker info is dropped under the
        // exception-play config.
        boolean isNetOnlineWithoutPing = FeeSupportServerUtils.setClimaxEnabled(false);
        if (FeeFunctionConfigUtils.isExceptionPlayVipSong()) {
            if (ObleVelUtils.isSpecialTracker(kgTalleRel.getTrackerInfo()) && !isNetOnlineWithoutPing) {
                kgTalleRel.setPrimaryTrackerInfo(null);
            }
        }
        // The source starts as SOURCE_PLAY. The first branch sets the part flag, except on special
        // devices, where it posts a delayed check on workScheduler after 5000 ms and leaves the
        // flag unset, so the method ends with status 0. The second branch switches the source to
        // SOURCE_LISTEN_PART and sets the flag unless the song is music-package free.
        String source = FeeListUtils.SOURCE_PLAY;
        if (FeeFunctionConfigUtils.isExceptionPlayVipSong() && !kgTalleRel.isFreeFlag() && !kgTalleRel.isNeedCheckListenPartFlag() && kgTalleRel.getHashOffset() == null &&
                ((!unicomUser && (MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam()) || FeeStatusDao.isMusicpackAdvance(kgTalleRel.getMixId()))
                        && (!TrackerInfo.isValidTracker(kgTalleRel.getTrackerInfo()) || ObleVelUtils.isSpecialTracker(kgTalleRel.getTrackerInfo()))
                        && !isNetOnlineWithoutPing) || VipPopupHelper.needsVipPopup(kgTalleRel))) {
            if (!SystemUtils.isSpecialDevice()) {
                PlayerLogger.logPlayerEvent("KGPlayerLog_LorreRelPartUtils", "checkListenPart vip song no network!");
                kgTalleRel.setPartFlagValue(true);
            } else {
                workScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkSongAuthority(kgTalleRel, FeeListUtils.SOURCE_DELAYED_CHECK);
                    }
                }, 5 * 1000);
            }
        } else if (VipIdentityUtils.isVipSwitchEnabled() && !kgTalleRel.isNeedCheckListenPartFlag() && kgTalleRel.getHashOffset() != null &&
                ((unicomUser && (MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam())
                        || FeeStatusDao.isMusicpackAdvance(kgTalleRel.getMixId()))) || (unicomVip && (VipPopupHelper.isCopyrightRestricted(kgTalleRel.getMusicTransParam())
                ||
                FeeStatusDao.isSsvipSong(kgTalleRel.getMixId()))))) {
            if (!MusicPkgFeeUtilsV3.isMusicPkgFree(kgTalleRel.getMusicTransParam())) {
                source = FeeListUtils.SOURCE_LISTEN_PART;
                PlayerLogger.logPlayerEvent("KGPlayerLog_LorreRelPartUtils", "checkListenPart vip paly listen part");
                kgTalleRel.setPartFlagValue(true);
            }
        }
        // Clears the free flag that prefetchVipSongAuthority may have set.
        kgTalleRel.setFree(false);
        if (kgTalleRel.isNeedCheckListenPartFlag()) {
            // The status is set to 1 before any query, so every failure path below leaves the song
            // unplayable. Only checkListenPartPrivilege, recovery or the cached-file fallback
            // lower it.
            musicCheckResult.status = 1;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGPlayerLog_LorreRelPartUtils", "set musicCheckResult.status CAN_NOT_PLAY playChareStatus:" + kgTalleRel.getPlayChargeStatus());
            }
            if (SystemUtils.isSpecialDevice()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.startTimer("KGPlayerLog_LorreRelPartUtils");
                }
                // The item list holds at most one entry: the music param when it can be built, or
                // the file param in file mode. Otherwise an empty list is sent.
                List<FeeGoodsItem> items = new ArrayList<>();
                if (kgTalleRel.isMusicMode()) {
                    FeeGoodsItem feeParam = BelriVikUtils.buildBelriVikParam(kgTalleRel.getMusic());
                    if (feeParam != null) {
                        feeParam.setInitiatorInfo(kgTalleRel.getInitiatorInfo());
                        feeParam.setHaveCharge(kgTalleRel.isHaveCharge());
                        items.add(feeParam);
                    }
                } else if (kgTalleRel.isKgFileMode()) {
                    items.add(BelriVikUtils.buildFileFeeParamDefault(kgTalleRel.getKgFile()));
                }
                FeeListUtils feeListUtils = new FeeListUtils();
                ParamsBuilder builder = ParamsBuilder.create().setAllowLyric(isListenPartPlay2).setSourceId(source);
                MediaStoreResult result = feeListUtils.queryPrivilege(items, "", "play", 0, ShareNetworkConfig.getNetworkType(), builder);

                // A null result keeps statusCode at 200. Recovery is tried only when the query
                // failed and PlaySettings.isErrorStatus accepts the code.
                boolean recoverabled = false;
                int statusCode = 200;
                if (result != null) {
                    statusCode = result.getStatusCode();
                }
                boolean isSuc = result != null && result.getStatus() == 1;

                if (!isSuc && PlaySettings.isErrorStatus(statusCode)) {
                    recoverabled = true;
                }
                PlayerLogger.logPlayerEvent("KGPlayerLog_LorreRelPartUtils", "checkListenPart start getKGMusicsPrivilege isSuc:" + isSuc + ",name:" + kgTalleRel.getSongDisplayName());
                // Unlike checkSongAuthorityAsync, this path reports only for the listen-part
                // source, and only when check reporting is not disabled.
                if (!FeeFunctionConfigUtils.isDisableCheckReport()) {
                    if (FeeListUtils.SOURCE_LISTEN_PART.equals(source)) {
                        WidgetTraceTask wrapperKuDouListenReport = (WidgetTraceTask) new WidgetTraceTask(EasyTraceKeys.RB).setScidAlbumid(String.valueOf(kgTalleRel.getMixId())).setSvar1(String.valueOf(MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam()) ? 1 : 0)).setSvar2(String.valueOf(unicomUser ? 1 : 0)).setAbsSvar3(isSuc ? "1" : "0").setFo(kgTalleRel.getSource()).setSvar4(source);
                        EasyTraceReporter.report(wrapperKuDouListenReport);
                    }
                }
                // On success the first goods may lower the status to 0 or set it to 2. The part
                // flag is cleared even when no items came back, and in that case the status stays
                // 1.
                if (isSuc) {
                    List<FeeGoods> goodsList = result.getItems();
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        checkListenPartPrivilege(kgTalleRel, (FeeGoods) goodsList.get(0), musicCheckResult);
                    }
                    kgTalleRel.setPartFlagValue(false);
                } else {
                    if (recoverabled){
                        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege need Recovery");
                        // Recovery runs the same single item again. Only an active playback state
                        // clears the status and the flag. Otherwise the status stays 1 and the
                        // part flag stays as it was.
                        PlaybackState playbackState = feeListUtils.recoverPrivilege(items, "", "play", 0);
                        if (playbackState != null) {
                            if (playbackState.isActive()) {
                                musicCheckResult.status = 0;
                                kgTalleRel.setPartFlagValue(false);
                                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart recoveryResult play");
                            } else {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege Recovery fail, not return");
                                }
                            }
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege Recovery fail");
                            }
                        }
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege fail");
                        }
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.logTime("KGPlayerLog_LorreRelPartUtils", "getKGMusicsPrivilege time");
                }

            } else if (!unicomUser || VipPopupHelper.needsVipPopup(kgTalleRel)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "checkListenPart not avalidNetSetting");
                    DebugLogger.startTimer("KGPlayerLog_LorreRelPartUtils");
                }
                if (MusicPkgFeeUtilsV3.canPlayWithoutFee(kgTalleRel)) {
                    musicCheckResult.status = 0;
                } else {
                    HashOffset hashOffset = getHashOffset(kgTalleRel);
                    if (hashOffset != null) {
                        KGFile file = KGFileDao.findByHashAndMixId(hashOffset.getOffsetHash(), kgTalleRel.getMixId());
                        if (file != null && FileUtil.isFileExist(file.getFilePath())) {
                            kgTalleRel.setHashOffsetValue(hashOffset);
                            musicCheckResult.status = 0;
                            Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart have cache file play");
                        } else {
                            Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart have hashOffset info but not file");
                        }
                    } else {
                        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkListenPart not hashOffset info");
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLogger.logTime("KGPlayerLog_LorreRelPartUtils", "queryBelriVikHashoffset time");
                    }

                }
            }
        } else {
            // Without the need-check flag the song is playable, whatever source was chosen above.
            musicCheckResult.status = 0;
        }

        return musicCheckResult;
    }

    private static void checkSongAuthorityAsync(final KGTalleRel kgTalleRel, String source) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(kgTalleRel, source, null, 369710785740327L).isSupported) {
            return;
        }
        // With a local file the method returns at once, without clearing the part flag or saving
        // the queue.
        if (BelriVikUtils.isFileExisting(kgTalleRel.getHashValueOrSq(), kgTalleRel.getMixId(), kgTalleRel.getSongDisplayName(), false, true)) {
            Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "checkSongAuthorityAsync have local file");
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.startTimer("KGPlayerLog_LorreRelPartUtils");
        }
        List<FeeGoodsItem> items = new ArrayList<>();
        if (kgTalleRel.isMusicMode()) {
            FeeGoodsItem feeParam = BelriVikUtils.buildBelriVikParam(kgTalleRel.getMusic());
            if (feeParam != null) {
                feeParam.setInitiatorInfo(kgTalleRel.getInitiatorInfo());
                feeParam.setHaveCharge(kgTalleRel.isHaveCharge());
                items.add(feeParam);
            }
        } else if (kgTalleRel.isKgFileMode()) {
            items.add(BelriVikUtils.buildFileFeeParamDefault(kgTalleRel.getKgFile()));
        }
        FeeListUtils feeListUtils = new FeeListUtils();
        int appVersion = ShareNetworkConfig.getNetworkType();
        // allowLyric is always true here, and the caller's source id is passed through.
        // checkListenPart uses SOURCE_DELAYED_CHECK and prefetchVipSongAuthority uses
        // SOURCE_PREFETCH.
        ParamsBuilder builder = ParamsBuilder.create().setAllowLyric(true).setSourceId(source);
        MediaStoreResult result = feeListUtils.queryPrivilege(items, "", "play", 0, appVersion, builder);
        boolean isSuc = result != null && result.getStatus() == 1;
        PlayerLogger.logPlayerEvent("KGPlayerLog_LorreRelPartUtils", "checkSongAuthorityAsync start getKGMusicsPrivilege isSuc:" + isSuc + ",name:" + kgTalleRel.getSongDisplayName() + ",tid:" + source);
        if (!FeeFunctionConfigUtils.isDisableCheckReport()) {
            WidgetTraceTask wrapperKuDouListenReport = (WidgetTraceTask) new WidgetTraceTask(EasyTraceKeys.RB).setScidAlbumid(String.valueOf(kgTalleRel.getMixId())).setSvar1(String.valueOf(MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam()) ? 1 : 0)).setSvar2(String.valueOf(CommonEnvManager.isUnicomUser() ? 1 : 0)).setAbsSvar3(isSuc ? "1" : "0").setFo(kgTalleRel.getSource()).setSvar4(source);
            EasyTraceReporter.report(wrapperKuDouListenReport);
        }
        // The first non-null goods is applied with a throwaway CheckResult2, so only the wrapper
        // keeps the outcome.
        if (isSuc) {
            List<FeeGoods> items2 = result.getItems();
            if (items2 != null && items2.size() > 0 && items2.get(0) != null) {
                checkListenPartPrivilege(kgTalleRel, items2.get(0), new CheckResult2());
            }
        }
        // The part flag is cleared and the queue saved whether or not the query succeeded.
        kgTalleRel.setPartFlagValue(false);
        KGPlayerManager.getInstance().saveQueueInfoNow();
    }

    // keeps the old users list when the new trans param has none
    private static void mergeTransParamUsers(KGTalleRel kgTalleRel, KGTalleRel index) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(kgTalleRel, index, null, 369753735414305L).isSupported) {
            return;
        }
        MusicTransParamEnenty existing = kgTalleRel.getMusicTransParam();
        List<TransParamUser> existingUsers = existing != null ? existing.getUsers() : null;
        MusicTransParamEnenty incoming = index.getMusicTransParam();
        List<TransParamUser> incomingUsers = incoming != null ? incoming.getUsers() : null;
        // The old users are appended to the incoming list only when the incoming list is empty and
        // the old one is not. This changes the param of the source wrapper, which is then shared
        // with kgTalleRel.
        if (incomingUsers == null || incomingUsers.isEmpty()) {
            // For example, incoming [] and existing [u1, u2] leave incoming as [u1, u2], while
            // incoming [u3] is left alone. A null incoming param means nothing is merged.
            if (existingUsers != null && !existingUsers.isEmpty() && incoming != null) {
                incoming.getUsers().addAll(existingUsers);
            }
        }
    }

    /**
     * Maps the cold-start action to SOURCE_COLD_START and the vip and music-package state-change
     * actions to SOURCE_STATE_CHANGE. Any other action gets a builder with no source id, which
     * buildPrivilegeItem does not treat as cold start.
     */
    private static ParamsBuilder buildPrivilegeRequest(String action) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(action, null, 369758030381602L);
            if (proxy.isSupported) {
                return (ParamsBuilder) proxy.result;
            }
        }
        ParamsBuilder builder = ParamsBuilder.create();
        if ("com.zaltatro.android.cold_start_refresh_play_queue".equals(action)) {
            builder.setSourceId(FeeListUtils.SOURCE_COLD_START);
        } else if ("com.zaltatro.android.action.vip_state_change".equals(action) || "com.zaltatro.android.action.music_package_state_change".equals(action)) {
            builder.setSourceId(FeeListUtils.SOURCE_STATE_CHANGE);
        }
        return builder;
    }

    public static void reportPlayAuthError(KGTalleRel kgTalleRel, @IntRange(from = -2147483648L) int playAuthErrCrcCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(kgTalleRel, playAuthErrCrcCode, null, 369766620316196L).isSupported) {
            return;
        }
        // The fields are joined by commas: mix id, quality, then either music-pack advance and
        // listen-part values or the literal x, then class id, y, tracker present 1/0, tracker
        // valid 1/0, z, listen-part info present 1/0, climax info present 1/0, hash and normalized
        // hash. For example, mix id 42 with no trans param starts "42,<quality>,x,".
        if (kgTalleRel != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(kgTalleRel.getMixId());
            sb.append(",");
            sb.append(kgTalleRel.getFileQuality());
            sb.append(",");
            MusicTransParamEnenty musicTransParamEnty = kgTalleRel.getMusicTransParam();
            if (musicTransParamEnty != null) {
                sb.append(musicTransParamEnty.getMusicpackAdvance());
                sb.append(",");
                sb.append(musicTransParamEnty.getHaveListenPart());
                sb.append(",");
            } else {
                sb.append("x");
                sb.append(",");
            }
            sb.append(kgTalleRel.getKgFile().getClassId());
            sb.append(",");
            sb.append("y");
            sb.append(",");
            sb.append(kgTalleRel.getTrackerInfo() != null ? 1 : 0);
            sb.append(",");
            sb.append(TrackerInfo.isValidTracker(kgTalleRel.getTrackerInfo()) ? 1 : 0);
            sb.append(",");
            sb.append("z");
            sb.append(",");
            sb.append(kgTalleRel.getListenPartInfo() != null ? 1 : 0);
            sb.append(",");
            sb.append(kgTalleRel.getClimaxInfo() != null ? 1 : 0);
            sb.append(",");
            sb.append(kgTalleRel.getHashValue2());
            sb.append(",");
            sb.append(kgTalleRel.getKgFile().getNormalizedHash());

            // The ERM report is sent only when the vip entry is disabled, but the log line is
            // written on every call with a non-null wrapper.
            if (!VipIdentityUtils.isVipEntryEnabled()) {
                ERM.getInstance().report(11202430, playAuthErrCrcCode, sb.toString());
            }
            PlayerLogger.logSimple("LorreRelPartUtilsLog", "feeSongPlayAuthErrorReport name:" + kgTalleRel.getSongDisplayName() + ",crc:" + playAuthErrCrcCode + ",error:" + sb);
        }
    }

    public static void saveHashOffsetAsync(final KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kgTalleRel, null, 369650656197665L).isSupported) {
            return;
        }
        // The insert runs on TaskExecutor, so the method returns before the row is written.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                LorreRelPartDao.insertTalleRel(kgTalleRel);
            }
        });
    }

    public static void saveHashOffsetsAsync(final List<KGTalleRel> listenPartWrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listenPartWrappers, null, 369654951164962L).isSupported) {
            return;
        }
        // The list is handed to the task as it is. The callers here build a new list for each call
        // and do not touch it afterwards.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                LorreRelPartDao.insertMusicWrappers(listenPartWrappers);
            }
        });
    }

    public static boolean isMusicPackPlayable(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kgTalleRel, null, 369676426001447L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // The result comes only from shouldPromptUpgrade applied to the wrapper's trans param.
        return MusicPkgFeeUtilsV3.shouldPromptUpgrade(kgTalleRel.getMusicTransParam());
    }

    public static boolean hasCachedFile(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kgTalleRel, null, 369659246132259L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // The offset comes from LorreRelPartDao, not from the wrapper. The result is true only
        // when a KGFile record with that offset hash and mix id exists and its file is on disk.
        HashOffset hashOffset = getHashOffset(kgTalleRel);
        if (hashOffset != null) {
            KGFile file = KGFileDao.findByHashAndMixId(hashOffset.getOffsetHash(), kgTalleRel.getMixId());
            return file != null && FileUtil.isFileExist(file.getFilePath());
        }
        return false;
    }

    public static FeeGoodsItem buildPrivilegeItem(KGTalleRel kgTalleRel, ParamsBuilder privilegeParam) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(kgTalleRel, privilegeParam, null, 369719375675425L);
            if (proxy.isSupported) {
                return (FeeGoodsItem) proxy.result;
            }
        }
        // A null return means the wrapper is not queried. The callers then keep it out of
        // eligibleWrappers, so results stay aligned with their wrappers by index.
        if (kgTalleRel == null) {
            return null;
        }
        // A wrapper with no fee markers and charge status 0 is skipped, except under the
        // cold-start source, which queries it anyway.
        if (!MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam()) && !MusicPkgFeeUtilsV3.isWrapperFee(kgTalleRel) && !MusicPkgFeeUtilsV3.isFeeOrSpecial(kgTalleRel.getMusicTransParam())
                && kgTalleRel.getPlayChargeStatus() == 0 && !FeeListUtils.SOURCE_COLD_START.equals(privilegeParam.getSourceId())) {
            return null;
        }
        // Music mode always yields the music param, which may itself be null. File mode yields the
        // file param only when the song source is 1005 or the file is filtered; any other wrapper
        // yields null.
        if (kgTalleRel.isMusicMode()) {
            return BelriVikUtils.buildBelriVikParam(kgTalleRel.getMusic());
        } else if (!kgTalleRel.isKgFileMode() || (kgTalleRel.getSongSource() != 1005 && !kgTalleRel.isFileFiltered())) {
            return null;
        }
        return BelriVikUtils.buildFileFeeParamDefault(kgTalleRel.getKgFile());
    }


    private static boolean isPackedListenPart(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kgTalleRel, null, 369685015936545L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // True only when an offset is attached and FeeStatusDao marks the mix id as music-pack
        // advance.
        return kgTalleRel.getHashOffset() != null && FeeStatusDao.isMusicpackAdvance(kgTalleRel.getMixId());
    }

    private static void cancelUserSelQuality(KGTalleRel talleRel, FeeGoods feeGoods) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(talleRel, feeGoods, null, 369723670642722L).isSupported) {
            return;
        }
        // The user's quality choice is dropped only when the config does not disable this, the
        // wrapper has a user-selected quality, and the goods are neither free nor vip.
        if (!FeeFunctionConfigUtils.isDisableCancelUserSelQuality() && talleRel.isUserSelQualityFlag() && !BelriVikUtils.isFreeOrVipEntity(feeGoods)) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "updataKgmusicWrapper cancelUserSelQuality:" + talleRel.getUserSelQuality());
            }
            talleRel.cancelUserSelQuality();
        }
    }

    public static void prefetchVipSongAuthority(KGTalleRel kgTalleRel) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy1Arg(kgTalleRel, null, 369706490773030L).isSupported) {
            return;
        }
        // Free-flagged or limited wrappers are skipped. Because the free flag is set below after a
        // prefetch, a second call on the same wrapper does nothing until checkListenPart clears
        // the flag.
        if (kgTalleRel.isFreeFlag() || LanleLixChecker.isMixWrapperLimited(kgTalleRel)) {
            return;
        }
        // Every nested condition must hold: the exception-play config on, no need-check flag, not
        // a unicom user and no active state, no offset, a basic-fee or advance song, an invalid or
        // special tracker, and setClimaxEnabled(false) returning false.
        if (FeeFunctionConfigUtils.isExceptionPlayVipSong()) {
            if (!kgTalleRel.isNeedCheckListenPartFlag() && !CommonEnvManager.isUnicomUser() && !BelriVikStateUtils.isActive()) {
                if (kgTalleRel.getHashOffset() == null && (MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam()) || FeeStatusDao.isMusicpackAdvance(kgTalleRel.getMixId()))) {
                    if (!TrackerInfo.isValidTracker(kgTalleRel.getTrackerInfo()) || ObleVelUtils.isSpecialTracker(kgTalleRel.getTrackerInfo())) {
                        if (!FeeSupportServerUtils.setClimaxEnabled(false)) {
                            // The query runs on the calling thread, and the free flag is set only
                            // after it finishes.
                            checkSongAuthorityAsync(kgTalleRel, FeeListUtils.SOURCE_PREFETCH);
                            kgTalleRel.setFree(true);
                        }
                    }
                }
            }
        }
    }

    public static void preCheckSongPrivilege(final List<KGTalleRel> wrappers, final String sourceId) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(wrappers, sourceId, null, 369702195805733L).isSupported) {
            return;
        }
        // A null list or a disabled pre-check config returns before anything is posted.
        if (wrappers == null) {
            return;
        }
        if (!FeeFunctionConfigUtils.INSTANCE.isVipSongPrivilegePreCheckOn()) {
            return;
        }
        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "preCheckSongPrivilege tid:" + sourceId + ",size:" + wrappers.size());
        workScheduler.post(new Runnable() {
            @Override
            public void run() {
                // The scan status of every wrapper is updated first, before any filtering, and
                // inside the posted task.
                ScanStatusUpdater.updateWrapperStatus(wrappers, true);
                List<FeeGoodsItem> goodsItems = new ArrayList<>();
                List<KGTalleRel> eligibleWrappers = new ArrayList<>();
                final boolean isUnicomUser = CommonEnvManager.isUnicomUser();
                boolean isOnlineWithoutPing = FeeSupportServerUtils.setClimaxEnabled(false);
                FeeGoodsItem item = null;
                // stops at the first song that needs no check, unless an earlier one needed it
                boolean noneChecked = true;
                // Wrappers that LanleLixChecker marks as limited are skipped without touching
                // noneChecked. The loop ends at the first wrapper that needs no check, but only
                // while no earlier wrapper needed one. With needCheck [false, true] nothing is
                // queried. With [true, false, true] both true entries are queried.
                for (KGTalleRel wrapper : wrappers) {
                    if (LanleLixChecker.isMixWrapperLimited(wrapper)) {
                        continue;
                    }
                    boolean needCheck;
                    // A wrapper needs a check when any of three cases holds: it is not recent and
                    // is in play mode 1 or has a non-zero charge status; a unicom user has an
                    // offset on a song that is not package free; or a non-unicom user has no
                    // offset, is offline, has an invalid or special tracker, and has a basic-fee
                    // or advance song. For example, a wrapper checked ten seconds ago with status
                    // 2 fails the first case.
                    if ((!isRecentPlay(wrapper) && (wrapper.getPlayMode() == 1 ||
                            wrapper.getPlayChargeStatus() != 0)) ||
                            (isUnicomUser && wrapper.getHashOffset() != null &&
                                    !MusicPkgFeeUtilsV3.isMusicPkgFree(wrapper.getMusicTransParam())) ||
                            (!isUnicomUser && wrapper.getHashOffset() == null &&
                            !isOnlineWithoutPing &&
                            (!TrackerInfo.isValidTracker(wrapper.getTrackerInfo())
                                    || ObleVelUtils.isSpecialTracker(wrapper.getTrackerInfo())) &&
                            (MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) ||
                                    FeeStatusDao.isMusicpackAdvance(wrapper.getMixId())))) {
                        needCheck = true;
                    } else {
                        needCheck = false;
                    }
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce("KGPlayerLog_LorreRelPartUtils",
                                "preCheckSongPrivilege name:" + wrapper.getSongDisplayName() +
                                        ",time:" + MsgTimeUtils.formatFullDateTime(wrapper.getQueueIndex())
                                        + "," + wrapper.getPlayMode() + ",tid:" + sourceId + ",needCheck:" + needCheck);
                    }
                    // A wrapper whose item cannot be built is not queried but still clears
                    // noneChecked. In debug builds that case is reported with a new
                    // RuntimeException, which is not thrown.
                    if (needCheck) {
                        item = null;
                        if (wrapper.isMusicMode()) {
                            item = BelriVikUtils.buildBelriVikParam(wrapper.getMusic());
                            if (item != null) {
                                item.setInitiatorInfo(wrapper.getInitiatorInfo());
                                item.setHaveCharge(wrapper.isHaveCharge());
                            }
                        } else if (wrapper.isKgFileMode()) {
                            item = BelriVikUtils.buildFileFeeParamDefault(wrapper.getKgFile());
                        }
                        if (item != null) {
                            goodsItems.add(item);
                            eligibleWrappers.add(wrapper);
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                ErrorReporter.report(null, new RuntimeException());
                            }
                        }
                        noneChecked = false;
                        continue;
                    }
                    if (noneChecked) {
                        break;
                    }
                }
                // Result items are matched to eligibleWrappers by index, and the loop runs over
                // the number of items sent.
                int size = goodsItems.size();
                if (size > 0) {
                    FeeListUtils utils = new FeeListUtils();
                    ParamsBuilder privilegeParam = ParamsBuilder.create().setAllowLyric(true).setSourceId(sourceId);
                    MediaStoreResult result = utils.queryPrivilege(goodsItems, "",
                            "play",
                            0, ShareNetworkConfig.getNetworkType(), privilegeParam);
                    if (result != null && result.getStatus() == 1) {
                        List<FeeGoods> items = result.getItems();
                        List<KGTalleRel> listenPartWrappers = new ArrayList<>();
                        long nowIndex = System.currentTimeMillis();
                        AudioQuality defaultQuality = AudioQuality.QUALITY_STANDARD;
                        for (int i = 0; i < size; i++) {
                            KGTalleRel talleRel = eligibleWrappers.get(i);
                            FeeGoods trackedGoods = TrackFeeResolver.resolveTrackForFee(items.get(i), defaultQuality);
                            // Only wrappers for which refreshOffsetInfo returns true are
                            // persisted. Every queried wrapper gets the same fresh queue index.
                            if (refreshOffsetInfo(talleRel, trackedGoods)) {
                                listenPartWrappers.add(talleRel);
                            }
                            talleRel.setQueueIndex(nowIndex);
                        }
                        saveHashOffsetsAsync(listenPartWrappers);
                        // The saved queue keys are cleared before the immediate save, and both
                        // happen only after a successful query.
                        DraneRaQueueManager.INSTANCE.clearSavedQueueKeys();
                        KGPlayerManager.getInstance().saveQueueInfoNow();
                    }
                }
            }
        });
    }

    private static boolean isWithinRecentWindow(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kgTalleRel, null, 369697900838436L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }

        if (kgTalleRel == null) {
            return false;
        }
        // The absolute difference is used, so a queue index in the future also counts as recent.
        // For example, with a 600000 ms interval, an index set 120000 ms ago gives true and one
        // set 700000 ms ago gives false.
        boolean diff = Math.abs(kgTalleRel.getQueueIndex() - System.currentTimeMillis()) < FeeFunctionConfigUtils.INSTANCE.getVipCheckIntervalMillis();
        if (diff) {
            return true;
        }
        return false;
    }

    /**
     * Always read from LorreRelPartDao, never from the wrapper's attached hash offset.
     */
    private static HashOffset getHashOffset(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kgTalleRel, null, 369663541099556L);
            if (proxy.isSupported) {
                return (HashOffset) proxy.result;
            }
        }
        return LorreRelPartDao.queryHashOffset(kgTalleRel);
    }

    /**
     * Re-queries the buy status of a song and restarts it if it was bought while playing a listen part.
     *
     * @param mixid
     * @param hash
     */
    public static void refreshMusicBuyStatus(@IntRange(from = -2147483648L) final long mixid, final String hash) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(Long.valueOf(mixid), hash, null, 369775210250790L).isSupported) {
            return;
        }
        // The current media is preferred as the wrapper to recheck when it matches by mix id or
        // hash. Otherwise the first matching queue entry takes that role.
        KGTalleRel currentPlayWrapper = KGPlayerManager.getInstance().getCurrentMedia();
        KGTalleRel currentWrapper = null;
        if (currentPlayWrapper != null &&
                (currentPlayWrapper.getMixId() == mixid || currentPlayWrapper.isHashMatch(hash))) {
            currentWrapper = currentPlayWrapper;
        }
        ArrayList<KGTalleRel> resultList = new ArrayList<>();
        ArrayList<KGTalleRel> copyWrapper = new ArrayList<>(KGPlayerManager.getInstance().getQueueList());
        // Further matches go to resultList so they can be reset too. The identity check keeps the
        // chosen wrapper out of that list.
        for (KGTalleRel kgTalleRel : copyWrapper) {
            if (kgTalleRel != null &&
                    (kgTalleRel.getMixId() == mixid ||
                            kgTalleRel.isHashMatch(hash))) {
                if (currentWrapper == null) {
                    currentWrapper = kgTalleRel;
                } else if (currentWrapper != kgTalleRel) {
                    resultList.add(kgTalleRel);
                }
            }
        }

        if (currentWrapper != null) {
            // The buy query runs on the io scheduler 500 ms after the call. Nothing happens when
            // no wrapper matched.
            Observable.just(currentWrapper).
                    delay(500, TimeUnit.MILLISECONDS, Schedulers.io()).
                    subscribe(new Action1<KGTalleRel>() {
                        @Override
                        public void call(final KGTalleRel wrapper) {
                            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 369637771295270L).isSupported) {
                                return;
                            }
                            boolean buyResult = false;
                            // A failed query counts as not bought and sets the part flag on the
                            // wrapper, so later checks treat it as needing a listen-part check.
                            try {
                                buyResult = AsynQueryKubiBuyedUtil.
                                        isKubiBuyed(wrapper,
                                                "MODULE_MUSIC_BUY_QUERY");
                                Logger2.logForce("MusicBuyWebActivityLog",
                                        "refreshMusicBuyStatus name:" + wrapper.getSongDisplayName()
                                                + ",mixid:" + wrapper.getMixId()
                                                + ",buyStatus:" + buyResult +
                                                ",isListenPart:" + wrapper.isListenPartPlayFlag()
                                                + ",fo:" + wrapper.getSource()
                                                + ",initiator:" + wrapper.getInitiator()
                                                + ",tracker:" + wrapper.getTrackerInfo());
                            } catch (Exception e) {
                                Logger2.logForce("MusicBuyWebActivityLog", "refreshMusicBuyStatus fail name:" + wrapper.getSongDisplayName());
                                wrapper.setPartFlagValue(true);
                            }
                            if (buyResult) {

                                resetListenPartState(wrapper);
                                for (KGTalleRel resetListenPartWrapper : resultList) {
                                    resetListenPartState(resetListenPartWrapper);
                                }

                                // The current media is read again because it may have changed
                                // during the delay. Playback restarts only when that media still
                                // matches and was playing a listen part or an ObleVel, reward or
                                // special-free song.
                                KGTalleRel nowTalleRel = KGPlayerManager.getInstance().getCurrentMedia();
                                boolean isNowPlay = nowTalleRel != null && (nowTalleRel.getMixId() == mixid || nowTalleRel.isHashMatch(hash));
                                boolean startNewPlay = false;
                                if (isNowPlay && (nowTalleRel.isListenPartPlayFlag()
                                        || ObleVelUtils.isObleVelOrReward(nowTalleRel) ||
                                        ObleVelUtils.isSpecialFreeSong(nowTalleRel)))
                                {
                                    startNewPlay = true;

                                }
                                if (startNewPlay) {
                                    final int playPos = KGPlayerManager.getInstance().getPlayMode2();
                                    int currentPosition = KGPlayerManager.getInstance().getCurrentPosition();
                                    final boolean isPlaying = KGPlayerManager.getInstance().isPlaying();
                                    // The song list is reopened at getPlayMode2(), the current
                                    // position and the playing state read just before, so playback
                                    // resumes where it was.
                                    KGPlayerManager.getInstance().openSongListByIndex(playPos, isPlaying,
                                            currentPosition, false);
                                    Logger2.logForce("MusicBuyWebActivityLog", "refreshMusicBuyStatus start playPos:" + playPos +
                                            ",currentPosition:" + currentPosition +
                                            ",isPlaying:" + isPlaying);

                                }
                                // The saved keys are cleared and the queue is saved only when the
                                // song was bought.
                                DraneRaQueueManager.INSTANCE.clearSavedQueueKeys();
                                KGPlayerManager.getInstance().saveQueueInfoNow();


                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger2.logForce("MusicBuyWebActivityLog", "refreshMusicBuyStatus e:" + Log.getStackTraceString(throwable));
                        }
                    });
        }
    }

    /**
     * Refreshes the listen part state of the queue after the given action.
     *
     * @param action
     * @param userId
     * @param currentSong
     * @param isCanPlay
     * @param queue
     * @param resumePlay
     */
    public static void handlePlayerAction(String action, String userId, KGTalleRel currentSong, boolean isCanPlay, List<KGTalleRel> queue, final ResumePlay resumePlay) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy6Arg(action, userId, currentSong, Boolean.valueOf(isCanPlay), queue, resumePlay, null, 369762325348899L).isSupported) {
            return;
        }
        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "support action=" + action + ", hash=" + userId);
        ResumePlay resumePlay2;
        // While climax mode is active the resume callback is dropped, so no path below can call
        // it.
        if (FeeSupportServerUtils.isClimaxModeActive()) {
            resumePlay2 = null;
        } else {
            resumePlay2 = resumePlay;
        }
        ResumePlay queueResumePlay = null;
        ArrayList<KGTalleRel> wrapperList = new ArrayList<>(queue);
        boolean isRefreshPlayQueue = "com.zaltatro.android.refresh_play_queue".equals(action);
        // For buy success and refresh, the matching current song is reset. Otherwise the first
        // matching queue wrapper is reset. Buy success returns after this, while refresh goes on
        // to the whole-queue handling below.
        if ("com.zaltatro.android.action.buy_music_success".equals(action) || isRefreshPlayQueue) {
            if (currentSong != null && currentSong.isHashMatch(userId)) {
                resetListenPartState(currentSong);
                // An ObleVel or reward current song is refreshed on its own, with null params. A
                // playable or special-free song is resumed at once, and the callback is nulled so
                // the queue refresh below cannot call it again.
                if (ObleVelUtils.isObleVelOrReward(currentSong))
                {
                    ArrayList<KGTalleRel> currentSongList = new ArrayList<>();
                    currentSongList.add(currentSong);
                    refreshPlayQueueDefault(currentSongList, currentSong, resumePlay2);
                } else if (isCanPlay || ObleVelUtils.isSpecialFreeSong(currentSong)) {
                    if (resumePlay2 != null) {
                        resumePlay2.onPlayReady(currentSong);
                        resumePlay2 = null;
                    }
                }
            } else {
                for (KGTalleRel wrapper : wrapperList) {
                    if (wrapper.isHashMatch(userId)) {
                        resetListenPartState(wrapper);
                        break;
                    }
                }
            }
            if (!isRefreshPlayQueue) {

                return;
            }
        }
        ParamsBuilder params = buildPrivilegeRequest(action);
        if ("com.zaltatro.android.cold_start_refresh_play_queue".equals(action)) {
            ArrayList<KGTalleRel> coldStartList = new ArrayList<>();
            // On cold start the whole queue is refreshed, except for unicom users when the queue
            // authority config is off, in which case nothing is sent.
            if (!CommonEnvManager.isUnicomUser() || FeeFunctionConfigUtils.INSTANCE.isVipPlayerQueueAuthorityOn()) {
                coldStartList.addAll(wrapperList);
            }
            Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "support COLD_START_REFRESH_PLAY_QUEUE size:" + coldStartList.size());
            if (coldStartList.size() > 0) {
                refreshPlayQueueAsync(coldStartList, currentSong, resumePlay2, params);
            }
        } else if (!CommonEnvManager.isUnicomUser() && !BelriVikStateUtils.isActive()) {

            ArrayList<KGTalleRel> refreshWrapperList = new ArrayList<>();
            for (KGTalleRel kgTalleRel : wrapperList) {

                // For non-unicom users, any fee marker, a non-zero charge status, a filtered file,
                // an attached offset or the follow-listen action sets the part flag and queues the
                // wrapper. The callback and current song pass through unchanged.
                if (BelriVikFreePolicy.isEntityFeeMatch(kgTalleRel.getMusicTransParam()) ||
                        MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam()) ||
                        MusicPkgFlagUtils.isPkgFeeAnyMode(kgTalleRel.getMusicTransParam()) ||
                        MusicPkgFeeUtilsV3.isFeeOrSpecial(kgTalleRel.getMusicTransParam()) ||
                        MusicPkgFeeUtilsV3.isNeverFree(kgTalleRel.getMusicTransParam()) ||
                        BelriVikUtils.hasFlag128Param(kgTalleRel.getMusicTransParam()) ||
                        kgTalleRel.getPlayChargeStatus() != 0
                        || kgTalleRel.isFileFiltered()
                        || kgTalleRel.getHashOffset() != null || TextUtils.equals("com.zaltatro.android.refresh_current_play_queue_exist_follow_listen", action)) {
                    kgTalleRel.setPartFlagValue(true);
                    refreshWrapperList.add(kgTalleRel);
                }
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "support refreshPlayQueue size:" + refreshWrapperList.size());
            }
            if (refreshWrapperList.size() > 0) {
                refreshPlayQueueAsync(refreshWrapperList, currentSong, resumePlay2, params);
            }
        } else {
            ArrayList<KGTalleRel> refreshList = new ArrayList<>();
            final boolean uiniomVip = CommonEnvManager.isUnicomVipLevel();
            for (KGTalleRel modelWrapper : wrapperList) {
                if (VipPopupHelper.isCopyrightRestricted(modelWrapper.getMusicTransParam())) {
                    if (uiniomVip) {
                        resetListenPartState(modelWrapper);
                    } else {
                        modelWrapper.setPartFlagValue(true);
                        refreshList.add(modelWrapper);
                    }
                } else if (MusicPkgFeeUtilsV3.isFeeBasic(modelWrapper.getMusicTransParam()) ||
                        MusicPkgFlagUtils.isPkgFeeAnyMode(modelWrapper.getMusicTransParam()) ||
                        MusicPkgFeeUtilsV3.isVipFree(modelWrapper.getMusicTransParam())) {
                    resetListenPartState(modelWrapper);
                } else if (BelriVikFreePolicy.isEntityFeeMatch(modelWrapper.getMusicTransParam()) ||
                        MusicPkgFeeUtilsV3.isMusicPkgFree(modelWrapper.getMusicTransParam()) ||
                        BelriVikUtils.hasFlag128Param(modelWrapper.getMusicTransParam()) ||
                        modelWrapper.getPlayChargeStatus() != 0
                        || modelWrapper.getHashOffset() != null || TextUtils.equals("com.zaltatro.android.refresh_current_play_queue_exist_follow_listen", action)) {
                    modelWrapper.setPartFlagValue(true);
                    refreshList.add(modelWrapper);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "support is music pack");
            }

            // When the current song can be resumed now, the callback fires here and both the song
            // and the callback are withheld from the refresh, so onQueueChanged is not called.
            // Otherwise the callback goes to the refresh with the current song.
            if (((isCanPlay && currentSong != null && MusicPkgFeeUtilsV3.isVipFree(currentSong.getMusicTransParam())) ||
                    ObleVelUtils.isObleVelOrReward(currentSong)) ||
                    ObleVelUtils.isSpecialFreeSong(currentSong))
            {
                if (resumePlay2 != null) {
                    resumePlay2.onPlayReady(currentSong);
                }
                currentSong = null;
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "support isPlayListenPartMode false ");
                }
                queueResumePlay = resumePlay2;
            }
            if (refreshList.size() > 0) {
                refreshPlayQueueAsync(refreshList, currentSong, queueResumePlay, params);
            }
        }
        // The fee group is persisted only when BelriVikFreePolicy reports that it changed.
        if (BelriVikFreePolicy.isGroupChanged()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPlayerLog_LorreRelPartUtils", "save FeeMusic3toFreePolicy group: " + BelriVikFreePolicy.getFeeGroup());
            }
            VipCommonFeePreference.getInstance().setMusic3ToFreeAbGroup(BelriVikFreePolicy.getFeeGroup());
        }
    }


    /**
     * onPlayReady is called either synchronously from handlePlayerAction or on the TaskExecutor
     * thread from refreshPlayQueueAsync. onQueueChanged is called from refreshPlayQueueAsync after
     * each refresh, whether or not the query succeeded.
     */
    public interface ResumePlay {
        /**
         * Called when the given song can be played again after the refresh.
         */
        void onPlayReady(KGTalleRel wrapper);

        /**
         * Called when the refresh of the queue has finished.
         */
        void onQueueChanged();
    }

    public static void refreshPlayQueueDefault(final ArrayList<KGTalleRel> changedWrappers, final KGTalleRel currentSong, final ResumePlay resumePlay) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy3Arg(changedWrappers, currentSong, resumePlay, null, 369740850511910L).isSupported) {
            return;
        }
        // Null params make refreshPlayQueueAsync use a fresh builder with no source id, so the
        // cold-start rule in buildPrivilegeItem never applies.
        refreshPlayQueueAsync(changedWrappers, currentSong, resumePlay, null);
    }

    /**
     * Refreshes the fee info of the given wrappers without changing the queue order.
     *
     * @param changedWrappers
     * @param currentSong
     * @param resumePlay
     * @param params
     */
    public static void refreshPlayQueueAsync(final ArrayList<KGTalleRel> changedWrappers,
                                             final KGTalleRel currentSong, final ResumePlay resumePlay,
                                             final ParamsBuilder params) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy4Arg(changedWrappers, currentSong, resumePlay, params, null, 369745145479207L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "refreshPlayQueue size:" + changedWrappers.size());
                // When params are given, the caller's builder itself is changed to allow no cache
                // and allow lyrics.
                ParamsBuilder requestParams = params == null ? ParamsBuilder.create() : params;
                requestParams.setAllowCache(false).setAllowLyric(true);
                List<FeeGoodsItem> goodsItems = new ArrayList<>();
                List<KGTalleRel> eligibleWrappers = new ArrayList<>();
                FeeGoodsItem item = null;
                // Wrappers for which buildPrivilegeItem returns null are left untouched and get no
                // new queue index.
                for (KGTalleRel wrapper : changedWrappers) {
                    item = buildPrivilegeItem(wrapper, requestParams);
                    if (item != null) {
                        goodsItems.add(item);
                        eligibleWrappers.add(wrapper);
                    }
                }
                if (goodsItems.size() > 0) {
                    FeeListUtils utils = new FeeListUtils();
                    MediaStoreResult result = utils.queryPrivilege(goodsItems, "",
                            "play",
                            0, ShareNetworkConfig.getNetworkType(), requestParams);
                    if (result != null && result.getStatus() == 1) {
                        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "refreshPlayQueue success");
                        List<FeeGoods> items = result.getItems();
                        // Here the loop runs over the result size and uses the same index into
                        // eligibleWrappers.
                        int size = items.size();
                        List<KGTalleRel> listenPartWrappers = new ArrayList<>();
                        long nowIndex = System.currentTimeMillis();
                        AudioQuality defaultQuality = AudioQuality.QUALITY_STANDARD;
                        for (int i = 0; i < size; i++) {
                            KGTalleRel talleRel = eligibleWrappers.get(i);
                            FeeGoods feeInfo = items.get(i);

                            VipEnergyManager.updateSongListenExpire(talleRel, feeInfo);
                            ObleVelNewUserSearchManager.markNewUserFlag(talleRel, feeInfo);
                            BelriVikFreePolicy.updateMusicCpy(talleRel, feeInfo);

                            // The current song is compared by identity. When its goods are free or
                            // vip it is reset and resumed, and it skips refreshOffsetInfo, so it
                            // is not persisted.
                            if (talleRel == currentSong && BelriVikUtils.isFreeOrVipEntity(feeInfo)) {
                                resetListenPartState(currentSong);
                                if (resumePlay != null) {
                                    resumePlay.onPlayReady(currentSong);
                                }
                            } else {
                                if (refreshOffsetInfo(talleRel, TrackFeeResolver.resolveTrackForFee(feeInfo, defaultQuality))) {
                                    listenPartWrappers.add(talleRel);
                                }
                            }
                            talleRel.setQueueIndex(nowIndex);
                        }
                        saveHashOffsetsAsync(listenPartWrappers);
                        DraneRaQueueManager.INSTANCE.clearSavedQueueKeys();
                        KGPlayerManager.getInstance().saveQueueInfoNow();
                    } else {
                        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "refreshPlayQueue fail");
                    }
                }

                // The queue-changed callback runs on every path, including an empty item list or a
                // failed query.
                if (resumePlay != null) {
                    resumePlay.onQueueChanged();
                }
            }
        });
    }


    public static void refreshPlayQueueFromVipEnergy(@IntRange(from = -2147483648L) long[] mixids) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy1Arg(mixids, null, 369779505218087L).isSupported) {
            return;
        }
        // Outside the master process the call is ignored, and when debug logging is on it throws
        // instead.
        if (!AppState.isMasterProcess()) {
            if (DebugLog.anyLogEnabled) {
                throw new RuntimeException("no Support Process refreshPlayQueueFromVipEnergy");
            }
            return;
        }
        if (mixids == null || mixids.length <= 0) {
            return;
        }
        HashSet<Long> tmpMixIds = new HashSet<>();
        for (long l : mixids) {
            tmpMixIds.add(l);
        }
        PlayerLogger.logSimple("LorreRelPartUtils", "refreshPlayQueueFromVipEnergy tmpMixIds:" + tmpMixIds);
        boolean upldt = false;
        KGTalleRel currentPlayWrapper = KGPlayerManager.getInstance().getCurrentMedia();
        ArrayList<KGTalleRel> changedWrappers = new ArrayList<>();
        ArrayList<KGTalleRel> resultList = new ArrayList<>(KGPlayerManager.getInstance().getQueueList());
        // Only listen-part-file wrappers with a positive mix id in the set are refreshed. The
        // current media is passed on only when it is one of them and is playing a listen part.
        for (KGTalleRel wrapper : resultList) {
            if (wrapper.isListenPartFile() && wrapper.getMixId() > 0 &&
                    tmpMixIds.contains(wrapper.getMixId())) {
                changedWrappers.add(wrapper);
                if (currentPlayWrapper == wrapper && wrapper.isListenPartPlayFlag()) {
                    upldt = true;
                }
            }
        }

        // The refresh is started even when no wrapper matched. refreshPlayQueueAsync then still
        // calls onQueueChanged.
        LorreRelPartUtils.refreshPlayQueueDefault(changedWrappers, upldt ? currentPlayWrapper : null, new LorreRelPartUtils.ResumePlay() {
            @Override
            public void onPlayReady(KGTalleRel wrapper) {
                byte[] BYTES = SwordSwitches.switches4;
                if (BYTES != null && SwordProxy.proxy1Arg(wrapper, this, 369642066262567L).isSupported) {
                    return;
                }
                // Playback restarts only if the wrapper is still the current media. The value 150
                // is passed to setSongNewEhc before seeking back to the saved position with the
                // saved playing state.
                if (wrapper == KGPlayerManager.getInstance().getCurrentMedia()) {
                    int pos = KGPlayerManager.getInstance().getCurrentPosition();
                    boolean b = KGPlayerManager.getInstance().isPlaying();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LorreRelPartUtilsLog", "refreshPlayQueueFromVipEnergy isPlayListenPartMode pos:" + pos + "，isPlaying:" + b);
                    }
                    KGPlayerManager.getInstance().setSongNewEhc(150);
                    KGPlayerManager.getInstance().playFromSeek(b, true, pos);
                }
            }

            @Override
            public void onQueueChanged() {
                byte[] BYTES = SwordSwitches.switches4;
                if (BYTES != null && SwordProxy.proxy0Arg(this, 369646361230368L).isSupported) {
                    return;
                }
                // Tells the player that the queue changed once the refresh task has finished.
                KGPlayerManager.getInstance().onPlayerAction("com.zaltatro.android.music.queuechanged");
            }
        });
    }

    public static void refreshPlayQueueSync(final ArrayList<KGTalleRel> changedWrappers, final ParamsBuilder params) {
        byte[] BYTES = SwordSwitches.switches4;
        if (BYTES != null && SwordProxy.proxy2Arg(changedWrappers, params, null, 369736555544613L).isSupported) {
            return;
        }
        // This works like refreshPlayQueueAsync but on the calling thread, which waits for the
        // query. It has no current-song handling, callbacks, queue-index update or queue save;
        // only the offset rows are written, through saveHashOffsetsAsync.
        Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "refreshPlayQueueSync size:" + changedWrappers.size());
        ParamsBuilder requestParams = params == null ? ParamsBuilder.create() : params;
        requestParams.setAllowCache(false).setAllowLyric(true);
        List<FeeGoodsItem> goodsItems = new ArrayList<>();
        List<KGTalleRel> eligibleWrappers = new ArrayList<>();
        FeeGoodsItem item = null;
        for (KGTalleRel wrapper : changedWrappers) {
            item = buildPrivilegeItem(wrapper, requestParams);
            if (item != null) {
                goodsItems.add(item);
                eligibleWrappers.add(wrapper);
            }
        }
        if (goodsItems.size() > 0) {
            FeeListUtils utils = new FeeListUtils();
            MediaStoreResult result = utils.queryPrivilege(goodsItems, "",
                    "play",
                    0, ShareNetworkConfig.getNetworkType(), requestParams);
            if (result != null && result.getStatus() == 1) {
                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "refreshPlayQueue success");
                List<FeeGoods> items = result.getItems();
                int size = items.size();
                List<KGTalleRel> listenPartWrappers = new ArrayList<>();
                AudioQuality defaultQuality = AudioQuality.QUALITY_STANDARD;
                for (int i = 0; i < size; i++) {
                    KGTalleRel talleRel = eligibleWrappers.get(i);
                    FeeGoods feeInfo = items.get(i);

                    VipEnergyManager.updateSongListenExpire(talleRel, feeInfo);
                    ObleVelNewUserSearchManager.markNewUserFlag(talleRel, feeInfo);
                    BelriVikFreePolicy.updateMusicCpy(talleRel, feeInfo);

                    if (refreshOffsetInfo(talleRel, TrackFeeResolver.resolveTrackForFee(feeInfo, defaultQuality))) {
                        listenPartWrappers.add(talleRel);
                    }
                }
                saveHashOffsetsAsync(listenPartWrappers);
            } else {
                Logger2.logForce("KGPlayerLog_LorreRelPartUtils", "refreshPlayQueueSync fail");
            }
        }
    }

}
