package com.zaltatro.framework.service;

import ads.StickAdManager;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;

import app.aivoice.clip.AiChangeVoiceHelper;
import app.aivoice.clip.QualityFlags;
import app.server.header.QuaroNex;
import app.context2.AppState;
import app.playback2.AudiobookListenRecorder;
import app.broadcast.BroadcastUtils;
import app.climax.ClimaxSelectSongManager2;
import app.user.CommonEnvManager;
import app.fee.cache.FeeCacheExpirationManager;
import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate2;
import app.json.util.ValreNixLauncher;
import app.misc2.PersonFmQueue;
import app.braleren.ObleVelUtils;
import app.freemode2.ObleVelInterruptionHelper;
import app.freemode2.GlobalModeHelper;
import app.evbevik.EvbeVikSkipPrefs;
import app.audio2.MultiTrackUtils;
import app.peldalor.PlaybackPaymentState;
import app.draderex.PersonFmMode;
import app.degrade.PlayConfigUtil;
import playcontrol.AutoPlayInterceptor;
import playerror.PlayErrorCodes;
import app.valrovel.YinwenAlbumManager;
import app.stats.EasyTraceReporter;
import app.download6.StreamUrlInfo;

import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.eq.multitrack.MultiTrackManager;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicData;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.app.player.aichangvoice.ClipExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.syncplayer.PartyManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.lyric.LyricQualityHelper;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.audiobook.listenpart.LBookLorreRelPartUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.limited.LanleLixUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PreDecodePlayBiUtil;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SpatialAudioManager;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

