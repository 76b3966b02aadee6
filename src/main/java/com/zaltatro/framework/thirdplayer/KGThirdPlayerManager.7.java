package com.zaltatro.framework.thirdplayer;

import app.stats.EasyTraceReporter;
import android.content.Context;
import android.os.BaseBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.entity.TrackType;
import com.zaltatro.android.app.eq.multitrack.SpeakerFactory;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.downloadhistory.ThirdPlayerLBookRecord;
import app.downloadhistory.ThirdPlayerLBookStateMgr;
import app.eq.tracks.SpeakerLocationUtils;
import app.audio2.MultiTrackUtils;
import app.context2.AppState;
import degrade.ConfigCenter;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import audio.TeFsTable;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import quaronex.ThirdQuaroNexTracker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Queue player for third-party playback. It records per-song status and timing for playback
 * reports and maps player errors to user messages and trace codes.
 */
public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel> implements PlayQueue.OnQueueChangeListener {
    public int bufferCount;
    private long currentMixId;
    private boolean controlLocked;
    private boolean errorReported;
    private boolean isLongPressActive;
    private String currentPath;
    private int bizInfoType;
    private String currentPath2;
    private boolean completed;
    private Context context = AppState.getContext();
    private ThirdPlayerHandler handler = new ThirdPlayerHandler(this);
    /**
     * Source type passed to APM sessions and playback tasks.
     */
    private String mSourceType = "2";
    /**
     * Guarded by its own monitor when read in reportPlayback. Holds the play, pause and end
     * statuses with their timestamps for the current song.
     */
    private final List<SongStatus> songStatusList = new ArrayList<>();
    private boolean ignoreNext = false;
    /**
     * Nullable. When it is null, no timing markers are appended or sent.
     */
    private StringBuffer logBuffer = null;
    private long lastPlayStartMillis = 0L;
    /**
     * Pending chunks from appendTempOpenSongs. Null when nothing is pending.
     */
    private ArrayList<KGTalleRel> playList = null;

    @Override
    public void onBufferingUpdate(int percent) {
        // When the proxy reports the call as supported, the rest of the method is skipped. The
        // same guard opens every overridden method here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(percent, this, 314073778559013L).isSupported) {
            return;
        }
        if (this.stateDispatcher != null) {
            this.stateDispatcher.notifyBufferProgress(10, 0, percent);
        }
    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314090958428705L).isSupported) {
            return;
        }
        // Status 3 is recorded before super.onCompletion, so a report triggered from the parent
        // already sees the end of play.
        addSongStatus(3);
        notifyCallbacks(4);
        this.completed = true;
        this.mIsDataSourcePrepared = false;
        super.onCompletion();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "onCompletion...");
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, extra, this, 314048008754727L).isSupported) {
            return;
        }
        super.onError(what, extra);
        PlayerLogger.logSimple("KGThirdPlayerManager", "onError what: " + what + ",extra: " + extra);
        PlayErrorInfo playErrorInfo = new PlayErrorInfo();
        if (what == 1) {
            reportTraceError(this.preparedMedia, 7, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_local_file_no_exist));
            playErrorInfo.setErrorCode(PlayErrorInfo.errorCodeLevel7);
            reportError(playErrorInfo, what, extra);
        } else if (what == 2) {
            reportTraceError(this.preparedMedia, 8, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_filebroken_error));
            playErrorInfo.setErrorCode(what);
            reportError(playErrorInfo, what, extra);
        } else if (what == 4) {
            // these extras need a paid quality: switch quality instead of failing
            if (extra == 18 || extra == 38 || extra == 21 || extra == 36 || extra == 120) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "需要付费，切换音质播放");
                this.handler.onAuthorizeFail(-1000, extra);
                return;
            }
            // These extras retry through onAuthorizeFail only for media in the cloud; any other
            // media falls through to onNetPlayError and then the datasource error.
            if (extra == 15 || extra == 119 || extra == 128 || extra == 146) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "非曲库歌曲同步，重试云盘播放");
                KGTalleRel media = this.preparedMedia;
                if (media != null && media.getMusic() != null && MyFavUtils.isInCloud(this.preparedMedia.getMusic())) {
                    this.handler.onAuthorizeFail(-1000, extra);
                    return;
                }
            }
            // When onNetPlayError takes over the failure, the method returns before the shared
            // tail, so mIsDataSourcePrepared is left as it was and no status 3 is recorded.
            if (onNetPlayError(-1000, extra)) {
                return;
            }
            reportTraceError(this.preparedMedia, 5, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_datasource_error));
            playErrorInfo.setErrorCode(what);
            reportError(playErrorInfo, what, extra);
        } else if (what != 7) {
            if (what == 27) {
                EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.KEY_B9).setSvar1("Third1036").setIvar1("" + what).setIvar2("" + extra).setIvar3("" + getNetPlayState()).setIvar4(getCurrentMediaKey()).setIvar5(getCurrentHash()));
                // With the Third27 config off, only the message and code are set before the shared
                // tail. With it on, the error is reported when currentPath2 equals the prepared
                // media's hash2; otherwise playback is replayed and the method returns.
                if (!ConfigCenter.INSTANCE.isAllowedByConfig("Third27")) {
                    playErrorInfo.setErrorSource(getResourceString(R.string.info_play_error_retry_again));
                    playErrorInfo.setErrorCode(what);
                } else if (this.preparedMedia != null && TextUtils.equals(this.currentPath2, this.preparedMedia.getHashValue2())) {
                    reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1036.getCode(), extra);
                    playErrorInfo.setErrorSource(getResourceString(R.string.info_play_error_retry_again));
                    playErrorInfo.setErrorCode(what);
                    reportError(playErrorInfo, what, extra);
                } else {
                    replaySeamlessOnError();
                    return;
                }
            } else if (what != 28) {
                if (what != 29) {
                    if (what == 1029) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1029.getCode(), extra);
                        playErrorInfo.setErrorSource("");
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1030) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1030.getCode(), extra);
                        playErrorInfo.setErrorSource("");
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1031) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1031.getCode(), extra);
                        playErrorInfo.setErrorSource("网络异常，请稍后重试");
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1005) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1005.getCode(), extra);
                        playErrorInfo.setErrorSource(getResourceString(R.string.comm_no_network));
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1008) {
                        reportTraceError(this.preparedMedia, 14, extra);
                        playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_local_file_no_exist));
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what != 24) {
                        // This is the catch-all for every code not listed above. It is the only
                        // branch that reports its trace immediately rather than through report.
                        if (what != 100) {
                            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_net_music_download_timeout));
                            playErrorInfo.setErrorCode(PlayErrorInfo.errorCodeLevel3);
                            reportError(playErrorInfo, what, extra);
                            reportTraceError(this.preparedMedia, what, extra);
                            EasyTraceReporter.reportImmediate(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.KEY_B9).setSvar1("Third1202").setIvar1("" + what).setIvar2("" + extra).setIvar3("" + getNetPlayState()).setIvar4(getCurrentMediaKey()).setIvar5(getCurrentHash()));
                        } else {
                            reportTraceError(this.preparedMedia, 0, extra);
                            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_mediaplayer_unknow_error));
                            playErrorInfo.setErrorCode(what);
                            reportError(playErrorInfo, what, extra);
                        }
                    } else {
                        reportTraceError(this.preparedMedia, 20, extra);
                        playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_init_audiotrack_failed));
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    }
                } else {
                    reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1040.getCode(), extra);
                    playErrorInfo.setErrorSource("网络链接异常，请检查网络后再试试");
                    playErrorInfo.setErrorCode(what);
                    reportError(playErrorInfo, what, extra);
                }
            } else {
                reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1039.getCode(), extra);
                playErrorInfo.setErrorSource("网络链接异常，请检查网络后再试试");
                playErrorInfo.setErrorCode(what);
                reportError(playErrorInfo, what, extra);
            }
        } else {
            reportTraceError(this.preparedMedia, 0, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_mediaplayer_unknow_error));
            playErrorInfo.setErrorCode(what);
            reportError(playErrorInfo, what, extra);
        }
        this.mIsDataSourcePrepared = false;
        addSongStatus(3);
        // Every error path that does not return early ends here with the code offset by 20000, so
        // onPlayError sees what 4 as 20004 and what 1029 as 21029.
        onPlayError(what + 20000, playErrorInfo.getErrorSource());
    }

    @Override
    public void onPreNext(boolean needPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(needPlay, this, 314099548363299L).isSupported) {
            return;
        }
        super.onPreNext(needPlay);
        ThirdQuaroNexTracker.getInstance().onPlayStop(needPlay);
    }

    @Override
    public void onPrepared() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314069483591716L).isSupported) {
            return;
        }
        StringBuffer stringBuffer = this.logBuffer;
        KGTalleRel media = this.preparedMedia;
        // For invalid-climax media, the t6 timing is pushed to the biz info here, before any
        // multitrack setup.
        if (media != null && isClimaxInvalid(media.getMixId()) && stringBuffer != null) {
            stringBuffer.append("t6:" + (System.currentTimeMillis() - this.lastPlayStartMillis) + "#");
            setPlayBizInfo(this.bizInfoType, stringBuffer.toString());
        }
        if (this.preparedMedia.getFileQuality() == AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType()) {
            PlayController.StreamMetaData[] allMetaData = getStreamMetaData();
            PlayController.StreamVolume[] streamVolumes = getStreamVolumes();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "onPrepared: ai song multitrack allMetaData=" + allMetaData + ", streamVolumes=" + streamVolumes + ", prireTroInfo=" + this.preparedMedia.getSourceName());
            }
            String prireTroInfo = this.preparedMedia.getSourceName();
            // Multitrack speaker layout is applied only for source names "accompaniment" or
            // "voice", and only when the player exposes both metadata and volumes.
            if (allMetaData != null && streamVolumes != null && !TextUtils.isEmpty(prireTroInfo) && (prireTroInfo.equals("accompaniment") || prireTroInfo.equals("voice"))) {
                for (TrackType trackType : MultiTrackUtils.buildLocationMap(prireTroInfo, MultiTrackUtils.createTrackItems(streamVolumes, allMetaData)).values()) {
                    float[] speakerPositions = SpeakerFactory.getSpeakerPositions(prireTroInfo, trackType.location);
                    trackType.setVolume(SpeakerFactory.getVolume(prireTroInfo, trackType.location));
                    ViperAREffect.SpeakerObject[] speakerObjects = SpeakerFactory.getSpeakerObjects(prireTroInfo, trackType.location);
                    // Uses the first three entries of the positions array, so SpeakerFactory must
                    // return at least three values.
                    SpeakerLocationUtils.fillSpeakerObjects(speakerObjects, speakerPositions[0], speakerPositions[1], speakerPositions[2]);
                    trackType.setSpeakers(speakerObjects, SpeakerFactory.getSpeakerCount(prireTroInfo));
                    trackType.applyThirdTracks(this);
                }
            }
        }
        ThirdQuaroNexTracker.getInstance().onPrepare();
        if (stringBuffer != null) {
            // Timing markers are milliseconds since lastPlayStartMillis. For example, a start at
            // 1000 and now at 1250 append "t4:250#". t4 is taken before super.onPrepared and t5
            // after it.
            stringBuffer.append("t4:" + (System.currentTimeMillis() - this.lastPlayStartMillis) + "#");
        }
        super.onPrepared();
        this.mIsDataSourcePrepared = true;
        // Read after super.onPrepared so the mix id belongs to the newly prepared source.
        this.currentMixId = getCurrentMixId();
        if (stringBuffer != null) {
            stringBuffer.append("t5:" + (System.currentTimeMillis() - this.lastPlayStartMillis) + "#");
        }
        if (stringBuffer != null) {
            setPlayBizInfo(this.bizInfoType, stringBuffer.toString());
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "onPrepared...");
        }
    }

    @Override
    public void onSeekComplete() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314262757123105L).isSupported) {
            return;
        }
        // A seek counts as play resuming (status 1) only when the player is both prepared and
        // playing.
        if (isPrepared() && isPlaying()) {
            addSongStatus(1);
        }
        super.onSeekComplete();
        ThirdQuaroNexTracker.getInstance().onSeekComplete(isPlaying());
        notifyCallbacks(7);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "CALLBACK_SEEK_COMPLETED...,isPrepared：" + isPrepared() + "，isPlaying：" + isPlaying());
        }
    }

    /**
     * Reloads the prepared media with the current auto-play flag. Returns false only when nothing
     * is prepared.
     */
    boolean replayCurrent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 314318591698470L);
            if (result.isSupported) {
                // The proxy result is unboxed to boolean, so it must be a non-null Boolean.
                return (Boolean) result.result;
            }
        }
        KGTalleRel media = this.preparedMedia;
        if (media != null) {
            setOperationSource(42);
            PlayerLogger.logDebug("KGThirdPlayerManager", "ThirdPlayer replayCurrent: " + media.getTrackName() + ",hash:" + media.getFile().getHash() + ",isAutoPlay：" + isAutoPlay());
            loadSong(media, isAutoPlay());
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314022238950945L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "ApmDataEnum.APM_MINI_APP_SONG_BUFFERING  pause 400002");
        }
        // A buffering session with code "400002" is reported before pausing. Status 2 is then
        // added ahead of the pause call so the play-time bundle can subtract paused time.
        ThirdQuaroNexTracker.getInstance().reportStartSession(this.preparedMedia, ApmDataEnum.APM_MINI_APP_SONG_BUFFERING, false, "400002", this.mSourceType);
        ThirdQuaroNexTracker.getInstance().onPause();
        ThirdPlayerLBookRecord.getInstance().onPause(this);
        addSongStatus(2);
        super.pause(150);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "do pause...");
        }
    }

    @Override
    public void play() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314005059081253L).isSupported) {
            return;
        }
        KGTalleRel media = this.preparedMedia;
        // If the prepared media's climax is invalid, play is ignored entirely, with no APM or
        // record callbacks.
        if (media != null && isClimaxInvalid(media.getMixId())) {
            return;
        }
        super.play();
        // Silent mode is switched on after every successful play.
        if (!isSilentMode()) {
            setSilentMode(true);
        }
        ThirdQuaroNexTracker.getInstance().onPlay();
        ThirdQuaroNexTracker.getInstance().playStartTime = SystemClock.elapsedRealtime();
        ThirdPlayerLBookRecord.getInstance().onPlay(this);
        PlayerLogger.logDebug("KGThirdPlayerManager", "do play...");
    }

    public synchronized void reportPlayback(KGTalleRel wrapper, String source, long startPosition, long endPosition, long currentTime, int endType, int traceType) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(wrapper, source, startPosition, endPosition, currentTime, endType, traceType, this, 314219807449127L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.startTrace("KGThirdPlayerManager_doTrace");
        }
        int playScene = this.playScene;
        List<SongStatus> statusList;
        // The status list is copied under its own lock, so buildPlayTimeBundle works on a stable
        // snapshot while pause, seek and completion keep appending.
        synchronized (this.songStatusList) {
            statusList = new ArrayList<>(this.songStatusList);
        }
        // Only traceType 0 clears the live list, and only after the copy, so this report still
        // sees every status gathered so far.
        if (traceType == 0) {
            resetSongStatus();
        }
        if (DebugLog.debugEnabled) {
            for (int index = 0; index < statusList.size(); index++) {
                DebugLog.logErrorPair("KGThirdPlayerManager", "doTrace songStatusList status:" + SongStatus.getStatus(statusList.get(index)));
            }
        }
        BaseBundle bundle = buildPlayTimeBundle(statusList, currentTime);
        long startTime = bundle.getLong("start_time");
        long endTime = bundle.getLong("end_time");
        long pauseTotalTime = bundle.getLong("pauseTotalTime");
        long totalPlayTime = bundle.getLong("totalPlayTime");
        // An end type of -1 with no played time produces no record at all.
        if (-1 == endType && totalPlayTime <= 0L) {
            PlayerLogger.logSimple("KGThirdPlayerManager", "doTrace totalPlayTime <= 0  return!");
            return;
        }
        // wrapper and its file are dereferenced without a check, so callers must pass a wrapper
        // that has a file.
        KGMusic music = wrapper.getMusic();
        if (music != null) {
            music.setPlayedTotalTime(totalPlayTime);
        }
        boolean queueIndexChanged = lastQueueIndex != this.queueIndex;
        int storageType;
        if (!isLongPressActive) {
            List<FileHolder> holders = FileManagerFacade.getFileHolders(wrapper.getFile().getFileKey());
            int localMask = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() | FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
            int holderTypes;
            if (holders != null && holders.size() > 0) {
                holderTypes = 0;
                for (FileHolder holder : holders) {
                    holderTypes |= holder.getType();
                }
            } else {
                holderTypes = 0;
            }
            // Holder types are ORed together, so one download or local holder is enough. For
            // example, types 0b001 and 0b100 give 0b101, which is 4 when either bit is in
            // localMask, else 1.
            storageType = (holderTypes & localMask) > 0 ? 4 : 1;
        } else {
            KGFileDownloadInfo info = FileManagerFacade.getDownloadInfo(wrapper.getFile().getDownloadKey());
            // In long-press mode the storage type comes from the download state instead: 2 when
            // the state is 1, otherwise 3, which includes no download info.
            storageType = info != null && info.getState() == 1 ? 2 : 3;
        }
        PlaybackRecord record = PlaybackTask.buildRecord(source, wrapper, getPlaySourceInfo(), startPosition, endPosition, currentTime, endType, storageType,
                startTime, false, endTime, pauseTotalTime, queueIndexChanged, totalPlayTime, false, traceType, getPlayMode(), bufferCount, playScene);
        // Clears the wrapper's trace flag once its record has been built.
        wrapper.setNeedTrace(false);
        record.setFilePath(currentPath);
        record.setFromThirdPlayer(true);
        EasyTraceReporter.submit(new PlaybackTask(context, source, mSourceType));
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager",
                    "doTrace success: " + wrapper.getDisplayName() + "," + Log.getStackTraceString(new RuntimeException()));
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.endTrace("KGThirdPlayerManager_doTrace");
        }
    }

    public void appendTempOpenSongs(KGTalleRel[] tempList, @IntRange(from = 0) int playIndex, boolean needPlay, boolean needAhead, String groupName, boolean isReport, boolean isOver) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(tempList, playIndex, needPlay, needAhead, groupName, isReport, isOver, this, 313966404375076L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "setTempOpenSongList isOver:" + isOver + ",size: " + tempList.length);
        }
        // Chunks accumulate across calls until isOver. isReport discards any pending chunks and
        // starts a new list.
        if (this.playList == null || isReport) {
            this.playList = new ArrayList<>();
        }
        try {
            // If adding a chunk throws, that chunk is dropped and the pending list keeps its
            // earlier songs.
            this.playList.addAll(Arrays.asList(tempList));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // playIndex indexes the combined list. For example, chunks of 3 and 2 songs open 5 songs,
        // and index 4 is the last song of the second chunk. The buffer is reset to null
        // afterwards, so the next call starts fresh.
        if (isOver) {
            KGTalleRel[] wrapperArray = new KGTalleRel[this.playList.size()];
            openSongList(this.playList.toArray(wrapperArray), playIndex, needPlay, needAhead, groupName);
            this.playList = null;
        }
    }

    public void setForeground(boolean foreground) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(foreground, this, 314391606143527L).isSupported) {
            return;
        }
        // errorReported mirrors the foreground flag.
        this.errorReported = foreground;
        if (foreground) {
            // Entering the foreground in seamless mode turns off free listening and song roaming
            // before audio roam mode starts.
            if (isSeamless()) {
                FeeSupportServerUtils.setObleVelEnabled(false);
                setSongRoamMode(false);
            }
            ThirdPlayerLBookStateMgr.getInstance().enterAudioRoamMode();
            return;
        }
        ThirdPlayerLBookStateMgr.getInstance().exitAudioRoamMode();
        // Leaving the foreground sets ignoreNext after roam mode is exited.
        this.ignoreNext = true;
    }

    /**
     * A status code paired with its timestamp. Codes used here are 1 for play after seek, 2 for
     * pause and 3 for completion or error.
     */
    private class SongStatus {
        private int status;
        private long timestamp;

        public SongStatus(int status, long timestamp) {
            this.status = status;
            this.timestamp = timestamp;
        }

        static int getStatus(SongStatus obj) {
            return obj.status;
        }

        static long getTimestamp(SongStatus obj) {
            return obj.timestamp;
        }

        @Override
        public String toString() {
            return "\n{" + this.status + ", " + this.timestamp + "}";
        }
    }
}
