package com.zaltatro.framework.thirdplayer;
import android.os.SystemClock;

import androidx.annotation.IntRange;
import quaronex.ThirdQuaroNexTracker;
import app.playback2.AudiobookListenRecorder;
import app.climax.ClimaxSelectSongManager2;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.jaltavo.entity.AudioSegmentInfo;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.downloadhistory.ThirdPlayerLBookRecord;
import app.viper.MagicNoteStartCache;
import app.climax2.ClimaxLyricAutoDownloadManager;
import app.climax2.PreCacheConfig;
import app.eventstats.PlayerCoreDataModel;
import toast.ToastHelper;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel> implements PlayQueue.OnQueueChangeListener {

    /**
     * Volatile so that a reference written on one thread is seen fully by the others.
     */
    private volatile static KGThirdPlayerManager instance;

    private long currentMixId;

    private boolean completed;

    private boolean isLongPressActive;

    private long duration;

    private String currentPath;

    private int bizInfoType;

    private long cacheTime;

    private long lastPosition;

    private long elapsedTime;

    private long mTempStartMs;

    private long mTempEndMs;

    private String currentPath2;

    private PlayStream currentStream;

    private boolean controlLocked;

    private PlayStream cacheProgress = new PlayStream();

    private final List<SongStatus> songStatusList = new ArrayList<>();

    private boolean ignoreNext = false;

    private int cacheIndex = -1;

    private int cachedCount = 1;

    private boolean inSeek = false;

    private StringBuffer logBuffer = null;

    private long lastPlayStartMillis = 0L;

    private int currentIndex = -2;

    /**
     * Concurrent map because playSong and trimSeamlessPreloadStreams both read it, and playSong
     * reads it from the caller's thread.
     */
    private Map<String, PlayStream> playStreamMap = new ConcurrentHashMap<>();

    /**
     * One play-state change: a status code and its elapsedRealtime timestamp. toString starts with
     * a newline so a printed list shows one entry per line.
     */
    private static class SongStatus {
        private int status;
        private long time;

        public SongStatus(int status, long time) {
            this.status = status;
            this.time = time;
        }

        static int getStatus(SongStatus songStatus) {
            return songStatus.status;
        }

        static long getTime(SongStatus songStatus) {
            return songStatus.time;
        }

        @Override
        public String toString() {
            return "\n{" + status + ", " + time + "}";
        }
    }

    /**
     * The seamless attempt, stop/reset and setPlayingMedia run synchronously. The data source is
     * loaded on the executor. Nothing happens for a null wrapper or an invalid climax mix id.
     */
    private void playSong(final KGTalleRel wrapper, final boolean autoPlay,
                          final long startMs, final long endMs) {
        // When the proxy reports the call as supported, the method returns without doing anything
        // else.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, Boolean.valueOf(autoPlay), Long.valueOf(startMs), Long.valueOf(endMs), this, 314142498036773L).isSupported) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        if (isClimaxInvalid(wrapper.getMixId())) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("KGThirdPlayerManager_playTime");
            DebugLog.logDebugPair("KGThirdPlayerManager", "ThirdPlay start...");
        }
        // Read before super.setPlayingMedia is called below.
        if (this.preparedMedia != null) {
            this.currentMixId = preparedMedia.getMixId();
        }
        if (isPlaySeamless()) {
            if (trySeamlessPlay(wrapper)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGThirdPlayerManager", "tryPlaySeemLess success: " + wrapper.getSongDisplayName());
                }
                super.setPlayingMedia(wrapper, autoPlay, startMs);
                ClimaxLyricAutoDownloadManager.getInstance().autoDownload(wrapper);
                return;
            }
            // When the seamless attempt fails but preload streams are still held, the player is
            // not stopped or reset. This leaves those streams in place.
            if (playStreamMap.size() < 1) {
                stop();
                reset();
            }
        } else {
            stop();
            reset();
        }
        super.setPlayingMedia(wrapper, autoPlay, startMs);
        if (this.preparedMedia != null) {
            if (!this.isSilentMode()) {
                setSilentMode(true);
            }
        }

        lastPlayStartMillis = System.currentTimeMillis();
        logBuffer = null;
        // The log exists only when PlayerCoreDataModel has an instance, so every append is
        // null-guarded. It is a StringBuffer because the worker thread appends to it after this
        // method returns.
        final StringBuffer playLog = PlayerCoreDataModel.getInstance() != null ? new StringBuffer(currentPath != null ? currentPath : "KGThirdPlayer") : null;
        if (playLog != null) {
            playLog.append("-");
        }
        // Packs the segment flags into decimal digits: units for pre-roll, tens for post-roll,
        // hundreds for mid-roll. Pre-roll plus mid-roll gives 101, post-roll alone gives 10, and
        // -1 means there is no segment info at all.
        int preRoll = preparedMedia != null && preparedMedia.getSegmentInfo() != null ?
                (preparedMedia.getSegmentInfo().isPreRoll() ? 1 : 0) +
                        (preparedMedia.getSegmentInfo().isPostRoll() ? 1 : 0) * 10 +
                        (preparedMedia.getSegmentInfo().isMidRoll() ? 1 : 0) * 100
                : -1;
        if (playLog != null) {
            playLog.append("cs:" + preRoll + "#");
        }
        // The data source is resolved and played off the calling thread
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.startTiming("KGThirdPlayerManager_loadDataSource");
                    }
                    long startTime = System.currentTimeMillis();
                    if (playLog != null) {
                        playLog.append("t0:" + (startTime - getStartTimeMs(KGThirdPlayerManager.this)) + "#");
                    }
                    // Cleared before the range and seek decisions below, which read this flag.
                    wrapper.setListenPartPlayFlag(false);

                    resetPlayerFadeInAndOut();

                    long musicStartMs = startMs;
                    long musicEndMs = 0;
                    String climaxInfoText = "";

                    boolean isLongPressMode = ClimaxSelectSongManager2.getInstance().isLongPressMode();
                    boolean isNoPrivilege = MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) && !CommonEnvManager.hasPlayPrivilege();

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("KGThirdPlayerManager", "isLongPressMode:%s, isNoPrivilege:%s, isPlayCaltaBex:%s, isTryPlayCaltaBex:%s",
                                isLongPressMode, isNoPrivilege, wrapper.isCaltaBex(), wrapper.shouldReport);
                    }
                    // The preview checks apply only to non-cloud songs in sessions 1 or 4, or when
                    // the user lacks privilege. Each failed check shows a toast and returns from
                    // run(), which also skips writeLogBuffer at the end.
                    if (!wrapper.isCaltaBex() &&
                            (getSessionId(KGThirdPlayerManager.this) == 1 || getSessionId(KGThirdPlayerManager.this) == 4 || isNoPrivilege)) {
                        long checkStart = System.currentTimeMillis();
                        if (wrapper.getMusic() != null && wrapper.getMusic().isPrePublish()) {
                            PlayerLogger.logSimple("KGThirdPlayerManager", wrapper.getSongDisplayName() + "-预发布歌曲");
                            ToastHelper.showToast("未发布歌曲不支持试听");
                            return;
                        }

                        // Any recommend type of 0 or above is treated as a song without a source.
                        if (wrapper.getMusic() != null && wrapper.getMusic().getRecommendType() >= 0) {
                            PlayerLogger.logSimple("KGThirdPlayerManager", wrapper.getSongDisplayName() + "-无音源歌曲,recType: " + wrapper.getMusic().getRecommendType());
                            ToastHelper.showToast("无音源歌曲不支持试听");
                            return;
                        }
                        if (wrapper.getPlayChargeStatus() > 0) {
                            PlayerLogger.logSimple("KGThirdPlayerManager", wrapper.getSongDisplayName() + "-chargeStatus付费歌曲不能试听");
                            ToastHelper.showToast("付费歌曲不支持试听");
                            return;
                        }
                        // An unplayable wrapper falls back to the music cloud. If that succeeds,
                        // nothing further is loaded here.
                        if (!isWrapperPlayable(KGThirdPlayerManager.this, wrapper)) {
                            if (tryPlayCloudMusic(false)) {
                                return;
                            } else {
                                PlayerLogger.logAuto("KGThirdPlayerManager", "付费歌曲不支持试听，尝试播放云盘歌曲失败：" + wrapper.getSongDisplayName());
                                ToastHelper.showToast("付费歌曲不支持试听");
                                return;
                            }
                        }

                        if (playLog != null) {
                            playLog.append("t1:" + (System.currentTimeMillis() - checkStart) + "#");
                        }
                    }

                    // Sessions 5, 6 and 7 count as full-play sessions in the range and seek
                    // decisions below.
                    boolean isPlayTotal = getSessionId(KGThirdPlayerManager.this) == 7 ||
                            getSessionId(KGThirdPlayerManager.this) == 5 ||
                            getSessionId(KGThirdPlayerManager.this) == 6;

                    if (isLongPressMode) {
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.startTiming("KGThirdPlayerManager_getLongPressAudioClimax");
                        }
                        final long t1 = System.currentTimeMillis();
                        final AudioClimaxExtraInfo audioClimaxExtraInfo = wrapper.getClimaxInfo() == null ?
                                ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(wrapper) :
                                wrapper.getClimaxInfo();

                        if (audioClimaxExtraInfo != null) {
                            wrapper.cancelUserSelQuality();
                            musicStartMs = audioClimaxExtraInfo.getSampleStart();
                            // The clip ends at the climax end or 30 s after the sample start,
                            // whichever is earlier. For example, with sampleStart 60000 and
                            // endTime 120000 the end is 90000; with endTime 75000 it is 75000.
                            // Without climax info the start stays at startMs and the end stays at
                            // 0.
                            musicEndMs = Math.min(audioClimaxExtraInfo.getEndTime(), audioClimaxExtraInfo.getSampleStart() + 30 * 1000);
                            climaxInfoText = audioClimaxExtraInfo.toString();
                        }

                        if (playLog != null) {
                            playLog.append("t2:" + (System.currentTimeMillis() - t1) + "#");
                        }

                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.stopTiming("KGThirdPlayerManager_getLongPressAudioClimax");
                        }
                    } else if (getSessionId(KGThirdPlayerManager.this) == 8
                            && wrapper.isUserSelQualityFlag()
                            && wrapper.getUserSelQualityLevel() != null
                            && AudioQuality.isValidType(wrapper.getUserSelQualityLevel().getType())) {
                        // In session 8, when the user has picked a valid quality, the start comes
                        // from the note-start cache for that quality.
                        musicStartMs = MagicNoteStartCache.getInstance().getNoteStartTime(wrapper, wrapper.getUserSelQualityLevel().getType(), 3);
                    }

                    // Runs after the climax and note-cache branches, so a recorded audiobook
                    // position greater than zero replaces whatever start they chose.
                    if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                        //听书处理
                        long lastPosition = AudiobookListenRecorder.getStartPosition(wrapper);
                        if (lastPosition > 0)
                            musicStartMs = lastPosition;
                        ThirdPlayerLBookRecord.getInstance().setInitAudioStartMs(wrapper, musicStartMs);
                    }

                    // Runs after the long-press block, so it overwrites the climax end and forces
                    // standard quality. For example, with start 10000, segment 30000 and duration
                    // 35000, the end becomes 40000 and is then clamped to 35000. Session 7 instead
                    // plays the whole track, with 0/0.
                    if (isControlLocked(KGThirdPlayerManager.this) && isPlayTotal && !isNoPrivilege) {
                        wrapper.setUserSelQuality(wrapper.getHashValue2(), AudioQuality.QUALITY_STANDARD);
                        musicEndMs = musicStartMs + resolveSegmentDurationMs(getSessionId(KGThirdPlayerManager.this));
                        if (getSessionId(KGThirdPlayerManager.this) == 7) {
                            musicStartMs = 0;
                            musicEndMs = 0;
                        } else {
                            if (musicEndMs > getDuration()) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair("KGThirdPlayerManager", "loadDataSource musicEndMs > musicDuration");
                                }
                                musicEndMs = getDuration();
                            }
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "loadDataSource songRoamMode play QUALITY_STANDARD...musicEndMs: " + musicEndMs);
                        }
                    }

                    //长按时，针对长按时间段播放
                    if (isLongPressMode) {
                        // In long-press mode the segment is always marked mid-roll and carries the
                        // computed start and end, whether the segment info is new or reused.
                        AudioSegmentInfo segmentInfo = wrapper.getSegmentInfo();
                        if (segmentInfo == null) {
                            segmentInfo = new AudioSegmentInfo(musicStartMs, musicEndMs);
                            segmentInfo.setMidRoll(true);
                            wrapper.setSegmentInfo(segmentInfo);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("KGThirdPlayerManager", "loadDataSource new AudioSegmentInfo()...");
                            }
                        } else {
                            segmentInfo.setMidRoll(true);
                            segmentInfo.setStartTime(musicStartMs);
                            segmentInfo.setEndTime(musicEndMs);
                        }
                        setPlayType(KGThirdPlayerManager.this, getPlayMode(KGThirdPlayerManager.this) - 1);
                    }

                    wrapper.forceMakeKGFile(false);

                    // Both tracker steps can apply to one wrapper. The file is prepared first and
                    // then reset for quality, in this order.
                    if (TrackerInfo.configInnerFileTrackerInfo(wrapper)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 configInnerFileTrackerInfo: " + wrapper.getSongDisplayName());
                        }
                        wrapper.prepareFileForPlay(true);
                    }

                    if (TrackerInfo.clearInnerFileTrackerInfo(wrapper)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 clearInnerFileTrackerInfo: " + wrapper.getSongDisplayName());
                        }
                        wrapper.resetFileForQuality(true);
                    }

                    // Byte seeking is allowed only outside long-press, or in a full-play session
                    // with privilege, and never while listen-part play is flagged.
                    if (kgPlayer instanceof DualPlayer) {
                        ((DualPlayer) kgPlayer).setCanUseSeekByte((!isLongPressMode || (isPlayTotal && !isNoPrivilege)) && !wrapper.isListenPartPlayFlag());
                    }

                    // Playback and the log use the adjusted real range, not musicStartMs and
                    // musicEndMs directly.
                    adjustRealPlayRange(musicStartMs, musicEndMs);

                    PlayerLogger.logSimple("KGThirdPlayerManager", "realLoadDataSource:" + wrapper.getSongDisplayName() +
                            ",quality:" + wrapper.getFileQuality() + ",playRange:" + getRealStartMs(KGThirdPlayerManager.this) + "/" + getRealEndMs(KGThirdPlayerManager.this) +
                            ",isLongPressMode:" + isLongPressMode +
                            ",mPlayBizType:" + getSessionId(KGThirdPlayerManager.this) + ",isPlayCaltaBex:" + wrapper.isCaltaBex() + ",isPlayTotal:" + isPlayTotal +
                            ",mUserSelPlayTime:" + getSegmentDurationMs(KGThirdPlayerManager.this) + ",listenPart:" + wrapper.isListenPartPlayFlag() + ",src:" + wrapper.getSource() +
                            ",mixid:" + wrapper.getMixId() + ",chargeStatus:" + wrapper.getPlayChargeStatus() + ",hash:" + wrapper.getHashValue2() +
                            ",fileHash:" + wrapper.getFile().getFileHash() + ",climaxExtraInfo: " + climaxInfoText +
                            ",classId:" + wrapper.getFile().getClassId() +
                            ",qualityMap:" + (wrapper.getMusic() != null ? wrapper.getMusic().getQualityMap() : "null") +
                            ",hashOffset:" + wrapper.getHashOffset() +
                            ",obleVel:" + wrapper.getListenPartInfo() + ",trackerInfo:" + wrapper.getTrackerInfo() + ",transParam:" + wrapper.getMusicTransParam() +
                            ",vipType:" + CommonEnvManager.getVipTypeLocal());

                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logDebug("KGThirdPlayerManager", "loadDataSource:" + wrapper.getSongDisplayName());
                    }

                    // Marked pending before playWrapper. The metachanged broadcast is sent only
                    // for non-seamless play.
                    setSeamlessPending(KGThirdPlayerManager.this, true);

                    if (!KGThirdPlayerManager.this.isPlaySeamless()) {
                        sendActionBroadcast(KGThirdPlayerManager.this, "com.zaltatro.android.music.metachanged");
                    }

                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.startTiming("KGThirdPlayerManager_playNetMusic");
                    }
                    playWrapper(wrapper, autoPlay, getRealStartMs(KGThirdPlayerManager.this), getRealEndMs(KGThirdPlayerManager.this));

                    long cost = System.currentTimeMillis() - startTime;
                    if (playLog != null) {
                        playLog.append("t3:" + cost + "#");
                    }
                    if (playLog != null) {
                        playLog.append("sp:" + getSeamlessStatus(KGThirdPlayerManager.this) + "#");
                    }

                    if (playLog != null) {
                        setPlayBizInfo(getSessionId(KGThirdPlayerManager.this), playLog.toString());
                    }

                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.stopTiming("KGThirdPlayerManager_playNetMusic");
                    }

                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.stopTiming("KGThirdPlayerManager_loadDataSource");
                    }

                } catch (Exception e) {
                    DebugLog.logException("KGThirdPlayerManager", e);

                    showErrorToast(KGThirdPlayerManager.this, 1,
                            getResourceString(R.string.info_play_failure_mediaplayer_error));
                }
                writeLogBuffer(KGThirdPlayerManager.this, playLog);
            }
        });
        // These run on the calling thread right after the task is queued, so they may run before
        // loading has started.
        ThirdQuaroNexTracker.getInstance().pendingStartTime = 0L;
        ThirdQuaroNexTracker.getInstance().loadDataSource(wrapper);
        ThirdPlayerLBookRecord.getInstance().loadDataSource(wrapper);

    }

    static long segmentDurationOf(KGThirdPlayerManager manager, int type) {
        return manager.resolveSegmentDurationMs(type);
    }

    static void applyRealPlayRange(KGThirdPlayerManager manager, long startMs, long endMs) {
        manager.adjustRealPlayRange(startMs, endMs);
    }

    static void sendActionBroadcast(KGThirdPlayerManager manager, String action) {
        manager.dispatchInfo(action);
    }

    /**
     * Caps the preload streams at preloadCount * 4 and never drops streams within 2 * preloadCount
     * of the playing index. For example, with preloadCount 2 and 11 streams, up to 3 are removed,
     * and at playing index 10 indices 6..14 are kept. Fewer are removed when too many streams lie
     * near the index. Which ones go depends on the map's iteration order.
     */
    private void trimSeamlessPreloadStreams() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314494685360167L).isSupported) {
            return;
        }
        KGPlayer kgPlayer = this.kgPlayer;
        if (kgPlayer != null) {
            Map<String, PlayStream> streamMap = this.playStreamMap;
            if (streamMap != null && kgPlayer instanceof DualPlayer) {
                int needRemoveCount = streamMap.size() - PreCacheConfig.preloadCount * 4;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("KGThirdPlayerManager",
                            "removeSeamlessPreloadStream mPlayStreamMap.size:%d, needRemoveCount：%d",
                            this.playStreamMap.size(), needRemoveCount);
                }
                if (needRemoveCount <= 0) {
                    return;
                }
                Iterator<PlayStream> iterator = this.playStreamMap.values().iterator();
                List<PlayStream> removeList = new ArrayList<>();
                int playingIndex = getCurrentIndex();
                while (iterator.hasNext() && removeList.size() < needRemoveCount) {
                    PlayStream playStream = iterator.next();
                    // streams close to the playing index are kept
                    if (playStream.getIndex() >= playingIndex - PreCacheConfig.preloadCount * 2
                            && playStream.getIndex() <= PreCacheConfig.preloadCount * 2 + playingIndex) {
                        continue;
                    }
                    removeList.add(playStream);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGThirdPlayerManager", "do  removeSeamlessPreloadStream..." + removeList.size());
                    for (PlayStream playStream : removeList) {
                        DebugLog.logErrorPair("KGThirdPlayerManager",
                                "removeSeamlessPreloadStream index: " + playStream.getIndex());
                    }
                }
                if (!CollectionUtils.isEmpty(removeList)) {
                    this.kgPlayer.removePreloadStreams(removeList.toArray(new PlayStream[removeList.size()]));
                }
            }
        }
    }

    static void showErrorToast(KGThirdPlayerManager manager, int code, String message) {
        manager.onPlayError(code, message);
    }

    static void requestSeamlessPrepare(KGThirdPlayerManager manager, int startIndex, int endIndex) {
        manager.prepareSeamlessPlay(startIndex, endIndex);
    }

    /**
     * Always replays when the playing item is removed.
     */
    private int removeQueueItems(@IntRange(from = 0L) int start, @IntRange(from = 0L) int end) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(start, end, this, 313944929538087L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return doRemoveQueueItems(start, end, true);
    }

    static void startPlaySong(KGThirdPlayerManager manager, KGTalleRel wrapper, boolean autoPlay, long startMs, long endMs) {
        manager.playSong(wrapper, autoPlay, startMs, endMs);
    }

    // Removing the playing item restarts playback from the new current item when replay is set
    private int doRemoveQueueItems(@IntRange(from = 0L) int start, @IntRange(from = 0L) int end, boolean replay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(start, end, replay, this, 313953519473185L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        PlayQueue<KGTalleRel> queue;
        queue = playQueue;
        // Removal and any replay happen while holding the queue's lock.
        synchronized (queue) {
            int playIndex = playQueue.getPlayIndex();
            boolean removesCurrent;
            if (start <= playIndex && playIndex <= end) {
                if (end < start) {
                    return 0;
                }
                removesCurrent = true;
            } else {
                removesCurrent = false;
            }
            // The bounds are clamped only after removesCurrent has been decided, so that test uses
            // the caller's unclamped values.
            if (start < 0) {
                start = 0;
            }
            if (end >= getQueueSize()) {
                end = getQueueSize() - 1;
            }
            // Removing from the highest index down keeps the lower indices still to be removed
            // from shifting.
            for (int index = end; index >= start; index--) {
                playQueue.remove(index);
            }
            // If the queue became empty, playback stops. If the play index now lies past the end,
            // it wraps to 0. The playing state is read before stop() so the reloaded item resumes
            // in the same state.
            if (removesCurrent && replay) {
                setOperationType(5);
                if (getQueueSize() == 0) {
                    stop();
                } else if (playQueue.getPlayIndex() >= getQueueSize()) {
                    playQueue.setPlayIndex(0);
                }
                boolean playing = isPlaying();
                stop();
                KGTalleRel currentMedia = getCurrentMedia();
                if (currentMedia != null) {
                    setOperationType(5);
                    loadSong(currentMedia, playing);
                } else {
                    // The current item is missing after the queue has been shrunk, so an error
                    // report is filed instead of playing.
                    ERM.getInstance().report(11600063, 117);
                }
            }
            // The count uses the clamped bounds. For example, start 0 and end 0 on an empty queue
            // clamp end to -1 and return 0.
            return end - start + 1;
        }
    }

    /**
     * A status is recorded only while preparedMedia is set. Times use elapsedRealtime, so
     * wall-clock changes do not affect the gaps between entries.
     */
    private void addSongStatus(int status) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(status, this, 314228397384225L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "addSongStatusList status=" + status);
        }
        if (this.preparedMedia != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (DebugLog.anyLogEnabled) {
                // Per this label, status 3 is Stop, 2 is Pause and any other value is Play.
                DebugLog.logInfoPair("KGThirdPlayerManager",
                        "add status: " + status + ", statusString = " + (status == 3 ? "Stop" : status == 2 ? "Pause" : "Play")
                        + ", time = " + elapsedRealtime + ", currentPlayData.name = " + this.preparedMedia.getSongDisplayName());
            }
            try {
                synchronized (songStatusList) {
                    songStatusList.add(new SongStatus(status, elapsedRealtime));
                }
            } catch (Exception e) {
                DebugLog.printException(e);
            }
        }
    }
}