/**
 * Queue player for KGTalleRel songs. realLoadDataSource turns one queue item into an opened
 * data source or a pending network fetch.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction,
        PlaybackCommonVariable {
    public static KGPlayerManager instance;
    public static long lastFileId;
    private boolean isMuted;
    private boolean autoPlayPending;
    private long lastPositionMs;
    private volatile long currentPositionMs;
    private String audioFormat;
    private volatile String mLocalPath;
    private boolean fromCache;
    private long lastPlayTime;
    private String cachedTrackInfo;
    private int lastMixId;
    private long currentMixId;
    private long lastCheckedMixId;
    private String loadedSongName;
    private boolean isPreloading;
    public int mSeekCount;
    private String refinedHash;
    private int nextCacheCount;
    private int errorCount;
    private KGPlayerManagerCallBack playerCallBack;
    private String currentUrl;
    public int bufferSizeOption;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private long endPositionMs;
    private long startPositionMs;
    private long fadeOutPosition;
    private long fadeInEndMs;
    private boolean isReloading;
    private long lastDeniedMixId;
    private String lastSongName;
    private volatile int playState;
    public int cachedFileId;
    private ExecutorService executor;
    private volatile boolean errorSwitchPending;
    public boolean isAutoNextWhenNoNetwork;
    protected boolean fadeEnabled;
    private volatile float playbackSpeed;
    private boolean isPlayPending = false;
    private boolean bufferCacheEnabled = false;
    private boolean playingFromNetwork = false;
    private boolean autoPlayEnabled = true;
    private boolean isLocalPlaying = false;
    private int qualityType = AudioQuality.QUALITY_NONE.getType();
    private boolean forceLocal = false;
    private boolean playWhenReady = true;
    private volatile int playMode = 1;
    private String currentPath2 = "";
    public long lastPlayedMixId = -1L;
    private PlayerListener listener = new PlayerListener(this);
    private volatile float volumeFactor = 1.0F;
    private ReloadTimer reloadTimer = new ReloadTimer();
    public volatile boolean isDataPending = false;
    PersonFmQueue currentRequest = null;
    private PlayQueue.OnQueueChangeListener queueChangeListener;
    public final int maxQueueSize;
    public final int minIntervalMs;
    public final int sampleRate;
    public final int maxCacheSize;
    public final int bufferSizeA;
    public final int statePreparing;
    public final int statePlaying;
    public final int retryLimit;
    private int featureRequestCount;
    private boolean hasForceMade;
    protected boolean flagLocked;
    private boolean isAutoNext;
    private ArrayList<KGTalleRel> pendingQueue;
    private final ArrayList<KGTalleRel> pendingMusics;
    private final Object cacheLock;
    public boolean hasReportedHalfway;
    private boolean hasCloudSync;
    private long lastBufferTimestamp;
    private int magicBarPosition;
    private boolean isAutoNextPending;
    private Timer progressTimer;
    private int errorRetryCount;
    private volatile boolean isBusy2;
    public boolean autoNext;
    private boolean isDlanPlayStand;
    private EchoEngine.OnEchoEngineListener echoEngineListener;
    private long lastSwitchTime;
    private final List<SongStatus> historyList;
    private final Object listenerLock;
    private boolean hasStarted;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private final int mMaxErrorCount;
    private Context context;
    public BackgroundWorker workScheduler;
    private final IPlaybackEvent playbackEvent;
    private DlnaPlayerManager localPlayer;
    private PlayStream kgPlayer2;
    private AudioFocusHelper2 audioFocusHelper;

    /**
     * Holds two ints that are read only through the static getters.
     */
    private static class IntPair {
        private int first;
        private int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        static int getSecond(IntPair pair) {
            return pair.second;
        }

        static int getFirst(IntPair pair) {
            return pair.first;
        }
    }

    /**
     * Resolves the start and end positions in milliseconds for one song, then routes playback. The
     * route is a local stream, a local path, a DLNA player, or a network fetch on the thread pool.
     * Many checks return early, including fee denial, global-mode interruption, a missing file,
     * gray music and stream failure. Some of those returns leave mIsLoadDataSource unchanged.
     */
    private void realLoadDataSource(KGTalleRel wrapper, boolean autoPlay, boolean isPreDecode, long startPosition,
            long endPosition, boolean isLocalFile) {
        // Lets an installed patch take over this call.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(wrapper, autoPlay, isPreDecode, startPosition, endPosition, isLocalFile, this,
                343588794256933L).isSupported) {
            return;
        }
        // Set before any early return, so pre-decode logic sees this wrapper even when the load is
        // rejected.
        PreDecodePlayUtil.pendingMedia = wrapper;
        if (DebugLog.debugEnabled) {
            DebugLog.logWithStackTrace("KGPlayerManager_realLoadDataSource_" + startPosition, 0);
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r1");
        }
        // This is true only when the same mixId as currentMixId is reloaded at standard quality.
        // Any other load clears the refined hash, so a hash belonging to one song is never applied
        // to another. The refinement further down also requires this flag.
        boolean isHighQuality = wrapper != null && currentMixId > 0L && wrapper.getMixId() == currentMixId
                && wrapper.getFileQuality() == AudioQuality.QUALITY_STANDARD.getType();
        if (!isHighQuality) {
            clearRefinedHash("source_changed");
        }
        if (com.zaltatro.android.lyric.utils.LyricHelper2.isFeatureEnabled()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebug("KGPlayerManager", "preload_lyric_optimize on, LoadLyric in loadDataSource");
            }
            onPlayerAction("com.zaltatro.android.music.musicservicecommand.auto_change_lyr");
        }
        // Set only for auto-play loads. The global-mode interruptions, the missing-file fallback,
        // gray music and the unusable-cache check clear it again.
        if (autoPlay) {
            mIsLoadDataSource = true;
        }
        // Per-load state is reset before any step that may return early.
        forceLocal = false;
        isDataPending = false;
        lastPlayTime = 0L;
        isPreloading = false;
        WorkScheduler scheduler = workScheduler;
        if (scheduler != null) {
            // Drops any queued instruction 7 left over from the previous load.
            scheduler.removeInstructions(7);
        }
        PersonFmMode personFm = PersonFmMode.INSTANCE;
        if (personFm.isPlayingNewPersonFm()) {
            personFm.stampExtraInfoTime(wrapper);
        }
        if (isPartyMode()) {
            PartyManager.getInstance().updateSong(wrapper.getMixId(), wrapper.getHashValueOrSq(),
                    wrapper.getSongDisplayName());
        }
        // The interceptor may turn auto-play off. Every later step reads the updated value.
        if (AutoPlayInterceptor.getInstance().interceptAutoPlay(autoPlay, wrapper)) {
            autoPlay = false;
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r2");
        }
        // While an ad is showing, autoStartCandidate is always false. Only one ad flag is cleared
        // per load, showing before pending.
        if (StickAdManager.isShowing() || StickAdManager.isPending()) {
            boolean autoStartCandidate = !StickAdManager.isShowing() && autoPlay;
            PlayerLogger.info("KGPlayerManager", "in StickAd Mode");
            if (StickAdManager.shouldBlockAutoStart(autoStartCandidate, StickAdManager.isShowing())) {
                autoPlay = false;
            }
            if (StickAdManager.isShowing()) {
                StickAdManager.setShowing(false);
            } else if (StickAdManager.isPending()) {
                StickAdManager.setPending(false);
            }
        }
        boolean switchToCloud;
        // The fee check runs only for non-audiobook songs outside party mode and not in magic
        // play. The song must also need no fee check, or be limited-free, paid, or
        // recommend-limited or trial. Audiobooks and the other cases reset their listen state in
        // the else branch.
        if (!AudiobookPayUtils.isAudioBook(wrapper) && !isPartyMode()
                && (!TrackerInfo.needCheckFee(wrapper) || LanleLixUtils.isLimitedFree(wrapper)
                || PlaybackPaymentState.isPaid() || FeeRecommendLimitedPlayerDelegate2.isRecommendLimited(wrapper)
                || FeeRecommendLimitedPlayerDelegate2.isRecommendTrial(wrapper))
                && !MusicMagicUtils.isMagicPlaying(wrapper, "loadDataSource")) {
            LorreRelPartUtils.ListenPartResult result = LorreRelPartUtils.checkListenPart(wrapper, isInQueue(wrapper));
            if (ObleVelUtils.shouldStopAutoPlay(wrapper)) {
                autoPlay = false;
            }
            ObleVelUtils.markListenPart(wrapper);
            // A song that cannot be played in full, has no key name, is not a one-time share and
            // is not already a cloud song is switched to its cloud copy. Resetting the status to 0
            // skips the rejection branch below.
            if (result.status != 0 && TextUtils.isEmpty(wrapper.getFileKeyName()) && !wrapper.isSharePlayOnce()
                    && !wrapper.isCaltaBex() && CaltaBexClient.canSwitchToCloud(wrapper)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("KGPlayerManager", "不能播放&&云盘音乐，切换播放云盘音乐");
                }
                result.status = 0;
                wrapper.setPlayCaltaBex(true);
                switchToCloud = true;
            } else {
                switchToCloud = false;
            }
            if (result.status != 0 && TextUtils.isEmpty(wrapper.getFileKeyName()) && !wrapper.isSharePlayOnce()
                    && !TrackerInfo.isTrackerFile(wrapper)) {
                AudioQuality usableQuality = SEBusinessMakeFileStrategy.getInstance().getUsableQuality(wrapper);
                if (usableQuality != null) {
                    SEBusinessMakeFileStrategy.getInstance().applyQuality(wrapper, usableQuality);
                } else {
                    wrapper.setForceMakeFile(true);
                }
                // preparedMedia is set before the broadcast and onError so both see the rejected
                // wrapper. Every non-zero status ends the load here. Statuses without a dedicated
                // code fall back to the AIK code or to the generic one.
                this.preparedMedia = wrapper;
                onPlayerAction("com.zaltatro.android.music.listen_part_changed");
                int status = result.status;
                if (status == 1) {
                    onError(PlayErrorCodes.Code.ErrorCode_1029.getErrorCode(), 0);
                } else if (status == 4) {
                    onError(PlayErrorCodes.Code.ErrorCode_1033.getErrorCode(), 0);
                } else if (status == 3) {
                    onError(PlayErrorCodes.Code.ErrorCode_1032.getErrorCode(), 0);
                } else if (status == 5) {
                    onError(PlayErrorCodes.Code.ErrorCode_1034.getErrorCode(), 0);
                } else if (wrapper.isAIKInLib() && AikMusicHelper.getConfigDigits()) {
                    onError(PlayErrorCodes.Code.ErrorCode_1068.getErrorCode(), 0);
                } else {
                    onError(PlayErrorCodes.Code.ErrorCode_1030.getErrorCode(), 0);
                }
                return;
            }
        } else {
            // Audiobooks and songs outside the fee check get their listen part reset, subtype 0,
            // and interception turned off.
            if (AudiobookPayUtils.isAudioBook(wrapper)) {
                LBookLorreRelPartUtils.resetListenPart(wrapper, isLoading());
            }
            wrapper.setSubType(0);
            AutoPlayInterceptor.getInstance().setIntercepting(false);
            switchToCloud = false;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("KGPlayerManager",
                    "support realLoadDataSource autoStart:" + autoPlay + ", musicStartMs:" + startPosition);
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.startTiming("PrepareMonitor_getAudioClimax");
        }
        AudioClimaxExtraInfo climaxInfo = ClimaxSelectSongManager2.getInstance().getClimaxInfo(wrapper, startPosition);
        ClipExtraInfo clipExtraInfo = AiChangeVoiceHelper.getInstance().getClipInfo(wrapper, startPosition);
        QualityFlags.log("clipInfo:" + (clipExtraInfo == null ? "null" : clipExtraInfo.toString()));
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.stopTiming("PrepareMonitor_getAudioClimax");
        }
        if (autoPlay) {
            // Ownership is taken only after all auto-play vetoes above have run.
            acquirePlayerOwner();
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r3");
        }
        // A downloaded file is played whole, so any listen-part offset is dropped.
        if (wrapper.getKgMusic() != null && wrapper.getKgMusic().isFileDownloaded()) {
            wrapper.setHashOffsetValue(null);
            wrapper.setListenPartPlayFlag(false);
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.startTiming("PrepareMonitor_forceMakeKGFile");
        }
        // There are three cases. A play callback already made at this quality skips file making.
        // The first load updates the tracker info and sets hasForceMade. Later loads ask for a
        // forced quality, and QUALITY_NONE aborts with an error.
        if (wrapper.getPlayCallback() != null && wrapper.getPlayCallback().getQuality() == wrapper.getFileQuality()) {
            if (DebugLog.debugEnabled) {
                PlayerLogger.warn("KGPlayerManager", "hasForceMakeKGFile so fast");
            }
        } else if (hasForceMade) {
            AudioQuality usableQuality = SEBusinessMakeFileStrategy.getInstance().getForceQuality(wrapper, 2);
            if (usableQuality != null) {
                if (usableQuality == AudioQuality.QUALITY_NONE) {
                    // preparedMedia is set before onError so error handling refers to this wrapper
                    // rather than the previous one.
                    this.preparedMedia = wrapper;
                    onError(PlayErrorCodes.Code.ErrorCode_1041.getErrorCode(), 0);
                    return;
                }
                SEBusinessMakeFileStrategy.getInstance().applyQuality(wrapper, usableQuality);
                if (TrackerInfo.isTrackerFile(wrapper)) {
                    wrapper.prepareFileForPlay(hasForceMade);
                }
                if (TrackerInfo.isCacheTracker(wrapper)) {
                    wrapper.resetFileForQuality(hasForceMade);
                }
            } else {
                // In cross-platform or IoT playback the song record may not be in the database
                // yet, so it is polled before file making.
                if (isCrossPlatformPlaying() || isIotActive()) {
                    KGMusic kgMusic = wrapper.getKgMusic();
                    if (kgMusic != null && kgMusic.getMixId() > 0L) {
                        // Wait briefly for the song record to show up in the database.
                        int checkTime = 0;
                        // The loop runs with checkTime 1, 2, 3 and 4, so the database is queried
                        // at most four times. After each miss it sleeps 50 ms, which can block the
                        // calling thread for about 200 ms. An interrupt is only printed and does
                        // not end the loop.
                        while (checkTime <= 3) {
                            checkTime++;
                            KGMusic kgMusicByHashMixId = KugouSongsDao.getKgMusicByHashMixId(kgMusic.getMixId(),
                                    kgMusic.getHashValue());
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoWithStack("isUsingCrossPlatformPlayer",
                                        "checkTime=" + checkTime + ", kgMusicByHashMixId=" + kgMusicByHashMixId);
                            }
                            if (kgMusicByHashMixId != null) {
                                break;
                            }
                            try {
                                Thread.sleep(50L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                wrapper.setForceMakeFile(true);
                updateMediaTrackerInfo(wrapper, hasForceMade);
            }
        } else {
            updateMediaTrackerInfo(wrapper, false);
            hasForceMade = true;
        }
        // The refined hash replaces the file's identity. The file id is set to -1, the path is
        // cleared, a forced key is built from the refined hash and a refetch is requested. Without
        // this, the still-valid local file under the old hash would be played again.
        if (isHighQuality && !TextUtils.isEmpty(refinedHash)
                && StringUtils2.isEqual(wrapper.getFile().getFileHash(), loadedSongName)
                && FileUtil.isValidFile(wrapper.getFileLocalPath())) {
            KGFile file = wrapper.getFile();
            long staleFileId = file.getFileId();
            String stalePath = file.getFilePath();
            file.setFileId(-1L);
            file.setFilePath(null);
            file.setHashValue(refinedHash);
            file.setFileHash(refinedHash);
            file.setFileKey(KGMusic.makeForceFileKey(refinedHash));
            file.setNeedRefetch(true);
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("hmr_refined_hash",
                        "event=refined_hash_real_reject_old_cache, mixId=" + wrapper.getMixId() + ", staleFileId="
                        + staleFileId + ", stalePath=" + stalePath + ", fileHash=" + file.getFileHash() + ", newHash="
                        + refinedHash);
            }
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.stopTiming("PrepareMonitor_forceMakeKGFile");
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r4");
        }
        // The quality before this load, used for the lyric reload check at the end.
        int oldQuality = qualityType;
        qualityType = wrapper.getFileQuality();
        MusicMagicChain.getInstance().attach(wrapper);
        long magicStartTime = MusicMagicChain.getInstance().getMagicStartTime(wrapper);
        long startMs;
        // The magic start applies only when the caller passed 0. Example: a start of 0 with a
        // magic start of 42000 begins at 42000, while a start of 5000 stays at 5000.
        if (startPosition == 0L && magicStartTime > 0L) {
            startMs = magicStartTime;
        } else {
            startMs = startPosition;
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r5");
        }
        // Pre-decoded data is reused only when both its mixId and its quality match this load.
        // Otherwise the play callback and the preload data are dropped and the seamless way is
        // reset to 0, so stale pre-decoded audio cannot be attached to a different file or
        // quality.
        boolean isPreDecodeLocal = PreDecodePlayUtil.preloadData != null && wrapper.getPlayCallback() != null
                && PreDecodePlayUtil.preloadData.getMixId() == wrapper.getMixId()
                && PreDecodePlayUtil.preloadData.getQuality() == qualityType;
        if (!isPreDecodeLocal && wrapper.getPlayCallback() != null) {
            if (DebugLog.debugEnabled && PreDecodePlayUtil.preloadData != null) {
                PlayerLogger.info("KGPlayerManager",
                        "realLoad setPreDecodeData null preDecodeMixId:" + PreDecodePlayUtil.preloadData.getMixId()
                        + ",preMakeFileQuality:" + PreDecodePlayUtil.preloadData.getQuality() + ",quality:"
                        + wrapper.getFileQuality());
            } else {
                PlayerLogger.info("KGPlayerManager", "realLoad setPreDecodeData null quality:" + qualityType);
            }
            wrapper.setPlayCallback(null);
            setQualitySeamlessWay(0);
            PreDecodePlayUtil.preloadData = null;
        }
        // startPlayMs is consumed once. It is used only when no start was chosen yet, then reset
        // to 0.
        if (wrapper.getKgMusic() != null && wrapper.getKgMusic().getStartPlayMs() > 0L && startMs == 0L) {
            startMs = wrapper.getKgMusic().getStartPlayMs();
            wrapper.getKgMusic().setStartPlayMs(0L);
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.startTiming("PrepareMonitor_resetPlayerFadeInAndOut");
        }
        // Fades are reset before the listen-part and personal FM steps may enable them again.
        resetPlayerFadeInAndOut();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("log.test.testlog",
                    "222 Name: " + wrapper.getSongDisplayName() + ", mixId: " + wrapper.getMixId() + ", lastMixId: "
                    + ObleVelInterruptionHelper.getInstance().getLastMixId());
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.stopTiming("PrepareMonitor_resetPlayerFadeInAndOut");
        }
        // Listen-part windows apply only to songs that are not tracker files, not free-listen or
        // trial, and not downloaded. Every other song has its listen-part flag cleared.
        if (!TrackerInfo.isTrackerFile(wrapper) && !ObleVelUtils.isObleVelSong(wrapper)
                && !ObleVelUtils.isTrialSong(wrapper) && !isWrapperDownloaded(wrapper)) {
            if (MusicMagicUtils.isMagicQuality(wrapper.getKgMusic(), qualityType)) {
                wrapper.setListenPartPlayFlag(false);
            } else if (wrapper.getHashOffset() != null && TextUtils.isEmpty(wrapper.getFileKeyName())
                    && ObleVelUtils.supportListenPart(wrapper)) {
                // A local load already inside the window keeps its start. Free-listen audiobooks
                // start at the window end, and all others start at the window start.
                if (isLocalFile && wrapper.getHashOffset() != null && startMs > wrapper.getHashOffset().getStartMs()
                        && startMs < wrapper.getHashOffset().getEndMs()) {
                    wrapper.getHashOffset().getEndMs();
                } else if (AudiobookPayUtils.isAudioBook(wrapper) && wrapper.isObleVel()) {
                    HashOffset hashOffset = wrapper.getHashOffset();
                    if (hashOffset != null) {
                        startMs = hashOffset.getEndMs();
                    }
                } else {
                    HashOffset hashOffset = wrapper.getHashOffset();
                    if (hashOffset != null) {
                        startMs = hashOffset.getStartMs();
                    }
                }
                // Any listen-part load ends at the window end.
                endPosition = wrapper.getHashOffset().getEndMs();
                wrapper.setListenPartPlayFlag(true);
                if (!DradeRexHelper.isPlayingDradeRex()
                        && !ClimaxSelectSongManager2.getInstance().isClimaxMode()) {
                    setFadeInAndOutEnabled(true);
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("GlobalModeHelper.log",
                            "是否是云盘歌曲：" + CaltaBexClient.isCloudSong(wrapper));
                }
                HashOffset hashOffset = wrapper.getHashOffset();
                // A valid window is rejected outright when listen parts are blocked.
                if (wrapper.isListenPartPlayFlag() && hashOffset.getStartMs() >= 0L
                        && hashOffset.getEndMs() > hashOffset.getStartMs() && ValreNixLauncher.blockListenPart) {
                    onError(PlayErrorCodes.Code.ErrorCode_1030.getErrorCode(), 0);
                    return;
                }
                if (!CaltaBexClient.isCloudSong(wrapper)) {
                    PlayerLogger.info("GlobalModeHelper.log", "非云盘歌曲");
                    // In global mode the song is not loaded. The broadcast or the voice prompt is
                    // issued only when no load is in progress.
                    if (wrapper.isListenPartPlayFlag() && ObleVelInterruptionHelper.getInstance().shouldInterrupt()
                            && !isSpeedListenMode()) {
                        if (!isLoading()) {
                            PlayerLogger.info("log.test.testlog",
                                    "Name: " + wrapper.getSongDisplayName() + ", mixId: " + wrapper.getMixId()
                                    + ", lastMixId: " + ObleVelInterruptionHelper.getInstance().getLastMixId());
                            BroadcastUtils.sendBroadcast(new Intent("ACTION_MUSIC_INTERRUPT_IN_GLOBAL_MODE_V2"));
                        }
                        mIsLoadDataSource = false;
                        return;
                    }
                    if (wrapper.isListenPartPlayFlag() && GlobalModeHelper.getInstance().isInVoiceMode()
                            && !isSpeedListenMode()) {
                        PlayerLogger.info("GlobalModeHelper.log",
                                "准备播放语音, 歌曲: " + wrapper.getSongDisplayName() + ", mixId: "
                                + wrapper.getMixId());
                        if (DebugLog.debugEnabled) {
                            DebugLog.logErrorPair("GlobalModeHelper.log", "命中AB，并且有片段，不是长音频...");
                        }
                        if (!isLoading()) {
                            GlobalModeHelper.getInstance().playVoice(lastMixId, "${wrapper.getMixId()}");
                            PlayerLogger.info("GlobalModeHelper.log", "语音播放完成");
                        }
                        mIsLoadDataSource = false;
                        BroadcastUtils.sendBroadcast(new Intent("ACTION_MUSIC_INTERRUPT_IN_GLOBAL_MODE"));
                        return;
                    }
                }
            } else if (!DradeRexHelper.isPlayingDradeRex()) {
                wrapper.setListenPartPlayFlag(false);
            }
        } else {
            wrapper.setListenPartPlayFlag(false);
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r52");
        }
        if (PersonFmMode.INSTANCE.isPlayingNewPersonFm()) {
            setFadeInAndOutEnabled(true);
        }
        wrapper.setNeedCheckQuality(false);
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r6");
        }
        // File marks are reset on every load, and only the climax step below may set hasClimaxEnd
        // again.
        wrapper.getFile().setListenPartMark(false);
        wrapper.getFile().setHasClimaxEnd(false);
        wrapper.getFile().setClipMark(false);
        // Climax mode replaces the end with the climax end. The start is moved to the climax start
        // unless this is a local file already inside the range. Example: climax 60000–90000 ms
        // with a local start of 70000 keeps 70000, while a start of 95000 or 50000 becomes 60000.
        // When the climax end is 0, a local start past the climax start is kept.
        if (climaxInfo != null) {
            long climaxStartMs = climaxInfo.getStartMs();
            endPosition = climaxInfo.getEndMs();
            if (!isLocalFile || startMs <= climaxStartMs || endPosition > 0L && startMs >= endPosition) {
                startMs = climaxStartMs;
            }
            if (PlayerCacheUtil.isClimaxCacheEnabled()) {
                wrapper.getFile().setHasClimaxEnd(endPosition > 0L && endPosition > startMs);
            }
        }
        // In AI clip mode the clip range is compared against the caller's original startPosition,
        // not startMs. Starts derived above from magic, startPlayMs, listen part or climax are
        // therefore not used in this branch. Outside clip mode, or with no usable clip range,
        // startMs becomes the start.
        if (AiChangeVoiceHelper.getInstance().isClipMode() && QualityFlags.isAiClipQuality(getCurrentPlayMode())) {
            ClipExtraInfo tempClip = AiChangeVoiceHelper.getInstance().getTempClip(wrapper);
            QualityFlags.log("tempClip:" + (tempClip != null ? tempClip.toString() : "null") + "\ngetClipExtraInfo:"
                    + (clipExtraInfo != null ? clipExtraInfo.toString() : "null"));
            if (clipExtraInfo != null && clipExtraInfo.getClipRange() != null
                    && clipExtraInfo.getClipRange().getStartMs() >= 0L) {
                long clipStartMs = clipExtraInfo.getClipRange().getStartMs();
                endPosition = clipExtraInfo.getClipRange().getEndMs();
                if (startPosition <= clipStartMs || startPosition >= endPosition) {
                    startPosition = clipStartMs;
                }
            } else {
                startPosition = startMs;
            }
        } else {
            startPosition = startMs;
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r7");
        }
        boolean hasNetwork = SystemUtils.isNetworkAvailable(context);
        if ((wrapper.isListenPartPlayFlag() && (CaltaBexManager.isCloudFirst() || wrapper.isCaltaBex())
                || BelriVikUtils.isNoCopyright(wrapper.getCharge2()))
                && CaltaBexClient.hasCloudCopy(new CaltaBexQueryParamsEntity(wrapper.getAudioId(),
                wrapper.getMixId(), wrapper.getHashValueOrSq())) && hasNetwork) {
            DebugLog.logErrorPair("dpk_debug", "无版权试听歌曲 或 已设置播放云盘歌曲 -- 以云盘音乐播放");
            setPlayCaltaBex2(true);
            wrapper.setListenPartPlayFlag(false);
            wrapper.setHashOffsetValue(null);
            forceLocal = true;
            startPosition = 0L;
            switchToCloud = true;
            endPosition = 0L;
        }
        // On a non-local load, a positive getQuality() value is used as a start position in
        // milliseconds. It is then cleared with setQualityLevel(-1) so it applies to this load
        // only. In listen-part play it is only honoured inside the window. Example: window
        // 30000–60000 ms with a value of 45000 starts at 45000, while 70000 is ignored.
        if (!isLocalFile && wrapper.getQuality() > 0) {
            int seekPosition = wrapper.getQuality();
            if (wrapper.isListenPartPlayFlag()) {
                long seekPositionMs = seekPosition;
                if (seekPositionMs >= startPosition && seekPositionMs <= endPosition) {
                    startPosition = seekPositionMs;
                }
            } else {
                startPosition = seekPosition;
            }
            wrapper.setQualityLevel(-1);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("KGPlayerManager",
                    "realLoadDataSource handleMagicMusic musicStartMs:" + startPosition + ", musicEndMs:" + endPosition
                    + ", mMagicBarPosition:" + this.magicBarPosition);
        }
        // A pending magic-bar position overrides the start only when it lies strictly between
        // start and end. With an end of 0 it never applies. The field is zeroed whether or not it
        // was used, so it is consumed by this one load.
        int magicBarPosition = this.magicBarPosition;
        if (magicBarPosition > startPosition && magicBarPosition < endPosition) {
            startPosition = magicBarPosition;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebug("KGPlayerManager", "set musicStartMs to mMagicBarPosition " + startPosition);
            }
        }
        this.magicBarPosition = 0;
        // The clip position follows the same strictly-inside rule as the magic bar. It is reset to
        // -1 afterwards so a stale value cannot move a later song's start.
        long clipPosition = AiChangeVoiceHelper.getInstance().getClipPosition();
        if (clipPosition > startPosition && clipPosition < endPosition) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebug("KGPlayerManager", "set musicStartMs to mMagicBarPosition " + clipPosition);
            }
            startPosition = clipPosition;
        }
        AiChangeVoiceHelper.getInstance().setClipPosition(-1);
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r8");
        }
        // False only while following someone else's session without being the host.
        boolean isEnabledFb = !(WelbeRexComUtils.isInWelbeRex() && !WelbeRexComUtils.isFollowHost());
        // A non-local audiobook resumes from an explicit start, or else from its recorded
        // position. Resume is skipped past the listen-part limit or in AIK play.
        if (!isLocalFile && AudiobookPayUtils.isAudioBook(wrapper) && isEnabledFb) {
            long lastPosition;
            if (startPosition > 0L) {
                lastPosition = startPosition;
            } else {
                lastPosition = AudiobookListenRecorder.getLastPosition(wrapper);
            }
            boolean isExceedLimit = wrapper.isListenPartPlayFlag()
                    && lastPosition >= wrapper.getHashOffset().getLimitMs();
            if (lastPosition > 0L && !isExceedLimit && !wrapper.isAikPlayFlag()) {
                startPosition = lastPosition;
            }
            // The Yinwen sync position is consumed by resetting it to 0. When sync is disabled,
            // the start is forced to 0.
            if (YinwenAlbumManager.getInstance().isYinwenSong(wrapper)) {
                long yinwenSyncPosition = YinwenAlbumManager.getInstance().getSyncPosition();
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("mingyu.yinwenSyncPostion", "yinwenSyncPostion:::" + yinwenSyncPosition);
                }
                if (YinwenAlbumManager.getInstance().isSyncEnabled(wrapper)) {
                    if (yinwenSyncPosition >= 0L) {
                        YinwenAlbumManager.getInstance().setSyncPosition(0L);
                        startPosition = yinwenSyncPosition;
                    }
                } else {
                    startPosition = 0L;
                }
            }
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r9");
        }
        boolean isFollowPlaying = WelbeRexController.getInstance().isFollowing();
        // This skip applies to non-local audiobooks when the user is not following someone.
        // skipTime[0] is in seconds and is compared against the recorded listen position, not
        // startPosition. Example: a skip of 15 s, a recorded position of 8000 ms and a duration of
        // 300000 ms set the start to 15000. A file of 15000 ms or shorter is never skipped into.
        if (!isLocalFile && AudiobookPayUtils.isAudioBook(wrapper) && !isFollowPlaying) {
            long audioBookPosition = AudiobookListenRecorder.getLastPosition(wrapper);
            int[] skipTime = EvbeVikSkipPrefs.getInstance().getSkipTimes(wrapper.getAlbumId());
            int skipStartSec = skipTime[0];
            if (skipStartSec > 0 && skipStartSec * 1000L > audioBookPosition) {
                long duration = wrapper.getFileDuration();
                int skipSec = skipTime[0];
                if (duration > skipSec * 1000L) {
                    startPosition = skipSec * 1000L;
                }
            }
        }
        wrapper.setAikPlay(false);
        onPlayerAction("com.zaltatro.android.music.listen_part_changed");
        // For non-local loads without climax info, a non-negative resume position overrides every
        // start computed above.
        long realStartTime = !isLocalFile && wrapper.getResumePositionMs() >= 0L && climaxInfo == null
                ? wrapper.getResumePositionMs() : startPosition;
        HashOffset hashOffset = wrapper.getHashOffset();
        // The fade-in end is chosen in order of precedence. The clip start wins, then the climax
        // start, then a valid listen-part start, otherwise 0. A climax or clip start counts only
        // when the end lies beyond it.
        long partStartMs = wrapper.isListenPartPlayFlag() && hashOffset != null
                && ObleVelUtils.supportListenPart(wrapper) && hashOffset.getEndMs() > hashOffset.getStartMs()
                ? hashOffset.getStartMs() : 0L;
        long climaxStartMs = climaxInfo != null && endPosition > climaxInfo.getStartMs() ? climaxInfo.getStartMs()
                : partStartMs;
        long infoStartMs = AiChangeVoiceHelper.getInstance().isClipMode()
                && QualityFlags.isAiClipQuality(getCurrentPlayMode()) && clipExtraInfo != null
                && clipExtraInfo.getClipRange() != null && clipExtraInfo.getClipRange().getStartMs() >= 0L
                && endPosition > clipExtraInfo.getClipRange().getStartMs()
                ? clipExtraInfo.getClipRange().getStartMs() : climaxStartMs;
        QualityFlags.log("setOpen_realStartMs:" + realStartTime);
        this.startPositionMs = realStartTime;
        this.endPositionMs = endPosition;
        fadeInEndMs = infoStartMs;
        // A fade-out point is kept only when media fades are in use, otherwise it stays 0.
        if (isUseMediaFadeInAndOut) {
            fadeOutPosition = endPosition;
        } else {
            fadeOutPosition = 0L;
        }
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r14");
        }
        // The wrapper is published with its final start before any source is opened.
        super.setPlayingMedia(wrapper, autoPlay, realStartTime);
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("r15");
        }
        String fileLocalPath = wrapper.getFileLocalPath();
        QuaroNex.getInstance();
        // These buffer counters are per load and must be zeroed before onLoadStart.
        QuaroNex.bufferStartTime = 0L;
        QuaroNex.getInstance();
        QuaroNex.bufferTimePending = 0L;
        QuaroNex.getInstance();
        QuaroNex.offlineBufferCount = 0;
        reloadTimer.addLog("r2");
        QuaroNex.getInstance().onLoadStart(wrapper);
        if (canPlayLocal()) {
            QuaroNex.getInstance();
            synchronized (QuaroNex.getLock()) {
                QuaroNex.getInstance();
                QuaroNex.pendingWrapper = wrapper;
            }
        }
        audioFormat = wrapper.getExtName();
        qualityType = wrapper.getFileQuality();
        isLocalPlaying = false;
        PlayConfigUtil config;
        boolean isLocalPreloaded;
        boolean isTempOpen;
        ResInfo resourceInfo;
        // The path and local flags cached with the pre-decoded data are reused, and no ResInfo is
        // built on this path.
        if (isPreDecodeLocal && wrapper.getPlayCallback() != null && wrapper.getPlayCallback().isOpenLocalSong() != null
                && wrapper.getPlayCallback().isLocal() != null
                && (config = PlayConfigUtil.INSTANCE).isEnabled("usePreLocal")) {
            isTempOpen = wrapper.getPlayCallback().isOpenLocalSong();
            isLocalPreloaded = wrapper.getPlayCallback().isLocal();
            if (!TextUtils.isEmpty(wrapper.getPlayCallback().getPath())) {
                fileLocalPath = wrapper.getPlayCallback().getPath();
                if (DebugLog.debugEnabled) {
                    PlayerLogger.info("KGPlayerManager",
                            "realLoadDataSource getPlayerPreloadData  isOpenLocalSong use path: " + fileLocalPath);
                }
            }
            PlayerLogger.info("KGPlayerManager",
                    "realLoadDataSource getPlayerPreloadData  isOpenLocalSong:" + isTempOpen + ",isLocal: "
                    + isLocalPreloaded);
            if (!config.isEnabled("preSAutoSave") && isTempOpen && !FileUtil.isTempCache(fileLocalPath)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("KGPlayerManager", "已经预缓存的开始检测边听边存");
                }
                handleAutoDownload(wrapper);
            }
            resourceInfo = null;
        } else {
            reloadTimer.addLog("i1");
            resourceInfo = new ResInfo();
            // ResInfo is kept only when valid. A non-empty path counts as a temp open. Without a
            // path, song type 0 still counts as local.
            String curLocalPath = getLocalSongPath(wrapper, true, true, resourceInfo);
            if (!resourceInfo.isValid()) {
                resourceInfo = null;
            }
            boolean isEmptyPath = TextUtils.isEmpty(curLocalPath);
            isTempOpen = !isEmptyPath;
            if (!isEmptyPath) {
                fileLocalPath = curLocalPath;
            }
            reloadTimer.addLog("i2");
            if (!isEmptyPath) {
                isLocalPreloaded = true;
            } else {
                isLocalPreloaded = wrapper.getSongType() == 0;
            }
        }
        StringBuilder builder = new StringBuilder().append("realLoadDataSource:").append(wrapper.getSongDisplayName())
                .append(",quality:").append(wrapper.getFileQuality()).append(",userSel:")
                .append(wrapper.getUserSelQualityLevel()).append(",extName:").append(audioFormat).append(",isLocal:")
                .append(isLocalPreloaded).append(",isOpenLocal:").append(isTempOpen).append(",isPreDecode:")
                .append(isPreDecodeLocal).append(",autoStart:").append(autoPlay).append(",media:").append(isPreDecode)
                .append(",duration:");
        // This is a final snapshot of autoPlay after every veto above. The Runnables and
        // setAutoPlay below use it because the parameter itself is reassigned and cannot be
        // captured.
        boolean autoStartCopy = autoPlay;
        PlayerLogger.info("KGPlayerManager",
                builder.append(wrapper.getFileDuration()).append(",start:").append(realStartTime).append("/")
                .append(realStartTime).append(",end:").append(endPosition).append("/").append(endPosition)
                .append(",listenPart:").append(wrapper.isListenPartPlayFlag()).append(",src:")
                .append(wrapper.getSource()).append(",ehc: ").append(playState).append(",mixid:")
                .append(wrapper.getMixId()).append(",voiceId:").append(wrapper.getVoiceId())
                .append(",qualitySeamWay:").append(getQualitySeamlessWay()).append(",userAttr0: ")
                .append(wrapper.getUserAttr()).append(",expire:").append(wrapper.getSongExpire()).append(",hash:")
                .append(wrapper.getHashValue2()).append(",fileHash:").append(wrapper.getFile().getHashValue())
                .append(",fileid:").append(wrapper.getFile().getFileId()).append(",fileKey:")
                .append(wrapper.getFileKey()).append(",mggHash:").append(wrapper.getFile().getMggHash())
                .append(",classId:").append(wrapper.getFile().getClassId()).append(",qualityMap:")
                .append(wrapper.getKgMusic() != null ? Long.valueOf(wrapper.getKgMusic().getQualityMap()) : "null")
                .append(",hashOffset:").append(wrapper.getHashOffset()).append(",obleVel:")
                .append(wrapper.getListenPartInfo()).append(",trackerInfo:").append(wrapper.getTrackerInfo())
                .append(",transParam:").append(wrapper.getMusicTransParam()).append(",vipType:")
                .append(CommonEnvManager.getVipType()).append(",magicStartTime:").append(magicStartTime)
                .append(",path:").append(fileLocalPath).toString());
        // Under DLNA, only sdcard paths stay local. Song type decides the APM source type.
        if (isDlnaActive()) {
            if (isLocalPreloaded && FileUtil.isSdcardPath(fileLocalPath)) {
                isLocalPreloaded = true;
            } else {
                isLocalPreloaded = false;
            }
            if (wrapper.getSongType() == 0) {
                QuaroNex.getInstance().setSourceType(1L);
                reloadTimer.markSource(1, 1);
            } else {
                QuaroNex.getInstance().setSourceType(3L);
                reloadTimer.markSource(3, 1);
                KugouSongsDao.updateMusic(wrapper.getKgMusic());
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebug("KGPlayerManager",
                    "PrepareMonitor isLocal:" + isLocalPreloaded + ",isOpenLocalSong：" + isTempOpen);
        }
        // A local file that fails the validity check is demoted to network playback.
        if (isLocalPreloaded && MusicFileQualityUtils.isFileInvalid(wrapper.getFileLocalPath(), wrapper.getFileSize(),
                wrapper.getFileKey(), wrapper.getFileId(), "isLocal")) {
            PlayerLogger.warn("KGPlayerManager", "checkFileInValid set isLocal false: "
                    + FileUtil.getFileInfo(wrapper.getFileLocalPath()) + "-" + wrapper.getFileSize());
            isLocalPreloaded = false;
            isTempOpen = false;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugFormat("KGPlayerManager",
                    "isOpenLocalSong isLocal checkSelfPermission path：%s, hasPermission:%s ", fileLocalPath,
                    ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE"));
        }
        // Without the storage read permission, sdcard files are played online. checkSelfPermission
        // returns 0 when granted. The path is cleared and the key is forced from the play hash, so
        // the local file is not picked up again.
        if ((isLocalPreloaded || isTempOpen) && fileLocalPath != null
                && !fileLocalPath.contains("com.norratra.venus") && FileUtil.isSdcardPath(fileLocalPath)
                && PlayConfigUtil.INSTANCE.isEnabled("playOnline")
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            PlayerLogger.warn("KGPlayerManager", "isLocal hasNoPermission play online: " + fileLocalPath);
            if (wrapper.getFile() != null) {
                wrapper.getFile().setFilePath(null);
                wrapper.getFile().setNeedRefetch(true);
                wrapper.getFile().setFileKey(KGMusic.makeForceFileKey(wrapper.getPlayHash()));
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                    EasyTraceKeys2.NO_PERMISSION_PLAY).setSvar1("noPerPlay2").setSvar2(wrapper.getTrackName())
                    .setAbsSvar3(fileLocalPath));
            // The toast and the reload instruction 6, sent after 3000 ms, fire at most once per
            // mixId. They are also skipped while a reload or an error switch is pending.
            if (workScheduler != null && !errorSwitchPending && playerCallBack != null && !isReloading
                    && lastDeniedMixId != wrapper.getMixId()) {
                playerCallBack.showToast("存储权限已关闭，该歌曲改为在线播放");
                lastDeniedMixId = wrapper.getMixId();
                isReloading = true;
                WorkScheduler scheduler1 = workScheduler;
                scheduler1.sendInstructionDelayed(scheduler1.obtainInstruction(6, ""), 3000L);
            }
            isLocalPreloaded = false;
            isTempOpen = false;
        }
        if (isDlnaActive() && wrapper.getMixId() > 0L) {
            PlayConfigUtil dlnaConfig = PlayConfigUtil.INSTANCE;
            if (dlnaConfig.isEnabled("dlanCheckOnline") && (TextUtils.isEmpty(wrapper.getFileLocalPath())
                    || localPlayer.isRemotePath(wrapper.getFileLocalPath()))) {
                PlayerLogger.warn("KGPlayerManager", "DLAN play online: " + fileLocalPath);
                if (isDlanPlayStand && dlnaConfig.isEnabled("DLANPlayStand")) {
                    wrapper.switchQuality(wrapper.getHashValue2(), AudioQuality.QUALITY_STANDARD);
                    wrapper.setForceMakeFile(false);
                    showMessage("播放加载异常，已为您尝试切换音质播放,也可尝试使用乐听TV版投播");
                }
                wrapper.getFile().setFilePath(null);
                wrapper.getFile().setNeedRefetch(true);
                // The "-dlan" suffix keeps this forced key distinct from the normal forced key for
                // the same play hash.
                wrapper.getFile().setFileKey(KGMusic.makeForceFileKey(wrapper.getPlayHash()) + "-dlan");
                isLocalPreloaded = false;
                isTempOpen = false;
            }
        }
        // The load goes to the network when there is no local or temp path, when the song is a
        // one-time share, or when a cloud switch was decided.
        if (!isLocalPreloaded && !isTempOpen || wrapper.isSharePlayOnce() || switchToCloud) {
            boolean autoStart = autoStartCopy;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebug("KGPlayerManager", "UrlRequestor playNetMusic...");
            }
            // A temp path without a key name is only reported here. No network playback is
            // scheduled on this path.
            if (isTempOpen && TextUtils.isEmpty(wrapper.getFileKeyName()) && !wrapper.isSharePlayOnce()
                    && !switchToCloud) {
                ERM.getInstance().reportWithMessage(11912568, "歌曲名称: " + wrapper.getSongDisplayName());
            } else {
                isPlayPending = true;
                autoNext = false;
                playingFromNetwork = true;
                long endMs = endPosition;
                // autoPlay and endPosition are reassigned earlier in this method, so they are not
                // effectively final. The anonymous Runnable therefore captures the copies
                // autoStart and endMs instead. Remove a copy and this will not compile.
                getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        KGPlayerManager.this.playNetMusic(wrapper, autoStart, realStartTime, endMs, isPreDecode);
                    }
                });
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebug("KGPlayerManager", "UrlRequestor playLocalMusic...");
            }
            // If the local file is missing and there is no temp open, the load falls back to
            // network playback on the pool. It is marked as preparing first, and returns without
            // setting up a local source.
            if (!FileUtil.isFileExist(fileLocalPath) && !isTempOpen) {
                ERM.getInstance().reportWithCode(11313911);
                long endMs = endPosition;
                getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        KGPlayerManager.setPreparing(KGPlayerManager.this, true);
                        KGPlayerManager.this.playNetMusic(wrapper, autoStartCopy, realStartTime, endMs, isPreDecode);
                    }
                });
                mIsLoadDataSource = false;
                return;
            }
            if (YoungModeManager.isYoungMode() && wrapper.getMusicTransParam() == null) {
                FeeManager.getInstance().obtainRequest(wrapper)
                        .execute(false, new FeeManager.FeeQueryCallback(false));
            }
            if (isGrayMusic(wrapper)) {
                mIsLoadDataSource = false;
                handleNetPlayError(-1000, 32);
                return;
            }
            if (FileUtil.isFeeCache(fileLocalPath, resourceInfo) && !wrapper.isSharePlayOnce()) {
                FeeCacheExpirationManager.getInstance().checkExpiration(wrapper);
            }
            playingFromNetwork = false;
            // A low-quality local file sends DLNA playback to the network when the setting is on.
            boolean usePlayLocalCheck = isSettingEnabled() && FileUtil.isLowQualityFile(fileLocalPath);
            if (isDlnaActive()) {
                if (!isLocalPreloaded && !isTempOpen || !FileUtil.isSdcardPath(fileLocalPath) || usePlayLocalCheck) {
                    ERM.getInstance().reportWithCode(11511967);
                    isPlayPending = true;
                    autoNext = false;
                    playingFromNetwork = true;
                    long endMs = endPosition;
                    getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            KGPlayerManager.this.playNetMusic(wrapper, autoStartCopy, realStartTime, endMs,
                                    isPreDecode);
                        }
                    });
                } else {
                    localPlayer.playLocal(fileLocalPath, autoStartCopy, realStartTime);
                    if (localPlayer.isPrepared()) {
                        localPlayer.startOnPrepared = true;
                    }
                }
            } else {
                boolean autoStart = autoStartCopy;
                // Cross-platform and IoT playback never open local files here. They go to the
                // network instead.
                if (!isCrossPlatformPlaying() && !isIotActive()) {
                    reloadTimer.addLog("c1");
                    QuaroNex.getInstance().markLocalStart(wrapper);
                    StreamUrlInfo streamResult;
                    // A stream is made when the PlayLocalCheck config applies to a local file, or
                    // when the path needs one.
                    if (isLocalPreloaded && PlayConfigUtil.INSTANCE.isEnabled("PlayLocalCheck")
                            || FileUtil.needMakeStream(fileLocalPath, resourceInfo)) {
                        reloadTimer.addLog("m1");
                        streamResult = LocalStreamFactory.makeLocalStream(fileLocalPath,
                                wrapper.getFile().getMggHash(), resourceInfo,
                                new StreamExtraInfo(wrapper.getMixId(), "" + wrapper.getFileQuality()));
                        reloadTimer.addLog("m2");
                        // A missing or failed stream is treated as a failed net fetch, with
                        // errorCode 0 when there is no result. Cleanup errors, including a null
                        // result, are only reported before returning.
                        if (streamResult == null || !streamResult.isSuccess()) {
                            int errorCode;
                            if (streamResult != null) {
                                errorCode = streamResult.getErrorCode();
                            } else {
                                errorCode = 0;
                            }
                            PlayerLogger.warn("KGPlayerManager", "makeLocalStreamBlocked fail: " + errorCode);
                            PlayTraceReporter.INSTANCE.reportMggFail("makeLocalStreamFail",
                                    wrapper.getMixId() + "," + errorCode,
                                    wrapper.getPlayHash() + "," + fileLocalPath + "," + wrapper.getSource(),
                                    !TextUtils.isEmpty(MggKeyManager.INSTANCE.getMggKey(wrapper.getFile().getMggHash())));
                            ERM.getInstance().reportWithCodeAndArg(11816691, errorCode);
                            PlayErrorInfo errorInfo = new PlayErrorInfo();
                            errorInfo.setErrorSource(getResString(R.string.info_play_failure_net_music_get_failed_and_retry));
                            errorInfo.setErrorCode(PlayErrorCodes.Code.ErrorCode_1003.getErrorCode());
                            handleError(errorInfo, -100, errorCode);
                            try {
                                LocalStreamFactory.removeTask(streamResult.getStream());
                            } catch (Exception ex) {
                                DebugLog.reportException(ex);
                            }
                            return;
                        }
                        // A song with a key name plays from cache only if checkCacheUsable accepts
                        // it. Otherwise the load stops with no data source set.
                        if (!TextUtils.isEmpty(wrapper.getFileKeyName()) && !checkCacheUsable(wrapper)) {
                            mIsLoadDataSource = false;
                            return;
                        }
                    } else {
                        streamResult = null;
                    }
                    boolean hasStream;
                    if (streamResult != null) {
                        // The stream pointer is shared with the buffer cache manager. Paths
                        // without a stream set it to -1 instead, so the manager never keeps the
                        // previous song's stream.
                        kgPlayer2.setStream(streamResult.getStream());
                        PlayBufferCacheManager.getInstance().setStreamPtr(kgPlayer2.getStreamPtr());
                        if (DebugLog.debugEnabled) {
                            PlayerLogger.info("KGPlayerManager",
                                    "makeLocalStream streamResult: " + streamResult.getStream());
                        }
                        kgPlayer2.setStreamInfo(wrapper.getMixId(), wrapper.getFileQuality(), wrapper.getFileId(),
                                wrapper.getFileKey(), true, realStartTime, endPosition);
                        kgPlayer2.setSeamlessWay(getQualitySeamlessWay());
                        hasStream = true;
                    } else {
                        hasStream = false;
                    }
                    mLocalPath = fileLocalPath;
                    QuaroNex.getInstance().setLocalPath(mLocalPath);
                    PlayerLogger.info("KGPlayerManager",
                            "realLoadDataSource-local-stream:" + hasStream + ", path:" + fileLocalPath);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("hmr_refined_hash",
                                "event=refined_hash_play_source, source=local, mixId=" + wrapper.getMixId()
                                + ", fileId=" + wrapper.getFileId() + ", fileHash=" + wrapper.getFile().getFileHash());
                    }
                    reloadTimer.setPath(fileLocalPath);
                    if (streamResult != null) {
                        PlayStream stream = kgPlayer2;
                        if (stream != null && stream.getStreamPtr() != 0L) {
                            ERM.getInstance().reportWithCode(11533188);
                        }
                    }
                    reloadTimer.markSource(1, 2);
                    AudioTypeInfo audioTypeInfo;
                    // Audio type is 5 for canPlayLocal, 14 for party mode, and 15 for multi-track.
                    // Normal songs get createAudioTypeInfo.
                    if (canPlayLocal()) {
                        audioTypeInfo = new AudioTypeInfo();
                        if (!PlaybackServiceUtil.isHiResSong(wrapper) && !PlaybackServiceUtil.isSurroundSong(wrapper)) {
                            audioTypeInfo.setPlayFormat(0);
                        } else {
                            audioTypeInfo.setPlayFormat(1);
                        }
                        audioTypeInfo.audioType = 5;
                        applyViperQuality(audioTypeInfo, wrapper.getFileQuality(), fileLocalPath);
                    } else if (isPartyMode()) {
                        audioTypeInfo = new AudioTypeInfo(1, getLocalPlaySpeedCache());
                        if (!PlaybackServiceUtil.isHiResSong(wrapper) && !PlaybackServiceUtil.isSurroundSong(wrapper)) {
                            audioTypeInfo.setPlayFormat(0);
                        } else {
                            audioTypeInfo.setPlayFormat(1);
                        }
                        audioTypeInfo.audioType = 14;
                    } else if (!MultiTrackUtils.isMultiTrack(wrapper)
                            && !AudioQuality.isMultiTrackQuality(wrapper.getFileQuality())) {
                        audioTypeInfo = createAudioTypeInfo(wrapper);
                        if (hasStream) {
                            if (SpatialAudioManager.getInstance().canApply(wrapper)) {
                                SpatialAudioManager.getInstance().apply(wrapper);
                                SpatialAudioManager.getInstance().setApplied(true);
                                audioTypeInfo.setUseAudiofileChannels();
                            } else if (SpatialAudioManager.getInstance().isApplied()) {
                                SpatialAudioManager.getInstance().setEnabled(false);
                                PlaybackServiceUtil.setSpatialAudioOn(false);
                                SpatialAudioManager.getInstance().setApplied(false);
                            }
                            if (!PlaybackServiceUtil.isHiResSong(wrapper)
                                    && !PlaybackServiceUtil.isSurroundSong(wrapper)) {
                                audioTypeInfo.setPlayFormat(0);
                            } else {
                                audioTypeInfo.setPlayFormat(1);
                            }
                            // The HD buffer sizes are applied only to streamed files at
                            // QUALITY_HIGHEST with hdCacheEnabled.
                            if (KGPlayerCacheUtil.hdCacheEnabled && audioTypeInfo != null
                                    && wrapper.getFileQuality() == AudioQuality.QUALITY_HIGHEST.getType()) {
                                audioTypeInfo.enableHDcacheBufferSet = true;
                                audioTypeInfo.firstCacheSize = 3000;
                                audioTypeInfo.secondCacheSize = 8000;
                                audioTypeInfo.totalCacheSize = 8000;
                                QuaroNex.getInstance()
                                        .appendCacheInfo("local[" + KGPlayerCacheUtil.hdCacheEnabled + ";"
                                        + audioTypeInfo.enableHDcacheBufferSet + ";" + audioTypeInfo.firstCacheSize
                                        + "]");
                            }
                        } else {
                            if (SpatialAudioManager.getInstance().canApply(wrapper)) {
                                SpatialAudioManager.getInstance().apply(wrapper);
                                SpatialAudioManager.getInstance().setApplied(true);
                                audioTypeInfo.setUseAudiofileChannels();
                            } else if (SpatialAudioManager.getInstance().isApplied()) {
                                SpatialAudioManager.getInstance().setEnabled(false);
                                PlaybackServiceUtil.setSpatialAudioOn(false);
                                SpatialAudioManager.getInstance().setApplied(false);
                            }
                            if (!PlaybackServiceUtil.isHiResSong(wrapper)
                                    && !PlaybackServiceUtil.isSurroundSong(wrapper)) {
                                audioTypeInfo.setPlayFormat(0);
                            } else {
                                audioTypeInfo.setPlayFormat(1);
                            }
                            if (shouldApplyEffect(fileLocalPath)) {
                                reportLowPower(fileLocalPath);
                            } else {
                                isDataPending = false;
                            }
                        }
                    } else {
                        MusicMagicData data = MusicMagicChain.getInstance().getCurrentData();
                        if (data != null && MusicMagicUtils.isMultiTrackMagic(wrapper)) {
                            MultiTrackManager.getInstance().setMultiTrackMode(true, data.getTrackList());
                        }
                        if (ViperEffectUtils.isViperOn()) {
                            audioTypeInfo = createAudioTypeInfo(wrapper);
                        } else {
                            audioTypeInfo = new AudioTypeInfo();
                        }
                        IMedia media = this.preparedMedia;
                        if (media != null && ((KGTalleRel) media).getFile() != null) {
                            DraneRaQueueManager.instance.tryUpdateUsbAudioInfo(getPlayer(), audioTypeInfo,
                                    this.preparedMedia.getFile());
                        }
                        audioTypeInfo.audioType = 15;
                    }
                    if (audioTypeInfo != null) {
                        audioTypeInfo.isAudioBook = AudiobookPayUtils.isAudioBook(wrapper);
                    }
                    if (hasStream) {
                        reloadTimer.addLog("d1");
                        int audioType = audioTypeInfo.audioType;
                        // Preload and seamless options are set only for audio types 0 and 17.
                        // Standby starts only when matching pre-decoded data was kept above.
                        if (audioType == 0 || audioType == 17) {
                            audioTypeInfo.enableNormalPreload = KGPlayerCacheUtil.getInstance().isNormalPreloadEnabled();
                            audioTypeInfo.enableNormalSeamlessPlay = DraneRaQueueManager.instance.isNormalSeamlessEnabled();
                            audioTypeInfo.swapStream = true;
                            if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
                                PreDecodePlayUtil.applySeamlessConfig(audioTypeInfo, false,
                                        wrapper.isListenPartPlayFlag());
                            }
                            if (isPreDecodeLocal) {
                                PlayerLogger.info("KGPlayerManager",
                                        "startStandby1: " + wrapper.getSongDisplayName() + ",localAudioInfo:"
                                        + audioTypeInfo + ", way:" + getQualitySeamlessWay());
                                startStandby();
                                PreDecodePlayBiUtil.onStandbyStart(wrapper);
                            }
                        }
                        if (DebugLog.debugEnabled) {
                            PlayerLogger.info("KGPlayerManager",
                                    "setDataSource 4515 song:" + wrapper.getSongDisplayName() + ", streamPtr："
                                    + kgPlayer2.getStreamPtr() + " localAudioInfo:" + audioTypeInfo);
                        }
                        setDataSource(kgPlayer2, realStartTime, endPosition, audioTypeInfo);
                        reloadTimer.addLog("d2");
                    } else {
                        reloadTimer.addLog("d3");
                        setDataSource(fileLocalPath, realStartTime, endPosition, audioTypeInfo);
                        PlayBufferCacheManager.getInstance().setStreamPtr(-1L);
                        reloadTimer.addLog("d4");
                    }
                    // The data source must be set before the flags and prepareAsync. Party sync
                    // starts only after prepare has been requested.
                    mIsDataSourcePrepared = true;
                    setAutoPlay(autoStart);
                    setFileId(String.valueOf(wrapper.getFileId()));
                    setSecondBufferOptimize(wrapper.getFile().isSecondBufferOptimize());
                    prepareAsync();
                    if (isPartyMode()) {
                        PartyManager.getInstance().updateSong(wrapper.getMixId(), wrapper.getHashValueOrSq(),
                                wrapper.getSongDisplayName());
                        PartyManager.getInstance().startSync();
                    }
                    reloadTimer.addLog("p1");
                } else {
                    ERM.getInstance().reportWithCode(11511967);
                    isPlayPending = true;
                    autoNext = false;
                    playingFromNetwork = true;
                    long endMs = endPosition;
                    getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            KGPlayerManager.this.playNetMusic(wrapper, autoStart, realStartTime, endMs, isPreDecode);
                        }
                    });
                }
            }
        }
        // The paused flag depends on free mode and server support and is computed off the calling
        // thread.
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                KGPlayerManager.this.setPaused(!CommonEnvManager.isFreeMode()
                        && FeeSupportServerUtils.isSupported(false));
            }
        });
        // Instruction 1 is skipped in sort mode, while the quality is being kept, and in temporary
        // play.
        if (!isSortMode() && !SongQualityKeeper.getInstance().isKeeping(this.preparedMedia) && !isTemporaryPlayMode()) {
            workScheduler.obtainInstruction(1, wrapper).send();
        }
        // Operator precedence matters here: && binds tighter than ||. DLNA, cross-platform and IoT
        // playback always trigger a lyric reload. Only sort mode goes through the needReloadLyric
        // check, which compares the user-selected quality against oldQuality.
        if (isDlnaActive() || isCrossPlatformPlaying() || isIotActive() || isSortMode()
                && LyricQualityHelper.needReloadLyric(wrapper.getUserSelQualityLevel().getType(), oldQuality)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("hanleikgplayer", ": kgplayer 通知歌词变化");
            }
            onPlayerAction("com.zaltatro.android.music.musicservicecommand.auto_change_lyr");
        }
        if (wrapper.getFileLocalPath() != null) {
            currentPath2 = wrapper.getFileLocalPath();
            if (DebugLog.debugEnabled) {
                DebugLog.logInfo("mCurrentAudioPath:" + currentPath2);
            }
        }
        scheduleProgressUpdate();
        audioFocusHelper.refresh();
        KGPlayerManagerCallBack callBack = playerCallBack;
        if (callBack != null) {
            callBack.onDataSourceLoaded(wrapper);
        }
        isBusy2 = false;
        try {
            if (this.playStateListener != null && canPlayLocal()) {
                this.playStateListener.onPrepared();
            }
        } catch (RemoteException ex) {
            DebugLog.reportException(ex);
        }
        if (!isLoading() && PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()
                && PlayConfigUtil.INSTANCE.isEnabled("resetDataLoadDataSource")) {
            PreDecodePlayUtil.reset();
        }
        onPlayerAction("com.zaltatro.android.music.meta.had.changed");
        AudiobookListenRecorder.recordPlay(wrapper);
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "setCurrentPos:" + this.playQueue.getCurrentIndex());
        }
        // Temporary play does not overwrite the saved queue position.
        if (!isTemporaryPlayMode()) {
            MusicPrefs.getInstance().setCurrentPos(this.playQueue.getCurrentIndex());
        }
        boolean isRunning = RunnerManager.isRunning();
        // flagLocked suppresses a single queue save and is cleared at the end of every load that
        // gets this far. The save is also skipped while a runner session is active or an error
        // switch is pending.
        if (!flagLocked && !isRunning && !errorSwitchPending) {
            scheduleSaveQueue();
        }
        flagLocked = false;
    }
}
