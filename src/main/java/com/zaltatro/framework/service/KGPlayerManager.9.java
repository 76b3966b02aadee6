package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.fav_radar.FavRadar;
import com.zaltatro.android.mymusic.roam.RoamHelper;
import com.zaltatro.android.mymusic.scenemusic.SceneMusicHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.PlayerEngineHolder;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.queueupload.QueueInfoSyncManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.LormeTecPlayer;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.player.CacheCleaner;
import com.zaltatro.framework.service.player.GetMusicInfoHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackStateHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayBiUtil;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.download.manager.FileManagerFacade;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import app.degrade.PlayConfigUtil;
import app.download.db.PlayCountDao2;
import queuerequest.QueueRequester;
import app.carrier.UnicomNetworkUtils;
import app.lormetec.VoiceTipPlayerManager;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction,
        PlaybackCommonVariable {
    /**
     * Set to 3 whenever a queue removal covers the current song.
     */
    public static volatile int apmMode = 6;
    private volatile boolean isBusy;
    private boolean isMuted;
    private boolean autoPlayPending;
    private String audioFormat;
    private long lastSwitchTime;
    private long lastPlayTime;
    private int pendingState;
    private long currentMixId;
    private String currentUrl;
    public int mSeekCount;
    private String refinedHash;
    private int switchReason;
    private int qualityRetryCount;
    private int playErrorCount;
    private KGPlayerManagerCallBack playerCallBack;
    public int pendingSeekMode;
    private ICrossPlatformPlayerManager crossPlatformPlayerManager;
    private IIotPlayerManager iotPlayerManager;
    private long lastPrepareTime;
    private volatile boolean bufferingPaused2;
    private volatile KGPlayerSessionEntity sessionEntity;
    private volatile boolean playerReleased;
    private String lastHashKey;
    protected volatile boolean isLoading2;
    private long cacheStartTime;
    private boolean bufferCacheEnabled = false;
    private boolean isAutoNextWhenNoNetwork = false;
    private boolean isRestoringQueue = false;
    private boolean isLocalPlaying = false;
    private int songQuality = AudioQuality.QUALITY_NONE.getType();
    private volatile int errorStrategy = 1;
    private int retryCount = 0;
    /**
     * -1 marks the position and duration as not recorded yet.
     */
    public long lastPositionMark = -1L;
    public long lastDurationMark = -1L;
    private PlaybackEventHandler eventHandler = new PlaybackEventHandler(this);
    private PlayCompletionHandler mainPlayerHandler = new PlayCompletionHandler(this);
    private boolean historyDirty = true;
    private PlaybackRecord playbackRecord = new PlaybackRecord();
    QueueRequester currentRequest = null;
    public final int idleState;
    public final int preparingState;
    public final int playingState;
    public final int pausedState;
    public final int stoppedState;
    public final int errorState;
    private int featureRequestCount;
    private boolean autoPlayed;
    private boolean pendingResume;
    private boolean queueLoaded;
    private boolean isFinishing;
    private boolean playPending;
    /**
     * Guards queue removal and the current-index update in removeQueueRange.
     */
    public byte[] playLock2;
    private final Object cacheLock;
    private final LinkedHashMap<String, Long> hashSidCache;
    private final List<KGTalleRel> pendingWrappers2;
    public boolean isPlayLocked;
    private long lastMixId;
    private int qualityBarPosition;
    public boolean mPendingFlag;
    public boolean audioBookFlag;
    private EchoEngine.OnEchoEngineListener echoEngineListener;
    private final List<SongStatus> songStatusList;
    private volatile int bufferingState;
    private boolean firstPlayReported;
    private boolean networkChecked;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private Context applicationContext;
    public PlayerWorkScheduler workScheduler;
    private final IPlaybackEvent playbackEvent;
    private final PlaybackServiceProxy playbackProxy;
    private PlaybackStateHelper playbackStateHelper;
    private PlayerEngineHolder playerEngineHolder;
    private PlayDurationRecorder audioFocusHelper;

    /**
     * These static accessors give other classes in the package read access to private state.
     */
    static int accessRetryCount(KGPlayerManager manager) {
        return manager.retryCount;
    }

    /**
     * A playback lock only shows a message. An empty queue shows a message and reports the trace.
     * Otherwise the switch goes through the next-song broadcast rather than directly.
     */
    private void playNextSong() {
        // When the proxy reports this call as supported, it has already handled it and the rest of
        // the body is skipped. Every method in this class opens with the same check, with its own
        // numeric key.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344460672631328L).isSupported) {
            return;
        }
        if (isPlaybackLocked()) {
            showMessage(getResString(R.string.show_tips_on_loading_mode));
            return;
        }
        // The play mode is set before the queue check, so it changes even when nothing plays.
        setPlayMode3(isDataCollectEnabled() ? 2 : 1);
        if (getQueueSize() <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGPlayerManager", "No play queue");
            }
            showMessage(getResString(R.string.tips_no_song_to_play));
            PlayTraceReporter.INSTANCE.reportQueueFileList("nextNull");
            return;
        }
        BroadcastUtils.sendIpcBroadcast(new Intent("com.zaltatro.android.music.nextsong"), false);
    }

    static int accessErrorStrategy(KGPlayerManager manager) {
        return manager.errorStrategy;
    }

    private void clearPendingList() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343825017461796L).isSupported) {
            return;
        }
        synchronized (this.pendingWrappers2) {
            this.pendingWrappers2.clear();
        }
    }

    /**
     * Returns "" for a null wrapper. It prefers the unknown-artist name for non-music items whose
     * singer is already that name, then any name cached in extraUrl. Otherwise it uses the
     * wrapper's artist only when both the extra id and the artist are non-empty, and falls back to
     * the first singer parsed from the display name.
     */
    public static String resolveArtistName(Context context, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, wrapper, null, 344164319883299L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (wrapper == null) {
            return "";
        }
        if (!wrapper.isMusicMode()) {
            String unknownArtist = getUnknownArtistName();
            if (wrapper.getFile().getSinger().equals(unknownArtist)) {
                return unknownArtist;
            }
        }
        if (!TextUtils.isEmpty(wrapper.extraUrl)) {
            return wrapper.extraUrl;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_music_info", "wrapper.getArtistName(): " + wrapper.getArtistName() + ", " + "ArtistMatcherUtil.getArtistName(song.getDisplayName():" + ArtistMatcherHelper.normalizeArtist(wrapper.getSongDisplayName()) + ", " + PlayerUtils.getSingerNames(wrapper.getSongDisplayName())[0]);
        }
        String artistName;
        if (!TextUtils.isEmpty(wrapper.getExtraId()) && !TextUtils.isEmpty(wrapper.getArtistName())) {
            artistName = wrapper.getArtistName();
        } else {
            artistName = PlayerUtils.getSingerNames(wrapper.getSongDisplayName())[0];
        }
        // Cache the resolved name on the wrapper for later lookups
        wrapper.extraUrl = artistName;
        return artistName;
    }

    private void setBusy(boolean busy) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(busy, this, 343352571052070L).isSupported) {
            return;
        }
        this.isBusy = busy;
    }

    static IPlaybackEvent accessPlaybackEvent(KGPlayerManager manager) {
        return manager.playbackEvent;
    }

    /**
     * Runs once the prepared media is ready. It starts caching, sets the sound effects for the
     * quality, handles a deferred seek or play, and decides whether a voice prompt or the ad-start
     * broadcast follows.
     */
    private void onPrepared4(long seekPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(seekPosition, this, 344632471325728L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("KGPlayerManager", "AAABB onPreparedDo--" + seekPosition);
        this.lastMixId = -1L;
        if (this.queueLoaded) {
            tryResumePlayback();
        }
        boolean is30VoicePlayed = false;
        // A local-playing flag is consumed here. It starts the cache after 2000 ms and broadcasts
        // cache completion. Otherwise the new cache starts after 5000 ms only when it is enabled.
        if (this.isLocalPlaying) {
            this.isLocalPlaying = false;
            this.startCache(true, 2000L);
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.cache_complete"));
        } else if (PlayerCacheUtil.isNewCacheOpen()) {
            this.startCache(true, 5000L);
        }
        // Viper quality applies the effect, and a 6-channel format records the current mix id. Any
        // other quality switches viper and surround off, so they do not carry over from an earlier
        // song.
        if (this.getCurrentQuality() == AudioQuality.QUALITY_VIPER.getType()) {
            if (PlaybackServiceUtil.shouldApplyEffect(true, 5)) {
                PlaybackServiceUtil.applyEffect(CommonEnvManager.getVoiceHistoryId());
            }
            PlayController.PlayingAudioFormat playingAudioFormat = PlaybackServiceUtil.getPlayingAudioFormat();
            if (playingAudioFormat != null && playingAudioFormat.channels == 6) {
                this.cacheStartTime = this.getCurrentMixId2();
            }
        } else {
            if (PlaybackServiceUtil.isViperOn()) {
                PlaybackServiceUtil.setViperEnabled2(false);
            }
            if (PlaybackServiceUtil.isSurroundOn()) {
                PlaybackServiceUtil.setSurroundOn(false);
            }
        }
        if (this.isNetPlay()) {
            if (UnicomNetworkUtils.isUnicomFreeFlowEnabled()) {
                UnicomNetworkUtils.showTrafficFreeTips();
                UnicomNetworkUtils.setManualOverride(true);
            }
            try {
                // With no finish or play pending, a callback that is still loading returns early.
                // That also skips the voice prompts and the play-callback reset at the end.
                if (!this.isFinishing && !this.playPending) {
                    KGPlayerManagerCallBack callBack = this.playerCallBack;
                    if (callBack != null && callBack.isLoading()) {
                        return;
                    }
                } else {
                    this.isFinishing = false;
                    // A stored seek is applied only when local play is not possible. It is cleared
                    // either way, so it never survives into the next prepare.
                    if (this.mSeekCount != 0) {
                        if (!this.canPlayLocal()) {
                            this.seekTo(this.mSeekCount);
                        }
                        this.mSeekCount = 0;
                    }
                    if (this.playPending) {
                        this.play();
                    } else if (SystemUtils.isAutoPlayReloadEnabled(this.fetchApplicationContext())) {
                        this.autoPlayed = true;
                    }
                    this.playPending = false;
                }
            } catch (Exception ignored) {
                this.isPlayLocked = false;
            }
            try {
                // The position is passed in units of 1000, for example 125000 becomes 125.
                FileManagerFacade.setFileType(this.getCurrentMedia().getFileKey(), (int) (seekPosition / 1000L));
            } catch (Throwable e2) {
                DebugLog.reportException(e2);
            }
        }
        // The 30-mode voice is tried only when the 25-mode one did not play. The ad-start
        // broadcast goes out only when neither played.
        boolean is25VoicePlayed = LormeTecPlayer.getInstance().checkPlayLormeTec(this.preparedMedia);
        if (!is25VoicePlayed) {
            is30VoicePlayed = VoiceTipPlayerManager.getInstance().startVoiceForSong(this.preparedMedia);
        }
        DebugLog.logInfoWithStack("YSAidjManager", "play25ModeVoice " + is25VoicePlayed + " play30ModeVoice " + is30VoicePlayed);
        if (!is25VoicePlayed && !is30VoicePlayed) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.ad_start_play"));
        }
        // The play callback is detached once preparation has been handled.
        if (this.preparedMedia != null) {
            this.preparedMedia.setPlayCallback(null);
        }
    }

    /**
     * Does nothing unless buffering is paused. An empty key is ignored.
     */
    private void removeResumePosition(@Nullable KGTalleRel wrapper, String from) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, from, this, 343485715040293L).isSupported) {
            return;
        }
        if (!this.bufferingPaused2) {
            return;
        }
        String keycode = buildWrapperKey(wrapper, false);
        if (TextUtils.isEmpty(keycode)) {
            return;
        }
        // hashSidCache is always accessed under cacheLock.
        synchronized (cacheLock) {
            hashSidCache.remove(keycode);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "removeResumePlayPosition from:" + from + ", key:" + keycode);
        }
    }

    private void applyEchoState(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 343696168440870L).isSupported) {
            return;
        }
        // Seek-by-byte is changed only on a ready DualPlayer; in every other case the call does
        // nothing.
        if (isPlayerReady() && getPlayer() instanceof DualPlayer) {
            ((DualPlayer) getPlayer()).setCanUseSeekByte(enabled);
        }
    }

    private void scheduleFileTask(int songId, KGFile file) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(songId, file, this, 343056218304545L).isSupported) {
            return;
        }
        // Always uses a factor of 120.
        updateFileDownloadState(songId, file, 120L);
    }

    static long accessLastSwitchTime(KGPlayerManager manager) {
        return manager.lastSwitchTime;
    }

    /**
     * True only when the clear flag is set, or both make_same_url and sing_same_url are present,
     * and none of the content keys appear. {"make_same_url":…, "sing_same_url":…} gives true;
     * adding "song_name" gives false.
     */
    private boolean isSceneEntryClear(JSONObject json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 343099167978019L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return (json.optBoolean("clear_all_scene_entries", false) || (json.has("make_same_url") && json.has("sing_same_url"))) && !json.has("cover_url") && !json.has("song_name") && !json.has("user_name") && !json.has("user_avatar") && !json.has("interpret") && !json.has("song_tag") && !json.has("ai_sing_enable") && !json.has("work_type") && !json.has("adaption_type") && !json.has("support_mv") && !json.has("musicpack_advance");
    }

    /**
     * Notifies listeners and reporters that playback has started.
     */
    private void onStartPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343915211776545L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "onStartPlay...");
        }
        try {
            if (this.playStateListener != null && canPlayLocal()) {
                this.playStateListener.onPlay();
            }
        } catch (Throwable e2) {
            DebugLog.reportException(e2);
        }
        notifyCallback(1);
        if (!isReady()) {
            setStartedFlag(true);
            scheduleProgressUpdate();
        }
        // The 45002 switch is set only on the first start after historyDirty was set, and records
        // whether the song is local.
        if (this.historyDirty) {
            ApmMgrDelegate.getInstance().setSwitch(45002, !isNetPlay());
            this.historyDirty = false;
        }
        this.audioFocusHelper.onPlay();
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper != null) {
            if (wrapper.getMixId() > 0L) {
                GetMusicInfoHandler.requestMusicInfo(wrapper, this.bufferCacheEnabled);
            }
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.play_get_music_metadata_from_user"));
            // In fullscreen this returns early. The screen-on broadcast, the second
            // notifyCallback(1), lastPlayTime, the completion handler and the radar load are then
            // all skipped.
            if (PlayerCachePool.isFullscreen) {
                return;
            }
            if (LocalMusicDao.getUserAddMusicByMixId(wrapper.getMixId()) == null) {
                PlayerCachePool.applyFlag(true);
            }
        }
        sendBroadcast(new Intent("com.zaltatro.android.play_view_screen_on_action").putExtra("screen_on", true));
        notifyCallback(1);
        this.lastPlayTime = SystemClock.elapsedRealtime();
        if (this.mainPlayerHandler != null) {
            this.mainPlayerHandler.onPlayStarted(wrapper);
        }
        FavRadar.instance.loadMoreSongs(this);
    }

    private void updateFileDownloadState(int songId, KGFile file, long factor) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(songId, file, factor, this, 343060513271842L).isSupported) {
            return;
        }
        // The played duration is updated only for files that already have a recent-play record.
        if (RecentPlayDao.hasRecentPlayForFile(file.getFileId())) {
            RecentPlayDao.updatePlayedDuration(songId, factor);
        }
    }

    static boolean accessRestoringQueue(KGPlayerManager manager) {
        return manager.isRestoringQueue;
    }

    /**
     * The mix id, URL and refined hash are reset together. The log fires only when a mix id was
     * set.
     */
    private void clearRefinedHash(String reason) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(reason, this, 344525097141287L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled && this.currentMixId > 0L) {
            DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_pending_clear, reason=" + reason + ", mixId=" + this.currentMixId + ", oldHash=" + this.currentUrl + ", newHash=" + this.refinedHash);
        }
        this.currentMixId = 0L;
        this.currentUrl = null;
        this.refinedHash = null;
    }

    /**
     * Resets per-song playback state on stop and hands cache release, quality bookkeeping and play
     * counting to a background task.
     */
    private void onStopPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343923801711139L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "onStopPlay...");
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("PrepareMonitor_sendPlayBi");
            }
        }
        MixLayerStateManager.getInstance().onMusicStop();
        sendPlaybackStats(false);
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("PrepareMonitor_sendPlayBi");
        }
        // Invalid cache files are cleaned only outside sort mode, with a network connection, and
        // when the queue type is not 2.
        if (!this.isSortMode() && NetworkUtils.isNetworkAvailable(this.applicationContext) && this.playQueue.getQueueType() != 2) {
            CacheCleaner.tryDeleteInvalidCacheFile(this.preparedMedia);
        }
        this.onPlayerAction("com.zaltatro.android.music.changeto_stopstate");
        this.setBufferingPaused(false);
        this.audioFormat = null;
        this.bufferCacheEnabled = false;
        this.isLoading2 = false;
        // The quality bar position is kept when sorting, when the song was auto-downgraded, or
        // when auto-play is pending. Otherwise it returns to 0.
        if (!this.isSortMode() && !SongQualityKeeper.getInstance().isAutoDowngradeMusic(this.preparedMedia) && !this.autoPlayPending) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "onStopPlay set QualityBarPosition 0");
            }
            this.qualityBarPosition = 0;
        } else if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple("KGPlayerManager", "onStopPlay  QualityBarPosition: " + this.qualityBarPosition);
        }
        this.mPendingFlag = false;
        this.audioBookFlag = false;
        this.mIsDataSourcePrepared = false;
        this.mIsLoadDataSource = false;
        this.isMuted = false;
        this.mSeekCount = 0;
        KGPlayerManagerCallBack callBack = this.playerCallBack;
        if (callBack != null) {
            callBack.onPlayComplete();
        }
        // preparedMedia is captured here, so the background task works on the song that stopped
        // even if preparedMedia changes before the task runs.
        final KGTalleRel wrapper = this.preparedMedia;
        PreDecodePlayBiUtil.onStopPlay(wrapper);
        if (wrapper != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PlayBufferCacheManager.getInstance().releaseCache(wrapper);
                    SongQualityKeeper.getInstance().onMusicStopPlay(wrapper);
                    if (KGPlayerManager.isPlayReady(KGPlayerManager.this) && !KGPlayerManager.this.isReadyToPlay2()) {
                        KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.listchanged");
                    }
                    if (!KGPlayerManager.isSampleEnabled()) {
                        PlayCountDao2.recordPlay(wrapper.getFile().getFileId(), wrapper.getFile().getMixId(), false);
                    }
                }
            });
        }
    }

    static boolean accessPlayerReleased(KGPlayerManager manager) {
        return manager.playerReleased;
    }

    static int accessSwitchReason(KGPlayerManager manager) {
        return manager.switchReason;
    }

    private void clearResumePositions() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343472830138402L).isSupported) {
            return;
        }
        synchronized (cacheLock) {
            hashSidCache.clear();
        }
    }

    /**
     * Multitrack keeps the current quality. Viper, surround, Dolby, master and Hi-Res return
     * QUALITY_NONE. Only the remaining qualities are reduced. A quality of -1 is logged as the
     * stored songQuality.
     */
    private int getAutoReduceQuality(int quality, boolean isAuto) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(quality, isAuto, this, 343077693141030L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int mCurrentQuality = this.getCurrentQuality();
        if (mCurrentQuality == AudioQuality.QUALITY_MULTITRACK.getType()) {
            return mCurrentQuality;
        }
        if (!AudioQuality.isViperQuality(mCurrentQuality) && !AudioQuality.isSurroundQuality(mCurrentQuality) && !AudioQuality.isDolbyQuality(mCurrentQuality) && !AudioQuality.isMasterQuality(mCurrentQuality) && !AudioQuality.isHiResQuality(mCurrentQuality)) {
            int reducedQuality = getAutoReduceSongQuality(this.preparedMedia, quality, isAuto);
            PlayerLogger.logSimple("KGPlayerManager", String.format("getAutoReduceSongQuality, from %s to %s, onReduce: %s", quality == -1 ? this.songQuality : quality, reducedQuality, isAuto));
            return reducedQuality;
        }
        return AudioQuality.QUALITY_NONE.getType();
    }

    private boolean isBuffering9() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343348276084773L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isBusy;
    }

    static EchoEngine.OnEchoEngineListener accessEchoEngineListener(KGPlayerManager manager) {
        return manager.echoEngineListener;
    }

    static int accessPendingState(KGPlayerManager manager) {
        return manager.pendingState;
    }

    static int accessPlaybackStateCode(KGPlayerManager manager) {
        return manager.getPlaybackStateCode();
    }

    private void addPendingWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 343820722494499L).isSupported) {
            return;
        }
        synchronized (this.pendingWrappers2) {
            this.pendingWrappers2.add(wrapper);
        }
    }

    /**
     * This holds both the instance monitor and the list lock.
     */
    private synchronized void clearSongStatusList() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343971046351910L).isSupported) {
            return;
        }
        synchronized (songStatusList) {
            songStatusList.clear();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "clearSongStatusList");
        }
    }

    private int removeQueueItems(int startIndex, int endIndex) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(startIndex, endIndex, this, 344048355764768L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Always triggers the reload when the current song is removed.
        return removeQueueRange(startIndex, endIndex, true);
    }

    static PlayerEngineHolder accessPlayerEngineHolder(KGPlayerManager manager) {
        return manager.playerEngineHolder;
    }

    /**
     * Schedules instruction 31 after delayMs. Any earlier pending one is removed, so only the
     * latest request runs. It needs a scheduler, the "collEnv" switch, and a positive delay.
     */
    private void collectEnvInfo(int featureId, int delayMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(featureId, delayMs, this, 343030448500259L).isSupported) {
            return;
        }
        if (this.workScheduler != null && PlayConfigUtil.instance.isSwitchOn("collEnv") && delayMs > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "collectEnvInfo..." + this.featureRequestCount);
            }
            // The log above prints the previous value, because it is replaced by delayMs here.
            this.featureRequestCount = delayMs;
            this.workScheduler.removeInstructions(31);
            this.workScheduler.sendInstructionDelayed(this.workScheduler.obtainInstruction(31, Integer.valueOf(featureId)), delayMs);
        }
    }

    private KGPlayerSessionEntity getPlayerSession() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345792112512550L);
            if (result.isSupported) {
                return (KGPlayerSessionEntity) result.result;
            }
        }
        return this.sessionEntity;
    }

    /**
     * Removes the inclusive range startIndex..endIndex and returns how many items were removed.
     * Out-of-range bounds are clamped first, so with 5 songs, removing 3..9 removes indices 3 and
     * 4 and returns 2. It returns 0 without touching the queue while a playback is pending.
     */
    private int removeQueueRange(int startIndex, int endIndex, boolean needTriggerRedo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(startIndex, endIndex, needTriggerRedo, this, 344052650732065L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (hasPendingPlayback()) {
            showMessage(getResString(R.string.show_tips_on_loading_mode));
            return 0;
        }
        // Queue edits and the current-index fix-up happen under playLock2, so the index read here
        // stays consistent with the removals below.
        synchronized (this.playLock2) {
            int curIdx = this.playQueue.getCurrentIndex();
            // The song-deletion sync request is sent only for a single-item removal from a queue
            // holding more than one song.
            if (startIndex == endIndex && this.playQueue.getSongCount() > 0 && this.playQueue.getSongCount() > 1) {
                QueueInfoSyncManager.getInstance().requestDeleteSong(this.playQueue.getMedia(startIndex));
            }
            boolean deletingCurrentSong;
            // The current song lies inside the removed range, so playback has to move to whatever
            // ends up at the current index.
            if (startIndex <= curIdx && curIdx <= endIndex) {
                apmMode = 3;
                if (endIndex < startIndex) {
                    return 0;
                }
                deletingCurrentSong = true;
            } else {
                if (SceneMusicHelper.isPlayingSceneMusic() || RoamHelper.isPlayRoaming()) {
                    this.currentRequest.onSongChanged(this, null, 0, true, false, true, 0L);
                }
                deletingCurrentSong = false;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            if (endIndex >= this.getQueueSize()) {
                endIndex = this.getQueueSize() - 1;
            }
            // Removal runs from the high index down, so each removal leaves the indices still to
            // be removed unchanged.
            for (int i = endIndex; i >= startIndex; --i) {
                this.playQueue.removeAt(i);
            }
            if (deletingCurrentSong && needTriggerRedo) {
                setSongNewEhc(5);
                if (this.getQueueSize() == 0) {
                    this.onPlayerAction("com.zaltatro.android.music.listchanged");
                    this.stop();
                } else if (this.playQueue.getCurrentIndex() >= this.getQueueSize()) {
                    this.playQueue.setCurrentIndex(0);
                }
                // Whether the player was playing is read before stop(), so the replacement song is
                // loaded with the same playing state.
                boolean isPlaying = this.isPlaying();
                this.stop();
                KGTalleRel wrapper = this.getCurrentMedia();
                if (wrapper != null) {
                    setSongNewEhc(5);
                    loadDataSource(wrapper, isPlaying);
                } else {
                    ERM.getInstance().report(11600063, 117);
                }
                if (isPlaying) {
                    notifyCallback(2);
                }
            }
        }
        // This runs outside the lock. An emptied queue resets to the first track and announces the
        // metadata change even when no removal touched the current song.
        if (getQueueSize() <= 0) {
            resetToFirstTrack();
            onPlayerAction("com.zaltatro.android.music.metachanged");
            onPlayerAction("com.zaltatro.android.music.listen_part_changed");
        }
        saveQueueInfoNow();
        return endIndex - startIndex + 1;
    }

    /**
     * A chargeState of -1 leaves the charge state unchanged. A queue-change broadcast goes out
     * only when the charge flag actually changes.
     */
    private void updateQueueState(boolean chargeFlag, int chargeState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(chargeFlag, chargeState, this, 344568046815265L).isSupported) {
            return;
        }
        if (this.preparedMedia != null) {
            if (chargeState != -1) {
                this.preparedMedia.setChargeState(chargeState);
            }
            if (this.preparedMedia.isPlayChargeFlag() != chargeFlag) {
                this.preparedMedia.setPlayChargeFlag(chargeFlag);
                this.onPlayerAction("com.zaltatro.android.music.queuechanged");
            }
        }
    }

    static KGPlayerManagerCallBack accessPlayerCallBack(KGPlayerManager manager) {
        return manager.playerCallBack;
    }
}
