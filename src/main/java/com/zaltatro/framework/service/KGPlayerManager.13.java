package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.alarm.store.AdConfig;
import app.server.header.QuaroNex;
import app.broadcast.BroadcastUtils;
import app.climax.ClimaxSelectSongManager2;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicHelper;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.audiobook.vipad.PatchAdFeeKg12Utils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.network.checkip.RoamUtils;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.mymusic.playcount.PlayCountManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.degrade.PlayConfigUtil;
import app.user.CommonEnvManager;
import app.eq.chain.SoundEffectManager;
import app.fee.quality.FeeQualityLimitedUtils;
import app.download.manager.FileManagerFacade;
import app.freeplay.VipAdConfigUtils;
import app.draderex.PersonFmMode;
import app.quarano.QuaraNoController;
import app.network5.ForbiddenTipsHelper;
import app.playback2.AudiobookListenRecorder;
import app.download.db.PlayCountDao2;
import policy.DownloadPolicy;
import app.audio.precache.NetPlayCacheManager;
import music.recenttag.RecentTagHelper;
import app.tallerel.AudioRouter;
import audio.TeFsTable;
import app.vip.ad.VipFreeAdUtils;
import app.lormetec.LorreRelVoiceTipUtils;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    public static KGPlayerManager instance;
    private static Boolean conInfoLock = new Boolean(false);
    private volatile boolean isBusy;
    private boolean autoPlayPending;
    public volatile boolean isLoading;
    private volatile String mLocalPath;
    private long currentMixId;
    private boolean completed;
    private KGTalleRel cachingWrapper;
    private String sessionKey;
    public int cachedFileId;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private IIotPlayerManager iotPlayerManager;
    private volatile KGPlayerSessionEntity sessionEntity;
    private volatile boolean errorSwitchPending;
    private EchoEngine echoEngine;
    private volatile float playbackSpeed;
    private long cacheStartTime;
    private boolean bufferCacheEnabled = false;
    private boolean isAutoNextWhenNoNetwork = false;
    private boolean stateFlag = false;
    private boolean autoPlay = true;
    private boolean autoPlayEnabled = true;
    private volatile int errorStrategy = 1;
    private int retryCount = 0;
    /**
     * Holds two listener slots. Session changes go to index 0 only.
     */
    private IKGPlayerSessionListener[] sessionListeners = new IKGPlayerSessionListener[2];
    private boolean autoStartFlag = true;
    private long bufferedPosition = 0L;
    private ReloadTimer reloadTimer = new ReloadTimer();
    private LoadInfoHelper mErrorRecord = new LoadInfoHelper();
    /**
     * These values are final, so each is fixed once the object is built.
     */
    public final int stateIdle;
    public final int statePreparing;
    public final int stateBuffering2;
    public final int modeIntro;
    public final int stateStopped;
    public final int fadeDurationMs;
    public final int stateCompleted;
    private final AtomicLong sequenceCounter;
    private final LinkedHashMap<String, Long> hashSidCache;
    public boolean debugEnabled;
    public boolean autoNext;
    private boolean hasReportedHalfway;
    private int qualityBarPosition;
    private boolean history2View;
    private volatile boolean isBusy2;
    private String lastChangeReason;
    private int savedPlayMode;
    private boolean isAdPlaying;
    private Context context;
    public WorkScheduler workScheduler;
    private DlnaPlayerManager localPlayer;

    private boolean canShowPlayError(String error) {
        // When the SwordProxy switch table is present and the proxy reports the call as supported,
        // its result is returned and the body below is skipped. The other methods here start with
        // the same check.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(error, this, 345628903753248L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "PlayErrorPause canShowMsg canUseNetService()=" + ForbiddenTipsHelper.isRoaming() + ",getAreaCode=" + CommonEnvManager.getLanguageCode());
        }
        // The download-forbidden message raises the dialog only when the app is in the foreground
        // and either not roaming or in a region type 3 to 5. In that case the play mode is
        // switched and false is returned, so the caller shows no plain message.
        if (error != null && error.contains(this.context.getString(R.string.info_play_failure_net_music_download_forbidden)) && KGSystemUtil.isAppOnForegroundDeFaultFalse() && (!ForbiddenTipsHelper.isRoaming() || RoamUtils.isRegionType3To5())) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.show.play_pause_error.dialog"));
            ERM.getInstance().reportCodeMessage(11591483, 2, ForbiddenTipsHelper.isRoaming() + ",areaCode=" + CommonEnvManager.getLanguageCode());
            ForbiddenTipsHelper.sendForbiddenBroadcast(1001);
            setPlayMode3(2);
            return false;
        }
        // In the background, showing the error depends on what the state holder allows. In the
        // foreground, any other error may be shown.
        if (!KGSystemUtil.isAppOnForegroundDeFaultFalse()) {
            return getStateHolder().isBackgroundAllowed();
        }
        return true;
    }

    private void recordPlayCount(KGTalleRel wrapper, long songDuration, long listenDuration) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(wrapper, songDuration, listenDuration, this, 343983931254305L).isSupported) {
                return;
            }
        }
        PlayCountManager playCountManager = PlayCountManager.INSTANCE;
        // With neither caliber nor sampling enabled, nothing is broadcast or recorded for this
        // play.
        if (playCountManager.isCaliberEnabled() || isSampleEnabled()) {
            Intent intent = new KGIntent("com.zaltatro.android.action.action.play_count_update");
            intent.putExtra("mixsongid", wrapper.getMixId());
            intent.putExtra("song_name", wrapper.getSongDisplayName());
            intent.putExtra("song_duration", songDuration);
            intent.putExtra("listen_duration", listenDuration);
            BroadcastUtils.sendBroadcast(intent);

            // Both settings are scaled by 1000 into the unit of listenDuration, for example 30
            // becomes 30000. The comparisons below are strict, so a listen of exactly 30000 does
            // not qualify.
            int recentMinPlays = RecentTagHelper.getRecentMinPlays() * 1000;
            int recentFrequentWindowDays = RecentTagHelper.getRecentFrequentWindowDays() * 1000;
            long sid = wrapper.getMusic().getSid();
            boolean shouldInsertHistory;
            boolean shouldInsertListen;
            boolean shouldInsertWelmeTra;
            // When caliber counting and sampling are both enabled, the caliber rules win. Sampling
            // is used only when caliber is off.
            if (playCountManager.isCaliberEnabled()) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("chc_recent_debug", "PlayCountManager.INSTANCE.isEnable");
                }
                shouldInsertListen = listenDuration > recentMinPlays;
                shouldInsertWelmeTra = listenDuration > recentFrequentWindowDays;
                // In caliber mode, a history record also needs an extra id or a positive mix id.
                // It is not enough for the play to be valid.
                shouldInsertHistory = playCountManager.isValidPlay(listenDuration, songDuration) && (wrapper.hasExtraId() || wrapper.getMixId() > 0L);
            } else if (isSampleEnabled()) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("chc_recent_debug", "isInsertRecentPlayAfterPlay");
                }
                shouldInsertListen = playCountManager.isValidPlay(listenDuration, songDuration);
                shouldInsertWelmeTra = playCountManager.isValidPlay(listenDuration, songDuration);
                shouldInsertHistory = playCountManager.isValidPlay(listenDuration, songDuration);
            } else {
                shouldInsertHistory = false;
                shouldInsertWelmeTra = false;
                shouldInsertListen = false;
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("chc_recent_debug", "shouldInsertListen: " + shouldInsertListen + ", shouldInsertWelmeTra: " + shouldInsertWelmeTra + ", shouldInsertHistory: " + shouldInsertHistory);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("isPlayEvbeVik: " + isAudioBookTrack(wrapper) + ";isPartyMode: " + isPartyMode() + "; isNeedAddToHistoryList: " + this.autoPlayEnabled + "; isSpeedListenPlaying: " + isSpeedListenMode() + ";musicId: " + sid);
            }
            // A history record is added only for a positive sid. It is also skipped for audiobook
            // tracks, speed-listen mode, local playback, party mode, or when autoPlayEnabled is
            // false.
            if (shouldInsertHistory && !isAudioBookTrack(wrapper) && this.autoPlayEnabled && !isSpeedListenMode() && !canPlayLocal() && !isPartyMode() && sid > 0L) {
                addHistoryRecord((int) sid, wrapper, wrapper.getFeeAlbumId());
                PlayCountDao2.recordPlay(wrapper.getFileMixId(), wrapper.getMixId(), true);
            }
            if (shouldInsertListen) {
                RecentTagHelper.removeRecentListen(wrapper);
            }
            if (shouldInsertWelmeTra) {
                RecentTagHelper.deleteMusicFile(wrapper);
            }
            if (listenDuration > 120000L) {
                scheduleFileTask((int) sid, wrapper.getFile());
            } else if (listenDuration > 60000L) {
                scheduleFileTask((int) sid, wrapper.getFile());
            }
        }
    }

    private int mapPlayMode(int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mode, this, 343726233212453L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Modes 27 and 29 to 31 map to themselves, 25 maps to 26 and 26 maps to 28. Every other
        // value, including 28 itself, falls back to 25. For example, mapPlayMode(28) returns 25.
        switch (mode) {
            case 25:
                return 26;
            case 26:
                return 28;
            case 27:
                return 27;
            case 29:
                return 29;
            case 30:
                return 30;
            case 31:
                return 31;
            default:
                return 25;
        }
    }

    private synchronized void stopInternal(boolean keepRefinedHash) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(keepRefinedHash, this, 343910916809248L).isSupported) {
                return;
            }
        }
        // Runs before the busy check, so the hash is cleared even when the rest of the stop is
        // skipped.
        if (!keepRefinedHash) {
            clearRefinedHash("stop");
        }
        this.mIsLoadDataSource = false;
        // Repeated calls return here while isBusy2 is set. The flag is raised before any teardown,
        // so a re-entrant call during teardown does nothing more. Clearing the refined hash and
        // mIsLoadDataSource above still happens on every call.
        if (this.isBusy2) {
            return;
        }
        this.isBusy2 = true;
        KGTalleRel current = this.preparedMedia;
        if (KGPlayerCacheUtil.recordDS) {
            QuaroNex.getInstance().setSourceInfo(NetPlayCacheManager.getInstance(this.context).describeCurrentSpeed());
            QuaroNex.getInstance().setCriticalInfo(NetPlayCacheManager.getInstance(this.context).describeDownSpeeds());
        }
        try {
            // CDN usage is reported only for a current media with a file. An exception from the
            // ratio calculation is swallowed, so the stop still completes.
            if (KGPlayerCacheUtil.getInstance().isCdnReportEnabled(current) && current != null && current.getFile() != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "stop fileid:" + current.getFile().getFileId());
                }
                String rangesInfo = NetPlayCacheManager.getInstance(this.context).getRangesInfo(current.getFile().getFileId());
                // When the cache manager has no range info for the file id, the file key is used
                // instead.
                if (rangesInfo == null) {
                    rangesInfo = FileManagerFacade.getFileKey(String.valueOf(current.getFile().getFileId()));
                }
                String cacheCdnInfo = KGPlayerCacheUtil.getInstance()
                        .calcCdnUseRatio(this.saveCurrentOpenSecondBufferOptimize, getCurrentPosition(), getDuration(), getFileSize(), rangesInfo,
                        AudiobookPayUtils.isAudiobookWrapper(current));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "calcCdnUseRatio cacheCdnInfo:" + cacheCdnInfo + ",rangesInfo:" + rangesInfo);
                }
                QuaroNex.getInstance().setCacheCdnInfo(cacheCdnInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        QuaroNex.getInstance().reportBufferApm(current, canPlayLocal() ? ApmDataEnum.S : ApmDataEnum.N, false, "400001");
        QuaroNex.getInstance().updatePlayState();
        addSongStatus(3);
        if (isDlnaActive()) {
            this.localPlayer.stop();
            this.localPlayer.dataSourceLoaded = false;
        }
        if (isCrossPlatformPlaying()) {
            this.crossPlatformPlayer.stop();
        }
        if (isIotActive()) {
            this.iotPlayerManager.stop();
        }
        notifyCallback(2);
        // A completed track is recorded at its full duration, and any other stop at the current
        // position.
        AudiobookListenRecorder.onStopPlay(this.preparedMedia, this.completed ? getDuration() : getCurrentPosition());
        PlayBufferCacheManager.getInstance().onMusicStop(this.preparedMedia);
        onStopPlay();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGPlayerManager", "stop end");
        }
        // The base player is stopped only when the seamless quality mode is 0. With any other mode
        // the underlying playback is left running, while the listeners and recorders above have
        // already been told of the stop.
        if (getQualitySeamlessWay() == 0) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("jamesPxy", "super.stop: " + getCurrentMediaTitle());
            }
            super.stop();
        }
        this.cachingWrapper = null;
        if (isUsingCorePlayer()) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent("KGPlayerManager", "将试听和缓存任务全部停止掉");
            }
            // With the core player, the listen and cache holders and all file jobs are cleared, so
            // no download keeps running after the stop.
            this.workScheduler.removeInstructions(3);
            FileManagerFacade.removeHolder(FileHolderFactory.listenHolder);
            FileManagerFacade.removeHolder(FileHolderFactory.cacheHolder);
            FileManagerFacade.clearAllJobs();
        }
        if (AdConfig.isGuideShown()) {
            enableEcho(false);
        }
    }

    static void setEchoEngine(KGPlayerManager manager, EchoEngine echoEngine) {
        manager.echoEngine = echoEngine;
    }

    private void notifySessionChange() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 345663263492128L).isSupported) {
                return;
            }
        }
        // Nothing is sent while no index is playing (playingIndex below 0) or when the quick
        // long-audio option is off.
        if (this.playingIndex >= 0 && PlayConfigUtil.instance.isQuickEvbeVikOpt()) {
            KGTalleRel currentMedia = getCurrentMedia();
            if (currentMedia == null) {
                return;
            }
            KGPlayerSessionEntity entity = this.sessionEntity;
            // The stored session entity is reused when present. Otherwise a fresh one is built for
            // this call only and is not kept.
            if (this.sessionEntity == null) {
                entity = new KGPlayerSessionEntity();
            }
            try {
                entity.setToken(this.playingIndex);
                entity.setState(getPlayStatus());
                entity.setTalleRel(currentMedia);
                entity.setEvbeVikMode(AudiobookPayUtils.isAudiobookType(currentMedia.getAudioType()));
                entity.setBuffering(isBuffering());
                entity.setQuality(getCurrentQuality());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jamesPxy", "notifyChange sendKGPlayerSession entity " + entity);
                }
                // Only the first listener slot is notified, and only for an entity with a music
                // wrapper. Errors are reported rather than thrown to the caller.
                if (this.sessionListeners[0] != null && entity.getTalleRel() != null) {
                    this.sessionListeners[0].onSessionChanged(entity);
                }
            } catch (Throwable th) {
                DebugLog.reportException(th);
            }
        }
    }

    private boolean isPlayerReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 343992521188899L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return checkPlayerExist();
    }

    static void setRetryCount(KGPlayerManager manager, int retryCount) {
        manager.retryCount = retryCount;
    }

    public static String getSongDisplayName(Context context, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, wrapper, null, 344220154459168L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String str = "";
        // A null wrapper yields an empty string. A wrapper that is both in file mode and in music
        // mode yields the file name followed by the track name.
        if (wrapper != null) {
            if (wrapper.isKgFileMode()) {
                str = "" + wrapper.getFile().getFileName();
            }
            if (wrapper.isMusicMode()) {
                str = str + wrapper.getMusic().getTrackName();
            }
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            // Nothing from file or track: fall back to the wrapper's display name
            str = str + ArtistMatcherHelper.simplifyArtist(wrapper.getSongDisplayName());
        }
        return str;
    }

    private void loadDataSource(KGTalleRel wrapper, boolean autoStart, long startMs, boolean switchOnError, boolean skipPersonalFm) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy5Arg(wrapper, autoStart, startMs, switchOnError, skipPersonalFm, this, 343567319420448L).isSupported) {
                return;
            }
        }
        // A null wrapper or an empty queue does not load anything. It only clears the refined hash
        // with reason "load_rejected" and reports the code at the end of the method.
        if (wrapper != null && getQueueSize() > 0) {
            PlayerLogger.logSimple("KGPlayerManager", "loadDataSource start:" + wrapper.getSongDisplayName() + ",startMs: " + startMs);
            this.reloadTimer.addLog("l1");
            updateAdInfo(true, wrapper);
            this.workScheduler.removeInstructions(30);
            boolean isAudiobook = AudiobookPayUtils.isAudiobookWrapper(wrapper);
            int reporterMode = 0;
            // A free ad for an audiobook is considered only when autoStart was requested. Only the
            // branch where the ad actually plays turns autoStart off. Every other path broadcasts
            // that no ad is needed.
            if (isAudiobook && PatchAdFeeKg12Utils.canFreePlay(wrapper) && autoStart && VipFreeAdUtils.checkPlayFreeAd(wrapper)) {
                if (isCrossPlatformPlaying()) {
                    showMessage(getResString(R.string.info_play_failure_net_music_use_cross_platformplayer));
                    VipFreeAdUtils.sendNotNeedAdsBroadcast(wrapper);
                } else if (isIotActive()) {
                    showMessage(getResString(R.string.not_support_use_iot_player));
                    VipFreeAdUtils.sendNotNeedAdsBroadcast(wrapper);
                } else if (DownloadPolicy.isFreeDownloadAllowed()) {
                    VipFreeAdUtils.sendNotNeedAdsBroadcast(wrapper);
                } else if (!VipAdConfigUtils.hasPassedCurrentAudio() && VipFreeAdUtils.tryPlayFreeAd(wrapper)) {
                    PlayerLogger.logSimple("KGPlayerManager", "set (autoStart = false) because evbevik vipad: " + wrapper.getSongDisplayName());
                    autoStart = false;
                } else {
                    VipFreeAdUtils.sendNotNeedAdsBroadcast(wrapper);
                }
            } else {
                VipFreeAdUtils.sendNotNeedAdsBroadcast(wrapper);
            }
            this.errorSwitchPending = switchOnError;
            // The interception flag is reset for every new load.
            this.intercepted = false;
            boolean storageUnmounted;
            // An unmounted external storage does not abort the load. The flag is passed on to
            // realLoadDataSource after the message is shown.
            if (!SystemUtils.isExternalStorageMounted2()) {
                ERM.getInstance().reportCode(11851859, 1);
                showMessage(getResString(R.string.info_play_failure_external_storage_unmount));
                storageUnmounted = true;
            } else {
                storageUnmounted = false;
            }
            if (canPlayLocal()) {
                if (this.getPlayer() != null && (this.getPlayer() instanceof DualPlayer)) {
                    AudioRouter.getInstance().attachReceiver(((DualPlayer) this.getPlayer()).getMainPlayer());
                }
            } else if (this.getPlayer() != null && (this.getPlayer() instanceof DualPlayer)) {
                AudioRouter.getInstance().detachReceiver(((DualPlayer) this.getPlayer()).getMainPlayer());
            }
            if (this.getPlayer() == null) {
                ERM.getInstance().reportCodeOnly(11227753);
            } else if (!(this.getPlayer() instanceof DualPlayer)) {
                ERM.getInstance().reportCodeOnly(11309669);
            }
            this.reloadTimer.addLog("l2");
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("PrepareMonitor_stop()");
            }
            // Stop and reset are skipped only when the user chose the quality and a seamless
            // quality mode (greater than 0) is active. This matches stopInternal, which leaves the
            // base player running whenever the seamless mode is non-zero.
            if (!wrapper.isUserSelQualityFlag() || getQualitySeamlessWay() <= 0) {
                // The refined hash is kept only when reloading the same mix id (matching
                // currentMixId) at standard quality. Any other reload clears it inside
                // stopInternal.
                stopInternal(wrapper.getMixId() == this.currentMixId && wrapper.getFileQuality() == AudioQuality.QUALITY_STANDARD.getType());
                reset();
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.stopTiming("PrepareMonitor_stop()");
            }
            this.mLocalPath = null;
            this.reloadTimer.addLog("l3");
            // Busy is raised only while a previously prepared media is still not ready.
            if (this.preparedMedia != null && !isReady()) {
                setBusy(true);
            }
            if (!skipPersonalFm) {
                PersonFmMode personFmMode = PersonFmMode.INSTANCE;
                if (personFmMode.isPlayingNewPersonFm()) {
                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.startTiming("PrepareMonitor_猜你喜欢业务");
                    }
                    if (DefaultPrefs.getInstance().getPersonalFmMode() == 1282 && wrapper.getHashValue2() != null) {
                        KGMusic music = wrapper.getMusic();
                        if (music != null) {
                            ExtraInfo extraInfo = music.getExtraInfo();
                            // A wrapper goes to the climax selector when its climax is missing
                            // (climaxStart below 0) or ends at or before 5000.
                            if ((extraInfo.climaxStart < 0 || extraInfo.climaxEnd <= 5000) && personFmMode.isPlayingNewPersonFm() && DefaultPrefs.getInstance().getPersonalFmMode() == 1282
                                    && personFmMode.getPersonalMode() == 1) {
                                ClimaxSelectSongManager2.getInstance().prepareWrapper(wrapper);
                            }
                        }
                        // The climax start overrides the requested start position only with
                        // debugEnabled set and autoNext cleared. A negative climaxStart means
                        // playback starts at 0.
                        if (wrapper.getMusic() != null && wrapper.getMusic().getExtraInfo() != null && this.debugEnabled && !this.autoNext) {
                            startMs = wrapper.getMusic().getExtraInfo().climaxStart;
                            if (startMs < 0L) {
                                startMs = 0L;
                            }
                        }
                    }
                    if (DradeRexHelper.isDradeRexEnabled()) {
                        TrackerInfo.attachTracker(wrapper);
                    }
                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.stopTiming("PrepareMonitor_猜你喜欢业务");
                    }
                }
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("PrepareMonitor_FeePrivilegeLimitedUtils");
            }
            if (!isSortMode() && (wrapper.getPlayCallback() == null || !wrapper.getPlayCallback().isValid())
                    && !SongQualityKeeper.getInstance().isAutoDowngradeMusic(this.preparedMedia)) {
                FeeQualityLimitedUtils.checkAndResetQuality();
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.stopTiming("PrepareMonitor_FeePrivilegeLimitedUtils");
            }
            // Per-song flags are reset before the load, so values left over from the previous
            // track cannot leak into this one.
            wrapper.setListenPartPlayFlag(false);
            this.bufferCacheEnabled = false;
            this.isAutoNextWhenNoNetwork = false;
            if (DebugLog.anyLogEnabled) {
                this.reloadTimer.addLog("l4");
            }
            // The prepared media is captured before realLoadDataSource runs. The async task
            // therefore works on the value held at this point, not on the one being loaded.
            KGTalleRel current = this.preparedMedia;
            KGPlayerManager manager = this;
            getThreadPool().execute(() -> manager.handleLoadAsync(current));
            this.autoPlayPending = false;
            MusicMagicChain.getInstance().onSongStart(wrapper);
            MusicMagicHelper.getInstance().updateSong(wrapper);
            SoundEffectManager.getInstance().applyForSong(wrapper);
            LorreRelVoiceTipUtils.pauseVoice();
            // The reporter mode becomes 1 for any playing index other than 0, and stays 0 only at
            // index 0.
            this.mErrorRecord.initReporter(this.playingIndex != 0 ? 1 : reporterMode);
            this.reloadTimer.markLoaded();
            QuaroNex.getInstance().loadDataSourceEntry(wrapper);
            realLoadDataSource(wrapper, autoStart, storageUnmounted, startMs, 0L, skipPersonalFm);
            QuaraNoController.getInstance().onTrackPlayed(wrapper.getMixId());
            // The blue-bar flag is set once, on the first load that auto-starts. It is never
            // cleared here.
            if (autoStart && !SettingPrefs.getInstance().hasStrenFeeV3BlueBarShown()) {
                SettingPrefs.getInstance().setStrenFeeV3BlueBarShown(true);
            }
            return;
        }
        clearRefinedHash("load_rejected");
        ERM.getInstance().reportCode(11600063, 100);
    }

    private boolean handlePlayerError() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344559456880167L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int streamStatus = getPlayer().getStreamStatus();
        int streamErrorCode = getPlayer().getStreamErrorCode();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGPlayerManager", "AudioPlayerStatus kgPlayer.getStreamStatus() = " + streamStatus + ", kgPlayer.getStreamErrorCode() = " + streamErrorCode);
        }
        // Only stream statuses 3, 4 and 5 are inspected, and only error codes 109, 116 and 118
        // count as handled. Any other combination returns false and is left to the caller.
        if (streamStatus == 3 || streamStatus == 4 || streamStatus == 5) {
            if (streamErrorCode == 109) {
                // For code 109, an offline device gets a timeout trace, and a blocked-traffic
                // device gets the traffic-protection broadcast. If the device is online and
                // traffic is allowed, only the APM report below is made, yet true is still
                // returned.
                if (!NetworkUtils.isNetworkConnected(this.context)) {
                    PlayErrorInfo playErrorInfo = new PlayErrorInfo();
                    playErrorInfo.setErrorSource(this.context.getString(R.string.info_play_failure_net_music_download_timeout));
                    playErrorInfo.setErrorCode(PlayErrorInfo.ERROR_NET_TIMEOUT);
                    reportTraceError(this.preparedMedia, 12, -1);
                } else if (!NetworkUtils.isTrafficAllowed(this.context)) {
                    handleScreenOff();
                    Intent intent = new Intent("com.zaltatro.android.action.traffic.protection");
                    intent.putExtra("from", "player");
                    sendBroadcast(intent);
                }
                QuaroNex.getInstance().onPlayError(TeFsTable.TeFsEntry.ErrorCode_1022.getValue(), streamStatus, streamErrorCode);
                return true;
            }
            if (streamErrorCode == 116) {
                QuaroNex.getInstance().onPlayError(TeFsTable.TeFsEntry.ErrorCode_1024.getValue(), streamStatus, streamErrorCode);
                handleScreenOff();
                Intent playErrorPauseIntent = new Intent("com.zaltatro.android.action.show_offline_dialog");
                playErrorPauseIntent.putExtra("from", "player");
                sendBroadcast(playErrorPauseIntent);
                return true;
            }
            if (streamErrorCode == 118) {
                QuaroNex.getInstance().onPlayError(TeFsTable.TeFsEntry.ErrorCode_1013.getValue(), streamStatus, streamErrorCode);
                handleScreenOff();
                Intent playErrorPauseIntent2 = new Intent("com.zaltatro.android.action.traffic.protection");
                playErrorPauseIntent2.putExtra("from", "player");
                sendBroadcast(playErrorPauseIntent2);
                return true;
            }
        }
        return false;
    }

    private void setPlayMode4(int mode) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(mode, this, 344705485770785L).isSupported) {
                return;
            }
        }
        // Setting the mode that is already active returns early. A repeated call therefore cannot
        // overwrite the saved previous mode with the temporary one.
        if (mode == this.playQueue.getPlayMode()) {
            return;
        }
        this.savedPlayMode = this.playQueue.getPlayMode();
        DebugLog.logErrorPair("playmode", "play mode temp current: " + this.savedPlayMode);
        this.playQueue.setPlayMode(mode);
        DebugLog.logErrorPair("playmode", "play mode temp set: " + mode);
    }

    public String getIotPlayerInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 343756297984036L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        IIotPlayerManager iotManager = this.iotPlayerManager;
        // Without an IoT manager the path is an empty string, never null.
        if (iotManager == null) {
            return "";
        }
        return iotManager.getCurrentPath();
    }

    public void cancelUserSelectedQuality(boolean keepCurrentQuality) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(keepCurrentQuality, this, 343880852037665L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "cancelUserSelQuality, backup=" + keepCurrentQuality);
        }
        List<KGTalleRel> queueList = getQueueList();
        // With a null or empty queue nothing changes, and the user-selected quality flag is left
        // as it was.
        if (!CollectionUtil.isEmpty(queueList)) {
            setUserSelectedQuality(false);
            for (KGTalleRel next : queueList) {
                next.cancelUserSelQualityIf(keepCurrentQuality);
            }
            // The queue is saved once after every wrapper has been updated, not once per wrapper.
            scheduleSaveQueue();
        }
    }

}
