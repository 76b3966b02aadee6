package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import androidx.annotation.Nullable;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.player.queueupload.QueueInfoSyncManager;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.ads.AdExtraInfo;
import com.zaltatro.framework.service.ipc.iservice.ads.AdGdtHelper;
import com.zaltatro.framework.service.ipc.util.PlayerQualityConfig;
import com.zaltatro.framework.service.util.AbnormalExitTracker;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackStateHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.tasksys.IForceCallback;

import app.aivoice.clip.AiVoiceManager;
import app.server.header.QuaroNex;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.freeplay.VipAdConfigUtils;
import app.quarano.QuaraNoController;
import app.tallerel.BatchQueueInfoHelper;
import namecorrect.TrackerInfoBackfill;
import app.realtime.ConfigManager2;
import app.runmode.MiniAppToastState;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.ResponseBody;

/**
 * Queue-based player manager. playLock guards list replacement, and queueLock guards the queue and
 * index swap inside it.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    public static volatile int apmMode = 6;

    private String currentLyricPath;

    protected volatile boolean isLoading2;
    private long lastAutoPlayTime;
    protected boolean fadeEnabled;
    private int lastPosition;

    private boolean isReloading;

    private PlayStream kgPlayer2;
    private long cacheStartTime;

    private boolean isDlanPlayStand;
    private int qualityType = AudioQuality.QUALITY_NONE.getType();

    private long startPositionMs;
    private final NonRepeatRandom indexWrapper = new NonRepeatRandom();

    private int errorCode;
    private volatile boolean errorSwitchPending;
    private volatile int errorStrategy = 1;
    private int retryCount = 0;
    public byte[] playLock;
    private Context context;
    private IForceCallback forceCallback;
    private boolean hasForceMade;

    private IFeesDataInsertCallback feesDataInsertCallback;
    private boolean bufferCacheEnabled = false;

    private boolean isAutoNextWhenNoNetwork = false;
    private boolean autoPlayPending;

    private EvbeVikPlayerHandler mainPlayerHandler = new EvbeVikPlayerHandler(this);

    private String currentSessionId = "";
    private Lock queueLock = new ReentrantLock();
    private ReloadTimer reloadTimer = new ReloadTimer();

    private volatile long currentPositionMs;
    private String lastUrl;
    private long lastMixId;
    private boolean autoStartFlag;
    private final AtomicLong positionCounter;
    private boolean foregroundChecked;
    private String audioFormat;
    private long lastDeniedMixId;
    private long lastCheckedMixId;
    private boolean hasCloudSync;
    private boolean needResumePlay;
    private int savedPlayMode;
    private final BatchQueueInfoHelper batchSongsSender;

    private EchoEngine echoEngine;
    private volatile boolean echoEnabled;
    private static Boolean conInfoLock = new Boolean(false);

    public final int maxQueueSize;
    public final int qualityHiRes;
    public final int checkDelayMs;

    public final int stateBuffering2;
    public final int fadeDelayMs;
    public final int bufferSizeMax;


    private void playNextMagicSong() {
        Pair<Integer, KGTalleRel> nextSongIndex = MusicMagicChain.findAvailableIndex(playQueue.getCurrentIndex(), playQueue.getQueue());
        // When no playable song is found, the toast is skipped while an error switch is pending.
        if (nextSongIndex == null) {
            if (!errorSwitchPending && MiniAppToastState.isToastEnabled()) {
                showMessage(context.getString(R.string.no_play_for_playlist_magic));
            }
            return;
        }
        int playIndex = nextSongIndex.first;
        KGTalleRel nextSong = nextSongIndex.second;
        if (MiniAppToastState.isToastEnabled()) {
            showMessage(context.getString(R.string.next_song_for_playlist_magic));
        }
        // The index is set only when it is in range. The song is still loaded even when it is not.
        if (playIndex < playQueue.size()) {
            playQueue.setCurrentIndex(playIndex);
        }
        if (nextSong != null) {
            applyFeeLimits(nextSong, true);
            setSongNewEhc(51);
            loadDataSource(nextSong, true);
            addToPendingList(nextSong);
        } else {
            ERM.getInstance().report(11600063, 116);
        }
    }

    private long getAuthorizeTimeout() {
        int kggaptmTime = ConfigManager2.getInstance().getInt(KGConfigKeys.authorizeTimeout, 3000);
        // A negative config value falls back to 3000 ms. Zero is passed through as is.
        return kggaptmTime < 0 ? 3000L : kggaptmTime;
    }

    /**
     * Returns true if at least one matching cached file was removed or was already absent. An
     * empty hash or no rows gives false.
     */
    private boolean deleteOldCache(long mixId, String hash) {
        if (TextUtils.isEmpty(hash)) {
            return false;
        }
        List<KGFile> oldFiles = KGFileDao.listByMixIdHash(hash, mixId);
        if (oldFiles == null || oldFiles.isEmpty()) {
            return false;
        }
        boolean deleted = false;
        for (KGFile oldFile : oldFiles) {
            if (oldFile == null) {
                continue;
            }
            // Only standard-quality entries whose mixId and lowercase hash both match are removed.
            if (oldFile.getMixId() == mixId
                    && oldFile.getQualityType() == AudioQuality.QUALITY_STANDARD.getType()
                    && StringUtils2.isEqual(oldFile.getFileHashLowerCase(), hash)) {
                if (FileUtil.isValidPath(oldFile.getFilePath())) {
                    boolean fileDeleted = true;
                    String filePath = oldFile.getFilePath();
                    // The database row is deleted even when the file itself cannot be deleted. A
                    // file that is already gone counts as deleted. An entry with an invalid path
                    // keeps both its file and its row.
                    if (FileUtil.isExist(filePath) && !FileUtil.deleteFile(new File(filePath), 102)) {
                        fileDeleted = false;
                    }
                    KGFileDao.deleteFileById2(oldFile.getFileId());
                    deleted |= fileDeleted;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_delete_old_cache_result, mixId=" + mixId + ", oldFileId=" + oldFile.getFileId() + ", fileDeleted=" + fileDeleted + ", dbDeleteCalled=true");
                    }
                }
            }
        }
        return deleted;
    }


    private void notifyMetaChanged(KGTalleRel curSong) {
        //通知songmetachanged相关
        dispatchPlayWithDefaults(8, -1, true, curSong);
        songChangeCount++;
        sendPlayerSession(8, -1, true);


        // The metachanged broadcast is held back while any of these three flags is set. Flags 121
        // and 122 are cleared below either way.
        if (!isSortMode() && !isBuffering9() && !autoPlayPending) {
            onPlayerAction("com.zaltatro.android.music.metachanged");
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_sel", "!isUserSelQuality():" + !isSortMode());
                DebugLog.logDebugPair("zhpu_sel", "!onlyUpdatePlaySource():" + !isBuffering9());
                DebugLog.logDebugPair("zhpu_sel", "!mIsFromSeekPositionPlay:" + !autoPlayPending);
            }
        }
        CommonEnvManager.setFlag121(false);
        CommonEnvManager.setFlag122(false);
    }

    private void clearAutoPlayFlag() {
        setAutoPlayEnabled(false);
    }

    private void sendBroadcast(Intent intent) {
        BroadcastUtils.sendBroadcast(intent);
    }

    @Nullable
    private String getWrapperKey(@Nullable KGTalleRel wrapper) {
        return buildWrapperKey(wrapper, true);
    }

    private void updateAdInfo(boolean isBackgroundPlay, KGTalleRel music) {
        if (AudiobookPayUtils.isAudiobookWrapper(music)) {
            AdExtraInfo adExtraInfo = null;
            // A background play uses the ad tied to this music; otherwise the general ad is used.
            // Only audiobook wrappers are checked.
            if (isBackgroundPlay) {
                adExtraInfo = AdGdtHelper.getAdForMusic(music);
            } else {
                adExtraInfo = AdGdtHelper.getAd();
            }
            if (adExtraInfo != null && adExtraInfo.enabled) {
                VipAdConfigUtils.increasePlayCountAfterAd(adExtraInfo.extraData, adExtraInfo.timestamp, true);
            }
        }

        // Any pending task is cancelled whatever the ad outcome.
        if (mainPlayerHandler != null) {
            mainPlayerHandler.cancelPendingTask();
        }
    }

    private void onQueueReplaced(List<KGTalleRel> queue) {
        QuaraNoController.getInstance().warmUp();
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.queuereplaced"));
        String msg = "onQueueReplace(" + getQueueSize() + "),source:" + RecentQueueUtil.getCurQueueInfoJson();
        PlayerUtils.reportStat("player_manager", msg);
        // The delayed queue check runs only in the playback process, 1.5 s after the replace.
        if (SystemUtils.isPlaybackProcess() && PlayerUtils.isQueueCheckEnabled()) {
            ThreadUtils2.scheduleOnScheduler(new QueueReplaceRunnable(KGPlayerManager.this), 1500, TimeUnit.MILLISECONDS);
        }
        PlayerLogger.logSimple("KGPlayerManager", msg);
        DraneRaQueueManager.instance.updateSeamlessAllowed();
        onQueueContentChanged();
        QueueInfoSyncManager.getInstance().requestUploadSongs(queue);
    }

    /**
     * 播放歌曲列表
     */
    private String playSongList(KGTalleRel[] tracks, int startIndex, boolean forceReplace, String sessionId, boolean autoPlay, boolean isSameClick) {
        if (mMediaFadeInAndOut != null) {
            mMediaFadeInAndOut.reset();
        }
        lastCheckedMixId = -1;
        AiVoiceManager.getInstance().setEnabled(false);
        QuaroNex.getInstance().startPreparingEntry(false);
        resetPlayPosition("playSongList");
        clearResumePositions();
        reloadTimer.start7();
        KGTalleRel oldMedia;
        boolean queueChanged;
        synchronized (playLock) {
            // An empty or null list returns the existing session id with the queue untouched. The
            // fade, position and timer resets above have already run by this point.
            if (tracks == null || tracks.length == 0) {
                ERM.getInstance().report(11568888, 2);
                return currentSessionId;
            }
            // When the player is ready and flag 10074 is off, a blocked operation ends the call
            // with the old session id and no queue change. When the player is not ready and the
            // flag is off, any other active or pending player is stopped first.
            if (isPlayerReady2()) {
                if (!GlobalVariableAccess.getInstance().getBoolean(10074, false)) {
                    if (PriribexUtilsCommon.checkOperationBlocked()) {
                        return currentSessionId;
                    }
                    updateForegroundState(false);
                }
            } else {
                if (GlobalVariableAccess.getInstance().getBoolean(10074, false)) {
                    updateForegroundState(true);
                } else {
                    if (PlaybackServiceUtil.isOtherPlayerPlaying() || PlaybackServiceUtil.isOtherPlayerPending()) {
                        PlaybackServiceUtil.stopOtherPlayer();
                    }
                }
            }
            oldMedia = getCurrentMedia();
            audioFormat = null;

            // The queue swap and the new current index are made together under queueLock, nested
            // inside playLock. This way nobody holding queueLock sees the new queue with the old
            // index.
            queueLock.lock();
            try {
                TrackerInfoBackfill.cancelBackfill();
                queueChanged = playQueue.replaceQueue(Arrays.asList(tracks), forceReplace);
                PlayerLogger.logSimple("KGPlayerManager", "playSongList isNewList:" + queueChanged + ",length:" + tracks.length + ",pos:" + startIndex);
                // An out-of-range start index is reported and then replaced. With a history size
                // of 3 it picks a random index that differs from the last pick; otherwise it uses
                // 0.
                if (startIndex < 0 || startIndex >= getQueueSize()) {
                    ERM.getInstance().reportCode(11920391);
                    if (getHistorySize() == 3) {
                        playQueue.setCurrentIndex(indexWrapper.nextDifferentRandom(getQueueSize()));
                        if (DebugLog.anyLogEnabled) {
                            PlayerLogger.logSimple("KGPlayerManager", "playSongList setCurrentIndex: " + playQueue.getCurrentIndex());
                        }
                    } else {
                        playQueue.setCurrentIndex(0);
                        if (DebugLog.anyLogEnabled) {
                            PlayerLogger.logSimple("KGPlayerManager", "playSongList setCurrentIndex 0");
                        }
                    }
                } else {
                    playQueue.setCurrentIndex(startIndex);
                }
            } finally {
                queueLock.unlock();
            }
            if (queueChanged) {
                onPlayerAction("com.zaltatro.android.music.queuechanged");
            }
            // The retry count starts from zero for every new list.
            retryCount = 0;
        }
        // The current song is read after playLock is released, so it reflects the queue as
        // replaced above.
        KGTalleRel curSong = getCurrentMedia();
        if (curSong != null) {
            errorCode = 4;
            applyFeeLimits(curSong, false);
            setSongNewEhc(4);
            // For a repeated click, the source is reloaded only when the current song actually
            // changed.
            if (isSameClick) {
                if (oldMedia == null || !oldMedia.isSameSong(curSong)) {
                    loadDataSource(curSong, autoPlay);
                }
            } else {
                loadDataSource(curSong, autoPlay);
            }
        } else {
            ERM.getInstance().report(11600063, 102);
        }

        if (!bufferCacheEnabled) {
            getPlayStatus();
        } else {
            notifyCallback(2);
        }
        if (autoPlay) {
            warnIfSilentMode();
        }
        // A new session id is made when the queue changed or none exists yet. A non-empty
        // sessionId from the caller always wins over it.
        if (queueChanged || StringUtils2.isEmpty(currentSessionId)) {
            currentSessionId = UUID.randomUUID().toString();
        }
        if (!StringUtils2.isEmpty(sessionId)) {
            currentSessionId = sessionId;
        }
        // The batch sender is cleared only for a new click, not for a repeat of the same one.
        if (!isSameClick) {
            batchSongsSender.clear();
        }
        return currentSessionId;
    }


    private void restorePlayMode() {
        // savedPlayMode is reset after use, so a second restore does nothing and sends no
        // broadcast.
        if (savedPlayMode != PlayQueue.invalidIndex) {
            DebugLog.logErrorPair("playmode", "play mode temp restore: " + savedPlayMode);
            playQueue.setPlayMode(savedPlayMode);
            savedPlayMode = PlayQueue.invalidIndex;
            sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
        } else {
            DebugLog.logErrorPair("playmode", "play mode temp restore null: " + savedPlayMode);
        }
    }

    private void reloadQueueOnStart() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "RConnector autoPlay isRemoteDiePause:" + PlaybackStateHelper.getInstance().isRemoteDiePause() + ",isNeedResumePlay=" + PlaybackStateHelper.getInstance().isNeedResumePlay() + ",currentQueueSize:" + getQueueSize());
        }
        lastAutoPlayTime = System.currentTimeMillis();
        // The resume flag is taken from the saved state only when the queue is empty after a
        // remote-process pause. A user resume request then forces it to true. Both are decided
        // before reloadQueue() runs.
        if (getQueueSize() <= 0 && PlaybackStateHelper.getInstance().isRemoteDiePause()) {
            needResumePlay = PlaybackStateHelper.getInstance().isNeedResumePlay();
            PlayerLogger.logSimple("KGPlayerManager", "reloadQueue isNeedResumePlay:" + needResumePlay);
        }
        if (PlaybackStateHelper.getInstance().isUserNeedResumePlay()) {
            needResumePlay = true;
            PlayerLogger.logSimple("KGPlayerManager", "reloadQueue isNeedResumePlayByUser true");
        }
        // 启动的时候需要加载上次的列表
        reloadQueue();

        PlayerQualityConfig playerQualityConfig = PlayerQualityConfig.INSTANCE;
        if (playerQualityConfig.isEnabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "PlayerQualityConfig_开启响度和RMS计算");
            }
            PlaybackServiceUtil.setLoudnessCalcEnabled(true);
            PlaybackServiceUtil.setRmsConfig(playerQualityConfig.getRmsEnableStruct());
        }

        AbnormalExitTracker.reportAbnormalExit();
        AbnormalExitTracker.checkAbnormalExit();
        PlaybackStateHelper.getInstance().onPlaybackPaused(0, true);

        int vol = SystemUtils.getVolumePercent(AppState.getContext());
        if (vol <= 0) {
            // report a zero system volume at startup
            PlayTraceReporter.INSTANCE.reportStartup(vol);
        }

        PlayerJumpHelper.uploadSwitchStatus();

        IntentFilter filter = new IntentFilter("com.zaltatro.android.action.kugou_play_connect_state");
        BroadcastUtils.registerLocalReceiver(playConnectStateReceiver, filter);
        // errorStrategy switches to 2 and the monitor is marked initialized only after the reload
        // and receiver registration are done.
        errorStrategy = 2;
        getStateMonitor().markInitialized();
    }

    private static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    private static void handleResponseBody(ResponseBody result) {
    }

    public static boolean isSampleEnabled() {
        return SampleUtils.isSampled(KGConfigKeysBase.historyUpdateProgramme, 100);
    }

    private static void logThrowable(Throwable t) {
    }

    @Nullable
    private String buildWrapperKey(@Nullable KGTalleRel wrapper, boolean allocateIfMissing) {
        if (wrapper == null) {
            return null;
        }
        String queueKey = wrapper.getQueueKeyId();
        if (TextUtils.isEmpty(queueKey)) {
            return null;
        }
        long playStartTime = wrapper.getStartTime();
        if (playStartTime <= 0) {
            if (!allocateIfMissing) {
                return null;
            }
            // give the wrapper a new sequence number when it has none yet
            playStartTime = positionCounter.incrementAndGet();
            wrapper.setPlayStartTimeValue(playStartTime);
        }
        return queueKey + "#" + playStartTime;
    }

    private void onAuthorizeFail(int failType, int repoTime) {
        currentPositionMs = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "routeAuthorizeFail  currentPlayData getSongQuality: " + preparedMedia.getFileQuality() + ", getUserSelQuality:" + preparedMedia.getUserSelQualityLevel());
        }
        //MusicMagic path
        if (handlePlayMagicMusicError(repoTime, 0)) {
            return;
        }
        //old path
        getActivePlayerHandler().handleAuthorizeFail(failType, repoTime);
    }

    private void autoReduceSongQuality(KGTalleRel curSong, int nextQuality, boolean autoPlay, boolean isCheckCurrent) {
        // With isCheckCurrent, a request for a song that is no longer preparedMedia is ignored.
        // This keeps a late result from reloading the wrong song.
        if (curSong != null && (!isCheckCurrent || preparedMedia == curSong)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugFormat("KGPlayerManager", "vipermcs doAutoReduceSongQuality name:%s ,songQuality:%d ,isAutoPlay:%s", curSong.getSongDisplayName(), nextQuality, autoPlay);
            }
            if (curSong.isMusicMode()) {
                AudioQuality audioQuality = AudioQuality.fromType(nextQuality);
                curSong.setKgFile(curSong.getMusic().toKGFile(audioQuality, true));
                // hasForceMade is cleared before reloading at the new quality.
                hasForceMade = false;
                setSongNewEhc(35);
                // 数据已经写好了
                loadDataSource(curSong, autoPlay);
            } else if (curSong.isKgFileMode()) {
                // Lookup goes by mixId and hash first, then by either. If neither finds a row, the
                // quality is left as it is and nothing is reloaded.
                KGMusic kgMusic = KugouSongsDao.findByMixIdAndHash(curSong.getMixId(), curSong.getHashValue2());
                if (kgMusic == null) {
                    kgMusic = KugouSongsDao.getMusicByMixIdOrHash(curSong.getMixId(), curSong.getHashValue2());
                }
                if (kgMusic != null) {
                    curSong.setKgFile(kgMusic.toKGFile(AudioQuality.fromType(nextQuality), true));
                    hasForceMade = false;
                    setSongNewEhc(35);
                    loadDataSource(curSong, autoPlay);
                }
            }
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager_UrlRequestor", "vipermcs doAutoReduceSongQuality retun:" + (preparedMedia != curSong));
        }
    }

    private int getAutoReduceSongQuality(KGTalleRel wrapper, int songQuality, boolean isReduceQuality) {
        // A songQuality of -1 means the manager's own qualityType is used as the starting point.
        int qualityCode = BelriVikUtils.qualityToCode(AudioQuality.fromType(songQuality == -1 ? qualityType : songQuality));
        // A song in KGFile mode with no matching row, first by mixId and hash and then by either,
        // gets its current quality back unchanged, even when isReduceQuality is true.
        if (wrapper != null && wrapper.isKgFileMode()) {
            KGMusic kgMusic = KugouSongsDao.findByMixIdAndHash(wrapper.getMixId(), wrapper.getHashValue2());
            if (kgMusic == null) {
                kgMusic = KugouSongsDao.getMusicByMixIdOrHash(wrapper.getMixId(), wrapper.getHashValue2());
            }
            if (kgMusic == null) {
                return BelriVikUtils.qualityFromCode(qualityCode).getType();
            }
        }
        // A downgrade for a known song takes its level from MusicFileQualityUtils and never
        // reaches the code arithmetic below. That arithmetic only runs for upgrades or when there
        // is no wrapper.
        if (wrapper != null && isReduceQuality) {
            return MusicFileQualityUtils.getDowngradedQuality(wrapper.getMusic(), AudioQuality.fromType(songQuality == -1 ? qualityType : songQuality)).getType();
        }

        // Worked example: code 4 stepped down gives 3, which is moved to 2. Code 5 stepped up
        // gives 6, which drops back to 5. Code 1 stepped down gives 0, which falls through to
        // QUALITY_NONE. Stepping up from code 2 also gives 3, so it lands on 2 again.
        int rsl = isReduceQuality ? qualityCode - 1 : qualityCode + 1;
        if (rsl == 3) { // code 3 is skipped, step to 2
            rsl = 2;
        } else if (rsl > 5) {
            rsl--;
        }
        if (rsl > 0) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", String.format("getAutoReduceSongQuality, currentQuality = %s, nextQuality = %s", qualityCode, rsl));
            }
            return BelriVikUtils.qualityFromCode(rsl).getType();
        } else {
            return AudioQuality.QUALITY_NONE.getType();
        }
    }


}
