/*
 * Decides whether songs may play in a climax (highlight) song-selection mode and moves the player
 * into and out of that mode, by reading playback, queue, login and fee state from shared
 * utilities. Every public method first offers its call to SwordProxy whenever
 * SwordSwitches.switches3 is non-null; if the proxy result is supported, that result is returned
 * or the body is skipped. Entering the mode goes through playClimaxSong or
 * enterLongPressClimaxMode, which store an AudioClimaxSelectSongInfo through
 * FeeSupportServerUtils. setClimaxMode and exitLongPressClimaxMode clear that state. The mark and
 * queue-match helpers keep per-song AudioClimaxExtraInfo and compare the current queue with the
 * pending recent-queue record.
 */
package com.zaltatro.android.app.player.climax.selectsong.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.player.climax.ClimaxSelectSongEvent;
import app.stats.EasyTraceReporter;
import app.feature.FeatureFlags;
import app.braleren.FeeLormeTecModeManager;
import app.braleren.ObleVelAuthUtils;
import app.braleren.ObleVelDaysUtils;
import app.braleren.ObleVelUtils;
import app.logging.Logger2;
import app.belrivik.MusicPkgFlagUtils;
import app.draderex.PersonFmMode;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.recommend.RecommendPrefs;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.player.queuelist.queueinfo.CollectionQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.PlayListQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RankQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class AudioClimaxSelectSongUtils {

    /**
     * 判断该song是否可以在选歌模式
     */
    public static boolean isClimaxSongAllowed(KGTalleRel wrapper) {
        // Each proxied method returns the proxy's boxed result directly, so that result must match
        // the method's return type or the cast throws.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 256684426230811L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // These checks run in order and return at the first failure: the mode is off, then the
        // user is not logged in. A song can pass only inside the package-fee, non-album branch
        // below; any other song ends at the final false.
        if (!FeeSupportServerUtils.isClimaxModeActive()) {
            return false;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        // Past this point the wrapper is dereferenced, so a null wrapper throws here once the mode
        // is active and the user is logged in.
        if (MusicPkgFlagUtils.isPkgFeeNeeded(wrapper.getMusicTransParam()) && !BelriVikUtils.isAlbumType(wrapper.getBelriVikType2())) {
            if (FeeSupportServerUtils.isSupportedFeature()) {
                return true;
            }

            if (FeeSupportServerUtils.setClimaxEnabled(false)) {
                return true;
            }

            // When the package fee is already available, the answer comes only from
            // ObleVelUtils.isWithinLimit for the mix id, and the authorization, block, audiobook
            // and listen-limit checks below are skipped.
            if (MusicPkgFlagUtils.isPkgFeeAvailable(wrapper.getMusicTransParam())) {
                return ObleVelUtils.isWithinLimit(wrapper.getMixId());
            }
            if (TextUtils.isEmpty(ObleVelAuthUtils.getUserAuthorization())) {
                return false;
            }
            if (ObleVelUtils.isObleVelBlocked()) {
                return false;
            }
            //检查下是否有听书标记
            if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                return false;
            }
            //检查下是否已触达听
            if (LanleLixChecker.isMixWrapperLimited(wrapper)) {
                return false;
            }
            // The default max count acts as a mode switch. Modes 2 and 12 check validity for the
            // mix id. Mode 3 checks the remaining days for the song's id, unless isNotByDayCount
            // is true for its listen-part info. Every other value falls through to false.
            int mode = FeeLormeTecModeManager.getDefaultMaxCount();
            if (mode == 2 || mode == 12) {
                return ObleVelUtils.isObleVelValid(wrapper.getMixId());
            }
            if (mode == 3 &&
                    !ObleVelDaysUtils.isNotByDayCount(wrapper.getListenPartInfo())) {
                String obleVelId = ObleVelDaysUtils.getObleVelId(wrapper);
                // A song whose id reports 0 remaining days is rejected, and one reporting 1 or
                // more is allowed.
                return ObleVelDaysUtils.getObleVelByDayCountRemainingDay(obleVelId) > 0;
            }
        }
        return false;
    }

    /**
     * Returns true only when every listed player condition holds. A user click then skips the
     * personal-FM and queue checks that automatic entry must also pass.
     */
    public static boolean canEnterClimaxMode(boolean currentUserClick) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(currentUserClick), null, 256637181590040L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Running or driving avatars, the "PriribexMode" player mode, and any state reported by
        // the repeat, preparing, buffering, playing, WelbeRex or playback-active checks all block
        // entry.
        if (FeatureFlags.isBaseEnabled() && PlayerCachePool.getCurrentAvatarType() != AvatarUtils.AvatarType.Run && PlayerCachePool.getCurrentAvatarType() != AvatarUtils.AvatarType.DRIVE && !"PriribexMode".equals(PlayerCachePool.playerMode) && !PlaybackServiceUtil.isRepeatOn2() && !PlaybackServiceUtil.isPreparing2() && !PlaybackServiceUtil.isBuffering3() && !PlaybackServiceUtil.isPlaying3() && !WelbeRexComUtils.isWelbeRexActive() && !PlaybackServiceUtil.isPlaybackActive2()) {
            if (currentUserClick) {
                return true;
            }
            PersonFmMode ins = PersonFmMode.INSTANCE;
            // Automatic entry is refused while the new personal FM is playing in personal mode 1.
            if (ins.isPlayingNewPersonFm() && ins.getPersonalMode() == 1) {
                return false;
            }
            // Automatic entry needs a non-empty queue.
            return PlaybackServiceUtil.getQueueIndex2() > 0 && !PlaybackServiceUtil.isFeatureAvailable() && !PlaybackServiceUtil.isOnlinePlaybackActive();
        }
        return false;
    }

    /**
     * Lowers the music stream by one step when it sits exactly at its maximum, and leaves it alone
     * at any lower level. For example, a maximum of 15 with a current level of 15 calls
     * setSystemVolume(14).
     */
    public static void checkMaxVolume() {
        // The body runs when the proxy switch is absent or the proxy does not support the call,
        // which is the inverted form of the early-return check used by the value-returning
        // methods.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 256731670871582L).isSupported) {
            int currentVolume = SystemUtils.getCurrentMusicVolume(AppState.getContext());
            int maxVolume = SystemUtils.getMaxMusicVolume(AppState.getContext());
            if (currentVolume == maxVolume) {
                setSystemVolume(maxVolume - 1);
                // The volume is read again after the change, so the log and the report carry the
                // level actually reached rather than the requested one.
                int currentVolume2 = SystemUtils.getCurrentMusicVolume(AppState.getContext());
                Logger2.logForce("AudioClimaxSelectSongUtils", "checkMaxVolume maxVolume:" + maxVolume + ",curVolume:" + currentVolume2);
                ERM.getInstance().report(11951476, 2, "1:" + maxVolume + ",2:" + currentVolume2);
                // Other parts of the app can refresh a volume progress display through this
                // broadcast, since the change was made programmatically.
                BroadcastUtils.sendBroadcast(new Intent("android.media.refresh_volume_progress"));
            }
        }
    }

    /**
     * Starts climax mode for the given selection. The info object is filled in before it is stored
     * and posted, so FeeSupportServerUtils and EventBus subscribers receive the completed
     * collection id.
     */
    public static void playClimaxSong(AudioClimaxSelectSongInfo selectSongInfo) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(selectSongInfo, null, 256662951393822L).isSupported) {
            // The podcast-classic avatar does not support this mode. The user sees a toast and no
            // state changes.
            if (PlayerCachePool.isPodClassicAvatar()) {
                ToastUtil.show("当前播放器暂不支持该功能");
                return;
            }
            // The trace carries the collection id only when the source is 8. It is captured before
            // the fallback below can fill the id in.
            String ivar1 = selectSongInfo.getSource() == 8 ? selectSongInfo.getGlobalCollectionId() : "";
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.ENTER_CLIMAX_MODE).setSvar1(String.valueOf(selectSongInfo.getSource())).setIvar1(ivar1));
            if (TextUtils.isEmpty(selectSongInfo.getGlobalCollectionId())) {
                // A selection without a collection id takes the id of the queue now playing, which
                // may still be null when no queue info exists.
                selectSongInfo.setGlobalCollectionId(getCurrentQueueId());
            }
            FeeSupportServerUtils.setAudioClimaxSelectSong(selectSongInfo);
            EventBus.getDefault().post(new ClimaxSelectSongEvent(selectSongInfo, 6));
            // The personal-FM climax flag is set to 1 for every source except 17; setClimaxMode
            // clears it back to 0.
            if (PersonFmMode.INSTANCE.isPlayingNewPersonFm() && selectSongInfo.getSource() != 17) {
                RecommendPrefs.getInstance().putInt("KEY_PERSONFM_CLIMA", 1);
            }
            if (PlaybackServiceUtil.isRemoteEnabled()) {
                // Remote mode is reset to 0 and, while the service runs, the current index is set
                // to 0, both after the selection has been stored and announced.
                PlaybackServiceUtil.setRemoteMode2(0);
            }
            if (PlaybackServiceUtil.isServiceRunning()) {
                PlaybackServiceUtil.setCurrentIndex(0);
            }
        }
    }

    /**
     * Enters long-press climax mode with a selection of source 9, unless isFreeTrialAvailable
     * already reports true, which is taken to mean that mode is active.
     */
    public static void enterLongPressClimaxMode() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 256675836296217L).isSupported) {
            if (FeeSupportServerUtils.isFreeTrialAvailable()) {
                // Both branches return. The debug flag only decides whether the early exit is
                // logged.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdPlay", "AudioClimax already in LongPressMode enterLongPressClimaxMode return...");
                    return;
                }
                return;
            }
            PlayerLogger.logSimple("ThirdPlay", "enterLongPressClimaxMode...");
            FeeSupportServerUtils.setAudioClimaxSelectSong(new AudioClimaxSelectSongInfo(9));
        }
    }

    /**
     * Exits climax mode with reason code 4.
     */
    public static void setDefaultClimaxMode() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 256667246361119L).isSupported) {
            setClimaxMode(4);
        }
    }

    /**
     * Exits climax mode with the reason code fo, but only when the mode is active; otherwise it
     * does nothing. The code is reported in the exit trace and passed on to FeeSupportServerUtils
     * and EventBus subscribers.
     */
    public static void setClimaxMode(int fo) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(fo, null, 256671541328920L).isSupported) {
            if (FeeSupportServerUtils.isClimaxModeActive()) {
                // The play statistic reads the stored selection, so it is sent before
                // exitAudioClimaxSelectSong is called further down.
                reportClimaxStat(PlaybackServiceUtil.getCurrentWrapper());
                String fo2 = String.valueOf(fo);
                String ivar1 = "";
                // Reason 5 is reported as 4 in the trace, while the real code 5 is still passed to
                // the exit call and the event. For reason 8 the trace also carries the stored
                // selection's collection id, or an empty string if none is stored.
                if (fo == 5) {
                    fo2 = String.valueOf(4);
                } else if (fo == 8) {
                    AudioClimaxSelectSongInfo audioClimaxSelectSongInfo = FeeSupportServerUtils.getAudioClimaxSelectSong();
                    if (audioClimaxSelectSongInfo != null) {
                        ivar1 = audioClimaxSelectSongInfo.getGlobalCollectionId();
                    }
                }
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.EXIT_CLIMAX_MODE).setSvar1(fo2).setIvar1(ivar1));
                PlaybackServiceUtil.clearQueueInfo();
                FeeSupportServerUtils.exitAudioClimaxSelectSong(fo);
                PlayerCachePool.setIsAudioClimax(false);
                // A null selection in the event signals exit, and the reason code travels with it.
                EventBus.getDefault().post(new ClimaxSelectSongEvent((AudioClimaxSelectSongInfo) null, fo));
                if (PersonFmMode.INSTANCE.isPlayingNewPersonFm()) {
                    RecommendPrefs.getInstance().putInt("KEY_PERSONFM_CLIMA", 0);
                }
            }
        }
    }

    /**
     * Runs the long-press exit on the TaskExecutor instead of the calling thread, so the caller
     * does not wait for it.
     */
    public static void exitLongPressClimaxModeAsync() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 256680131263514L).isSupported) {
            TaskExecutor.getInstance().execute(AudioClimaxSelectSongUtils::exitLongPressClimaxMode);
        }
    }

    /**
     * Null-safe accessor: a null wrapper or a wrapper without climax info both yield null.
     */
    public static AudioClimaxExtraInfo getClimaxExtraInfo(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 256650066491931L);
            if (proxyResult.isSupported) {
                return (AudioClimaxExtraInfo) proxyResult.result;
            }
        }
        if (wrapper == null || wrapper.getClimaxInfo() == null) {
            return null;
        }
        return wrapper.getClimaxInfo();
    }

    /**
     * Resolves an id for the current queue. Typed queue info wins first, in the order collection
     * id, rank id, playlist collection id. Next, link sources 1001, 1007, 1005 and 1042 return
     * their own number as a string. Otherwise the mix list id is returned, unless the first queued
     * wrapper carries a non-empty source id.
     */
    public static String getCurrentQueueId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 256727375904285L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        QueueInfoEntity queueInfoEntity = RecentQueueUtil.getCurQueueInfo();
        if (queueInfoEntity == null) {
            return null;
        }
        if (queueInfoEntity instanceof CollectionQueueInfo) {
            return ((CollectionQueueInfo) queueInfoEntity).globalCollectionId;
        }
        if (queueInfoEntity instanceof RankQueueInfo) {
            // For example, a rank queue with rankId 23 yields "23".
            return String.valueOf(((RankQueueInfo) queueInfoEntity).rankId);
        }
        if (queueInfoEntity instanceof PlayListQueueInfo) {
            return String.valueOf(((PlayListQueueInfo) queueInfoEntity).globalCollectionId);
        }
        int i2 = queueInfoEntity.musicLinkSource;
        if (i2 == 1001) {
            return String.valueOf(1001);
        }
        if (i2 == 1007) {
            return String.valueOf(1007);
        }
        if (i2 == 1005) {
            return String.valueOf(1005);
        }
        if (i2 == 1042) {
            return String.valueOf(1042);
        }
        String id = queueInfoEntity.mixListId;
        KGTalleRel[] wrappers = PlaybackServiceUtil.getQueueWrappers2();
        if (wrappers == null || wrappers.length == 0) {
            return id;
        }
        // Only the queue's first entry is checked here, not the song at the current play position.
        KGTalleRel curWrapper = wrappers[0];
        if (curWrapper == null || curWrapper.getMusic() == null || curWrapper.getExtraInfo() == null || TextUtils.isEmpty(curWrapper.getExtraInfo().sourceId)) {
            return id;
        }
        return curWrapper.getExtraInfo().sourceId;
    }

    /**
     * Mirrors enterLongPressClimaxMode. It exits with code 9 only when isFreeTrialAvailable
     * reports the long-press mode as active, and otherwise returns without changes.
     */
    private static void exitLongPressClimaxMode() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 256761735643165L).isSupported) {
            if (!FeeSupportServerUtils.isFreeTrialAvailable()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdPlay", "AudioClimax not in LongPressMode exit return...");
                    return;
                }
                return;
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("ThirdPlay", "exitLongPressClimaxMode start...");
            }
            FeeSupportServerUtils.exitAudioClimaxSelectSong(9);
            PlayerLogger.logSimple("ThirdPlay", "exitLongPressClimaxMode success...");
        }
    }

    /**
     * True only when the info is present, its listen-climax flag is set and climax mode is active.
     */
    public static boolean isClimaxInfoActive(AudioClimaxExtraInfo climaxExtraInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(climaxExtraInfo, null, 256654361459228L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return climaxExtraInfo != null && climaxExtraInfo.isListenClimax() && FeeSupportServerUtils.isClimaxModeActive();
    }

    /**
     * Decides whether the song counts as free for climax use. The wrapper must be non-null.
     */
    public static boolean checkClimaxFee(KGTalleRel wrapper, boolean selectClimaxMode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, Boolean.valueOf(selectClimaxMode), null, 256757440675868L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // When the climax policy flag is disabled, a selection-mode check fails at once, before
        // any fee state is read.
        if (FeatureFlags.isClimaxPolicyDisabled() && selectClimaxMode) {
            return false;
        }
        // A cached free state of true returns immediately. A null or false state triggers a fee
        // request, and the state is then read again.
        Boolean isFree = MusicPkgFeeUtilsV3.resolveFreeState(wrapper.getMusicTransParam());
        if (isFree != null && isFree.booleanValue()) {
            return true;
        }
        FeeManager.getInstance().createRequest(wrapper).execute(false);
        Boolean isFree2 = MusicPkgFeeUtilsV3.resolveFreeState(wrapper.getMusicTransParam());
        if (isFree2 == null || !isFree2.booleanValue()) {
            // A song that is still not free can be made free only by its audio policy marking it
            // as a red song.
            PolicyEntity policyEntity = PlaybackServiceUtil.getPolicyEntity(wrapper.getMixId(), wrapper.getAudioId(), wrapper.getSongDisplayName(), wrapper.getHashValueOrSq());
            if (policyEntity != null && policyEntity.isRedSong()) {
                isFree2 = true;
            }
        }
        return isFree2 != null && isFree2.booleanValue();
    }

    /**
     * Drops the wrapper's climax info. A null wrapper is ignored.
     */
    public static void clearClimaxExtraInfo(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wrapper, null, 256718785969691L).isSupported) {
            if (wrapper != null) {
                wrapper.setClimaxInfo((AudioClimaxExtraInfo) null);
            }
        }
    }

    /**
     * Returns 1 when the pending recent-queue record plays from mode 2, 2 when this song is found
     * in that record's queue, and 0 otherwise.
     */
    public static int getQueuePositionType(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 256748850741274L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        boolean nextQueueIsSeedQueue = false;

        RecentQueueListManager.RecordEntity record = RecentQueueListManager.getInstance().getPendingRecord();
        // Mode 2 takes priority over every song check, so the result is 1 even for a null wrapper.
        if (record != null && record.playFromMode == 2)
            return 1;

        // 2: the song is found in the pending record's queue
        if (wrapper != null && wrapper.getLinkSource() == 1014 && record != null
                && record.wrappers1 != null && record.wrappers != null
                && record.wrappers1.length == record.wrappers.length) {
            for (int i = 0; i < record.wrappers.length; i++) {
                // isSameSong decides a match, and the scan stops at the first hit. Null slots are
                // skipped.
                if (record.wrappers[i] != null && record.wrappers[i].isSameSong(wrapper)) {
                    nextQueueIsSeedQueue = true;
                    break;
                }
            }
        }
        return  nextQueueIsSeedQueue ? 2 : 0;
    }

    /**
     * Returns 1 for a pending mode-2 record and 3 when the song belongs to the current queue. It
     * returns 0 for a null wrapper, missing queue info or no match.
     */
    public static int getClimaxQueueMatch(KGTalleRel currentWrapper, String ivar0) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(currentWrapper, ivar0, null, 256753145708571L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        RecentQueueListManager.RecordEntity record = RecentQueueListManager.getInstance().getPendingRecord();
        if (record != null && record.playFromMode == 2) {
            return 1;
        }
        if (currentWrapper == null) {
            return 0;
        }
        boolean current = false;
        QueueInfoEntity queueInfoEntity = RecentQueueUtil.getCurQueueInfo();
        if (queueInfoEntity == null) {
            return 0;
        }
        int i2 = queueInfoEntity.musicLinkSource;
        // Only queue link sources 1001, 1007, 1005, 1014 and 1042 can match directly, and only
        // when the wrapper's link source is the same number. For example, 1005 with 1005 returns
        // 3, while any other queue source goes on to the id checks.
        if (i2 == 1001) {
            current = String.valueOf(1001).equals(String.valueOf(currentWrapper.getLinkSource()));
        } else if (i2 == 1007) {
            current = String.valueOf(1007).equals(String.valueOf(currentWrapper.getLinkSource()));
        } else if (i2 == 1005) {
            current = String.valueOf(1005).equals(String.valueOf(currentWrapper.getLinkSource()));
        } else if (i2 == 1014) {
            current = String.valueOf(1014).equals(String.valueOf(currentWrapper.getLinkSource()));
        } else if (i2 == 1042) {
            current = String.valueOf(1042).equals(String.valueOf(currentWrapper.getLinkSource()));
        }

        if (current) {
            return 3;
        }
        // Without a source id on the song, the queue's mix list id is compared with ivar0 instead.
        if (currentWrapper.getExtraInfo() == null ||
                TextUtils.isEmpty(currentWrapper.getExtraInfo().sourceId)) {
            return TextUtils.equals(queueInfoEntity.mixListId, ivar0) ? 3 : 0;
        }
        String sourceId = currentWrapper.getExtraInfo().sourceId;

        KGTalleRel[] wrappers = PlaybackServiceUtil.getQueueWrappers2();
        if (wrappers == null || wrappers.length == 0) {
            return TextUtils.equals(queueInfoEntity.mixListId, ivar0) ? 3 : 0;
        }
        // When the queue's first entry lacks a usable source id, the comparison again falls back
        // to the mix list id against ivar0. Otherwise the two source ids must be equal.
        KGTalleRel curWrapper = wrappers[0];
        if (curWrapper == null || curWrapper.getMusic() == null ||
                curWrapper.getExtraInfo() == null
                || TextUtils.isEmpty(curWrapper.getExtraInfo().sourceId)) {
            return TextUtils.equals(queueInfoEntity.mixListId, ivar0) ? 3 : 0;
        }

        return sourceId.equals(curWrapper.getExtraInfo().sourceId) ? 3 : 0;
    }

    /**
     * Returns 1 for a pending mode-2 record and 2 when the song's non-zero rank id equals the rank
     * id of a rank queue. Every other case returns 0, including a queue that is not rank-based.
     */
    public static int getSameAlbumState(KGTalleRel curWrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(curWrapper, null, 256744555773977L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        RecentQueueListManager.RecordEntity record = RecentQueueListManager.getInstance().getPendingRecord();
        if (record != null && record.playFromMode == 2) {
            return 1;
        }

        if (curWrapper != null) {
            if (curWrapper.getRankId() != 0) {
                int rankId2 = curWrapper.getRankId();
                QueueInfoEntity queueInfoEntity = RecentQueueUtil.getCurQueueInfo();
                if (queueInfoEntity instanceof RankQueueInfo) {
                    int rankId3 = ((RankQueueInfo) queueInfoEntity).rankId;
                    if (!(rankId3 != 0 && rankId3 == rankId2)) {
                        return 0;
                    } else {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns 1 for a pending mode-2 record and 2 when the song's collection id equals that of a
     * successfully parsed collection queue. Every other case returns 0.
     */
    public static int getSameSpecialState(KGTalleRel curWrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(curWrapper, null, 256740260806680L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        RecentQueueListManager.RecordEntity record = RecentQueueListManager.getInstance().getPendingRecord();
        if (record != null && record.playFromMode == 2) {
            return 1;
        }

        if (curWrapper != null) {
            if (!TextUtils.isEmpty(curWrapper.getGlobalCollectionId())) {
                String globalCollectionId2 = curWrapper.getGlobalCollectionId();
                QueueInfoEntity queueInfoEntity = RecentQueueUtil.getCurQueueInfo();
                if (queueInfoEntity instanceof CollectionQueueInfo) {
                    CollectionQueueInfo collectionQueueInfo = (CollectionQueueInfo) queueInfoEntity;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("AudioClimaxSelectSongUtils", "sameSpecial globalCollectionId:" + globalCollectionId2 + ", curQueueInfo:" + collectionQueueInfo.globalCollectionId);
                    }
                    // A queue whose info failed to parse never matches, even if its stored id is
                    // equal.
                    return (!collectionQueueInfo.parseFailed && TextUtils.equals(collectionQueueInfo.globalCollectionId, globalCollectionId2)) ? 2 : 0;
                }
            }
        }
        return 0;
    }

    /**
     * Sets both the play-full and next-full-play flags. Climax info is created when absent and
     * written back to the wrapper, so a null info does not block the update. A null wrapper is
     * ignored.
     */
    public static void markClimaxEnabled(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wrapper, null, 256705901067800L).isSupported) {
            if (wrapper != null) {
                AudioClimaxExtraInfo audioClimaxExtraInfo = wrapper.getClimaxInfo();
                if (audioClimaxExtraInfo == null) {
                    audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                }
                audioClimaxExtraInfo.setPlayFull(true);
                audioClimaxExtraInfo.setNextFullPlay(true);
                wrapper.setClimaxInfo(audioClimaxExtraInfo);
            }
        }
    }

    /**
     * Same create-if-absent pattern as markClimaxEnabled, but only next-full-play is set.
     */
    public static void markClimaxSelected(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wrapper, null, 256701606099999L).isSupported) {
            if (wrapper != null) {
                AudioClimaxExtraInfo audioClimaxExtraInfo = wrapper.getClimaxInfo();
                if (audioClimaxExtraInfo == null) {
                    audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                }
                audioClimaxExtraInfo.setNextFullPlay(true);
                wrapper.setClimaxInfo(audioClimaxExtraInfo);
            }
        }
    }

    /**
     * Clears the listen-climax flag, which makes isClimaxInfoActive return false for this song.
     * Missing info is created first.
     */
    public static void unmarkClimax(KGTalleRel currentWrapper) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(currentWrapper, null, 256710196035097L).isSupported) {
            if (currentWrapper != null) {
                AudioClimaxExtraInfo audioClimaxExtraInfo = currentWrapper.getClimaxInfo();
                if (audioClimaxExtraInfo == null) {
                    audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                }
                audioClimaxExtraInfo.setListenClimax(false);
                currentWrapper.setClimaxInfo(audioClimaxExtraInfo);
            }
        }
    }

    /**
     * Any Throwable from the volume change is caught and logged with its stack trace, so callers
     * such as checkMaxVolume never see a failure. The current level is logged before the change.
     */
    public static void setSystemVolume(int volume) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(volume, null, 256735965838879L).isSupported) {
            try {
                Logger2.logForce("AudioClimaxSelectSongUtils", "setVolume volume:" + volume + ",curVolume:" + SystemUtils.getCurrentMusicVolume(AppState.getContext()));
                MusicFileQualityUtils.setSystemVolume(volume);
            } catch (Throwable th) {
                Logger2.logAdaptiveWarn("AudioClimaxSelectSongUtils", "setVolume volume:" + volume + "," + Log.getStackTraceString(th));
            }
        }
    }

    /**
     * Sends a played statistic only when a selection is stored and the wrapper has climax info.
     * svar1 is "1" for a listened climax and "2" otherwise, and the selection's source is sent as
     * fo.
     */
    public static void reportClimaxStat(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(wrapper, null, 256697311132702L).isSupported) {
            AudioClimaxSelectSongInfo audioClimaxSelectSongInfo = FeeSupportServerUtils.getAudioClimaxSelectSong();
            if (audioClimaxSelectSongInfo != null && wrapper != null && wrapper.getClimaxInfo() != null) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.CLIMAX_SONG_PLAYED).setSvar1(wrapper.getClimaxInfo().isListenClimax() ? "1" : "2").setFo(String.valueOf(audioClimaxSelectSongInfo.getSource())).setSn(wrapper.getSongDisplayName()).setScidAlbumid(String.valueOf(wrapper.getMixId())));
            }
        }
    }

    public interface Call {}

    public interface NextCall {}
}
