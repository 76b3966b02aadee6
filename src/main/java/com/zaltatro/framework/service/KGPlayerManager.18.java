package com.zaltatro.framework.service;

import android.text.TextUtils;
import android.util.Pair;
import androidx.annotation.Nullable;
import app.context2.AppState;
import app.server.header.BufferStateInfo;
import app.download6.FileHolderType;
import app.download6.MediaTypeChecks;
import app.effect4.KGCoreEffectController;
import app.download.manager.FileManagerFacade;
import app.braleren.ObleVelUtils;
import audio.TeFsTable;
import app.share.apm.LyricPosterConfig2;
import app.stats.EasyTraceReporter;
import com.zaltatro.android.app.eq.musicmagic.MusicAccompanyHelper;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.android.priribex.player.PriribexInfoContainer;
import com.zaltatro.common.datacollect.util.PickUpConfig;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.kgplayer.KGBasePlayerAdapter;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlayBatchSongsParam;
import com.zaltatro.framework.service.util.PlayPrefs;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 播放管理对象
 *
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    private int errorCount;
    private boolean autoStartFlag;
    private ExecutorService executor;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private IIotPlayerManager iotPlayerManager;
    private DlnaPlayerManager localPlayer;
    private KGPlayerManagerCallBack playerCallBack;
    private volatile KGBasePlayerAdapter kgPlayer;
    /**
     * Two fixed slots. Index 1 holds the listener from this process and index 0 holds the one from
     * another process. A later registration replaces the earlier one in the same slot.
     */
    private IKGPlayerSessionListener[] sessionListeners = new IKGPlayerSessionListener[2];
    private String loadedSongName;
    public int cachedFileId;
    private int lastPosition;
    private boolean autoPlay = true;
    /**
     * Volatile so reportTraceError always reads the latest strategy. It starts at 1, which maps to
     * status code 102.
     */
    private volatile int errorStrategy = 1;
    private String audioFormat;
    public InstructionScheduler workScheduler;

    private boolean foregroundChecked;

    public final int firstMessageCode;
    public final int secondMessageCode;
    public final int thirdMessageCode;
    public final int fourthMessageCode;
    public final int fifthMessageCode;
    public final int sixthMessageCode;
    public final int seventhMessageCode;

    @Deprecated
    protected IPlayStateListener playStateListener;


    /**
     * Unchangeable bundle of the parameters for loading a list of songs.
     */
    private static class LoadRequest {
        public final List<SongStatus> items;
        public final long mixId;
        public final int ehc;
        public final boolean autoPlay;
        public final int playMode;

        public LoadRequest(List<SongStatus> items, long mixId, int ehc, boolean autoPlay, int playMode) {
            this.items = items;
            this.mixId = mixId;
            this.ehc = ehc;
            this.autoPlay = autoPlay;
            this.playMode = playMode;
        }
    }

    public synchronized void setUserSelectedQuality(boolean isUserSelQuality) {
        // When the proxy reports the call as supported, it has handled the call and the body here
        // is skipped. Every method in this class starts with the same check.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isUserSelQuality, this, 343846492298785L).isSupported) {
            return;
        }
        this.autoStartFlag = isUserSelQuality;
        if(DebugLog.anyLogEnabled){
            // The stack trace is captured only when the flag is set to true, so that call sites
            // which turn it on can be found.
            DebugLog.logDebugPair("tmar_sel", "setUserSelQuality:" +isUserSelQuality + "\n" + (isUserSelQuality? DebugLog.currentStackTrace() : ""));
        }
    }

    private boolean isAutoNext;

    /**
     * Guards pendingMusics and loadedSongName in enqueueBatchSongs.
     */
    public final byte[] queueLock;
    private final Object listenerLock;
    private long lastBufferTimestamp;
    private int magicBarPosition;
    /**
     * Mix id of the last song that fell back to the original track after a magic or accompany
     * error.
     */
    private long lastMixId;
    private int qualityBarPosition;
    private boolean hasForceMade;
    public byte[] playLock;
    private boolean hasCloudSync;
    protected boolean isPendingStartPlayback;
    private boolean shouldSyncLvp;
    private final ArrayList<KGTalleRel> pendingMusics;
    /**
     * Volatile because it is read and cleared from more than one thread in releasePendingPlayer.
     */
    public volatile boolean isDataPending = false;

    public void reportTraceError(KGTalleRel song, int youGet, int firstDigit) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(song, youGet, firstDigit, this, 343988226221602L).isSupported) {
            return;
        }
        PlayerLogger.logWithCallStack("KGPlayerManager", "traceError-" + youGet + ", " + firstDigit + ", song:\n" + (song == null ? null : song.toJson()));
        if (!EasyTraceReporter.isAllowed(true) || song == null) {
            return;
        }

        String url = buildCacheKey(song);
        // Source type for the trace: 1 is local with no download in progress, 4 is local while a
        // download job holds the file, 2 is a net song already fully in the cache, and 3 is a net
        // song that is not.
        int type = 1;
        if (!isNetPlay()) {
            List<FileHolder> list = FileManagerFacade.getHoldersByJob(song.getFile().getFileKey());
            int cache = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();
            int checkStatus = 0;
            if (list != null && list.size() > 0) {
                for (FileHolder holder : list) {
                    // Statuses are treated as bit flags: OR-ing every holder's status lets one
                    // holder that is downloading mark the whole song as downloading. An empty or
                    // null list leaves it at 0.
                    checkStatus |= holder.getStatus();
                }
            }
            if ((checkStatus & cache) > 0) {//check缓存中是否在下载该歌曲
                type = 4;
            }
        } else {
            KGFileDownloadInfo info = FileManagerFacade.getFileDownloadInfoByPath(song.getFile().getFilePath());
            //检测缓存中是否有这首歌
            if (info != null && info.getDownloadState() == 1) {
                type = 2;
            } else {
                type = 3;
            }
        }

        // Packs both parts into one code, e.g. youGet 5 and firstDigit 12 give 5012; firstDigit
        // must stay below 1000 or it runs into the youGet part.
        int code = youGet * 1000 + firstDigit;

        // The error strategy picks the status code: 3 gives 101, 1 gives 102, and any other value
        // gives 103.
        if (errorStrategy == 3) {
            setStatusCode(101);
        } else if (errorStrategy == 1) {
            setStatusCode(102);
        } else {
            setStatusCode(103);
        }

        long cur = getCurrentPosition();
        // The extra deferred report is sent only when the player gives back a negative position.
        // The last saved position goes with it so the report still has a usable position.
        if (cur < 0) {
            EasyTraceReporter.reportDeferred(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_ERROR_TRACE)
                    .setSvar1("traceErrorSpt")
                    .setIvar1("" + lastPosition)
                    .setIvar2("" + youGet)
                    .setIvar3("" + firstDigit)
                    .setIvar4(isSortMode() ? "1" : "0")
                    .setSvar2("" + cur)
                    .setAbsSvar3(song.getSongDisplayName())
                    .setSvar4(song.getHashValue2()));
        }

        if(DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGPlayerManager", "RobinDuration traceError mSaveCurrentPostion:%s, position:%s", lastPosition, cur);
        }
        // Start and current position are both cur here, because the error is traced at the point
        // where playback stopped.
        traceSongPlayStatus(song, null, url, cur, cur, getDuration(),
                type, code, isSortMode());
    }

    public String getRemoteDeviceName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343764887918630L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty string, not null, is returned when no remote manager is attached.
        if (iotPlayerManager == null) {
            return "";
        }
        return iotPlayerManager.getCurrentArtist();
    }

    public int getEffectValue(int key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 344946003942945L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).enterHearingStage(key);
        }

        // -99 is returned whenever the core player is not in use, so callers can tell that no
        // effect controller handled the call.
        return -99;
    }

    public int getTrackIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345238061723173L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cachedFileId;
    }

    public boolean isRecentlyStarted() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345487169829927L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Math.abs keeps this working if the wall clock is moved backwards. With a buffer
        // timestamp of 10000 and a current time of 12500, the gap is 2500 ms and the result is
        // true, if autoPlay is set.
        return autoPlay && Math.abs(System.currentTimeMillis() - lastBufferTimestamp) < 3000L;
    }

    public boolean isActiveSession() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344434902827042L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isReady();
    }

    public void registerSessionListener(IKGPlayerSessionListener callback, int ownerId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(callback, ownerId, this, 345787817545253L).isSupported) {
            return;
        }
        // 本进程的监听放在下标1，其他进程的放在下标0
        if (ownerId == android.os.Process.myPid()) {
            sessionListeners[1] = callback;
        } else {
            sessionListeners[0] = callback;
        }
        // The speed is re-applied off the calling thread, so a newly registered listener is
        // brought in line with the current play state.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                applyPlaySpeed(KGPlayerManager.this, getPlayStatus(), -1, false);
            }
        });
    }

    public void updateForegroundState(boolean isForeground) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isForeground, this, 345693328263207L).isSupported) {
            return;
        }
        setForegroundState(isForeground);
        if (!canPlayLocal()) {
            // The foreground service is stopped only when local play is not allowed and the status
            // is above 0.
            if (PriribexForegroundUtil.getPriribexStatus() > 0) {
                PlaybackServiceUtil.stopPriribexForeground();
            }
        }
    }

    public void setEffectParams(int command, int paramSize, int idx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(command, paramSize, idx, this, 344903054268967L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setV4aCommandSet(command, paramSize, idx);
        }
    }

    public boolean isRemotePlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343739118114848L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return iotPlayerManager != null && iotPlayerManager.isBuffering();
    }


    public void releasePendingPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343610269093922L).isSupported) {
            return;
        }
        // The player is rebuilt only if data was pending and the old player had finished
        // preparing. Otherwise it is just torn down.
        if (isDataPending && kgPlayer != null && kgPlayer.isPrepared()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "setDataSource path:" + kgPlayer.getDataSourcePath() + ", curPos:" + kgPlayer.getCurrentPosition() + ", duration:" + kgPlayer.getDuration() + ", isPlaying:" + kgPlayer.isPlaying());
            }
            // Path, position and playing state must be read before stop/release, because the
            // player reference is nulled right after.
            boolean isPlaying = kgPlayer.isPlaying();
            String path = kgPlayer.getDataSourcePath();
            int curPos = kgPlayer.getCurrentPosition();
            // Both branches clear the flag before releasing the player, so it is never still set
            // after this call.
            isDataPending = false;
            if (kgPlayer != null) {
                kgPlayer.stop();
                kgPlayer.release();
                kgPlayer = null;
            }
            // Reopens the same source at the saved position and resumes playing only if it was
            // playing before.
            setDataSource(path, curPos);
            setAutoPlay(isPlaying);
            prepareAsync();
        } else {
            isDataPending = false;
            if (kgPlayer != null) {
                kgPlayer.stop();
                kgPlayer.release();
                kgPlayer = null;
            }
        }
    }

    public boolean isStopped() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344022585960482L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Stopped means play status 6.
        return getPlayStatus() == 6;
    }

    public synchronized void setStatusAndStop(int code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(code, this, 343378340856356L).isSupported) {
            return;
        }
        // The status code is set first so it is in place when playNext runs.
        setStatusCode(code);
        playNext();
    }


    public void clearBufferCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345508644666916L).isSupported) {
            return;
        }
        PlayBufferCacheManager.getInstance().onRelease();
    }

    public void enqueueBatchSongs(KGTalleRel[] songArr, boolean onlyLoadOne, PlayBatchSongsParam key) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(songArr, onlyLoadOne, key, this, 343270966672419L).isSupported) {
            return;
        }
        synchronized (queueLock) {
            // A new batch uuid discards songs collected under the previous one. Calls that share a
            // uuid keep appending.
            if (!key.getUuid().equals(loadedSongName)) {
                pendingMusics.clear();
                loadedSongName = key.getUuid();
            }
            pendingMusics.addAll(Arrays.asList(songArr));
            if (onlyLoadOne) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logDebug("musicQueue", "sendBatchSongs over:" + pendingMusics.size() + ", " + key);
                }
                // A copy is sent because pendingMusics is cleared on the next line, while the
                // instruction is handled later.
                workScheduler.sendInstruction(workScheduler.obtainInstruction(28, new Pair(new ArrayList<>(pendingMusics), key)));
                pendingMusics.clear();
            }
        }
    }

    public void setPlayStateListener(IPlayStateListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 345753457806373L).isSupported) {
            return;
        }
        this.playStateListener = listener;
    }

    public void setEffectBytes(int command, int paramSize, byte[] data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(command, paramSize, data, this, 344907349236768L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setV4aCommandSetBytes(command, paramSize, data);
        }
    }

    public void stopRemote() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343777772821025L).isSupported) {
            return;
        }
        if (iotPlayerManager != null) {
            iotPlayerManager.stopIot();
        }
    }

    public boolean setLocalSource(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 345603133948962L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The base player state is reset before switching, so nothing from the previous source
        // carries over.
        super.reset();
        return localPlayer.findAndSwitchToDlna(path);
    }

    public boolean handlePlayMagicMusicError(int what, int extra) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(what, extra, this, 343885147004962L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        PlayerLogger.logSimple("KGPlayerManager", "handlePlayMagicMusicError what: " + what + ", extra=" + extra);
        // When a magic chain is active for the prepared song, only this one error code is handled,
        // by posting instruction 25. Every other code returns false.
        if (MusicMagicChain.getInstance().getChainFor(preparedMedia) != null) {
            if (what == TeFsTable.TeFsEntry.ErrorCode_1041.getCode()) {
                workScheduler.obtainInstruction(25).sendToTarget();
                return true;
            }
        } else if (what != 36 && preparedMedia != null && lastMixId != preparedMedia.getMixId() && (AudioQuality.isMagicQuality(preparedMedia.getFileQuality()) || AudioQuality.isAccompanyQuality(preparedMedia.getFileQuality()))) {
            boolean showTips = preparedMedia.isSongCheck();
            if(DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "handlePlayMagicMusicError byUser=" + showTips);
            }
            if (showTips) {
                // Tip text precedence: an open accompany mode wins. Otherwise codes 1029 and 1030,
                // then playable-type codes, replace the default text picked by quality.
                String tipErrorType = AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType() == preparedMedia.getFileQuality() ? "歌单音效清唱/伴奏获取配置失败，先为你播放原曲" : "变乐器配置获取失败， 先为你播放原曲";
                if (MusicAccompanyHelper.getInstance().isOpened()) {
                    tipErrorType = "伴唱获取失败，先为你播放原曲";
                } else {
                    if (what == 1029) {
                        tipErrorType = "当前为会员歌曲，开通会员后可享AI音乐";
                    } else if (what == 1030) {
                        tipErrorType = "当前为付费歌曲，购买后可享AI音乐";
                    } else if (MediaTypeChecks.isPlayableType(what)) {
                        tipErrorType = MusicPkgFeeUtilsV3.isFeeBasic(preparedMedia.getMusicTransParam()) ? "当前为会员歌曲，开通会员后可享AI音乐" : "当前为付费歌曲，购买后可享AI音乐";
                    }
                }
                showMessage(tipErrorType);
            }

            // The song-check flag is cleared so the tip is not shown again for this song.
            preparedMedia.setSongCheck(false);
            if (MusicAccompanyHelper.getInstance().isOpened() && (what == TeFsTable.TeFsEntry.ErrorCode_1029.getCode() || what == TeFsTable.TeFsEntry.ErrorCode_1033.getCode() || what == TeFsTable.TeFsEntry.ErrorCode_1030.getCode())) {
                // In accompany mode, for these three error codes, the fallback happens only when
                // the hash offset exists, the file key name is empty and an auth check is needed.
                // Otherwise false is returned and no position or mix state is changed.
                if (preparedMedia == null || preparedMedia.getHashOffset() == null || !TextUtils.isEmpty(preparedMedia.getFileKeyName()) || !ObleVelUtils.needsAuthCheck(preparedMedia)) {
                    return false;
                }
            }
            // The fallback restarts at the position saved in qualityBarPosition.
            magicBarPosition = qualityBarPosition;
            if (AudioQuality.isAccompanyQuality(preparedMedia.getFileQuality())) {
                MusicAccompanyHelper.getInstance().setRecordPosition(preparedMedia.getMixId());
            } else {
                MusicMagicChain.getInstance().disableChain(preparedMedia.getMixId());
            }
            hasForceMade = true;
            // Recording the mix id here is what makes the lastMixId check above stop a second
            // fallback for the same song.
            lastMixId = preparedMedia.getMixId();
            PlayerLogger.logSimple("KGPlayerManager", "handlePlayMagicMusicError what: " + what + ", extra=" + extra + ", mixId:" + lastMixId + ",position:" + magicBarPosition);
            playAtPosition(true, magicBarPosition);
            return true;
        }
        return false;
    }

    public boolean isDataCollectEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345727688002087L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when pause-on-error is configured and the user has not turned on auto-next
        // after a play error.
        return PickUpConfig.getInstance().isErrorPause() && !DefaultPrefs.getInstance().isPlayErrorAutoNext();
    }


    public synchronized void setStatusWithPosition(int code, int pos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(code, pos, this, 343382635823653L).isSupported) {
            return;
        }
        // The position is stored in errorCount before the stop call, which goes on to call
        // playNext.
        errorCount = pos;
        setStatusAndStop(code);
    }

    public void releaseController() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345500054732322L).isSupported) {
            return;
        }
        if (crossPlatformPlayer != null) {
            crossPlatformPlayer.release();
        }
    }


    public void setForegroundState(boolean isForeground) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isForeground, this, 345706213165602L).isSupported) {
            return;
        }
        synchronized (listenerLock) {
            // Preferences, the callback and the container are notified only when the state
            // actually changes. This runs under listenerLock so concurrent callers cannot both see
            // the old state.
            if (canPlayLocal() != isForeground) {
                PlayPrefs.setPriribexPlaying(isForeground);
                if (playerCallBack != null) {
                    playerCallBack.setShuffle(isForeground);
                }
                PriribexInfoContainer.getInstance().notifyPlaying(isForeground);
            }
        }

    }

    public void setEqualizerGains(int slot, int bandCount, float[] gains, float[] freqs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(slot, bandCount, gains, freqs, this, 344911644204065L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setV4aCommandSetFloats(slot, bandCount, gains, freqs);
        }
    }

    public void tracePlaybackPrepare(KGTalleRel preparedSong, @Nullable LoadRequest request,
                                     long lastP, long p, long dur, boolean isUserSelQuality, BufferStateInfo bufferState) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(preparedSong, request, lastP, p, dur, isUserSelQuality, bufferState, this, 343949571515425L).isSupported) {
            return;
        }
        // A null song traces nothing.
        if (preparedSong == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGPlayerManager", "tracePlayback PrepareMonitor_currentPlayData:%s, position:%d, realPosition:%d, duration:%d, isUserSelQuality:%s"
                    , preparedSong.getSongDisplayName(), lastP, p, dur, isUserSelQuality);
            PriribexUtilsCommon.startTiming("a=4 PrepareMonitor_trace");
        }
        reportPlayStatistics(preparedSong, request, lastP, p, dur, isUserSelQuality, bufferState);
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("a=4 PrepareMonitor_trace");
            DebugLog.logDebugPair("KGPlayerManager", "tracePlayback wrapper hash " + preparedSong.getHashValue2() + " isSharePlayOnce " + preparedSong.isSharePlayOnce());
        }

        String code = preparedSong.getFile().getFileHash();
        if (!TextUtils.isEmpty(code) && DefaultPrefs.getInstance().isVolumeBalanceAllowed()) {
            float volumeGain = DraneRaQueueManager.INSTANCE.getVolumeGain(code);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("robinVolume", "traceVolumeBalance volumeGain:" + volumeGain);
            }
            // A gain of 0 is not reported. Only songs with a non-empty file hash, and only when
            // volume balance is allowed, reach this check.
            if (volumeGain != 0) {
                PlayTraceReporter.INSTANCE.reportVolumeGain(String.valueOf(volumeGain), preparedSong.getHashValue2());
            }
        }

        LyricPosterConfig2.reportShare(preparedSong, "2");

        // Tracker info is cleared here only for synchronous tracing. In async mode it must stay
        // until the async trace has used it.
        if (!isTracePlayAsync()) {
            clearTrackerInfo(preparedSong);
        }

    }

    public KGTalleRel findSongById(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 343399815693345L);
            if (result.isSupported) {
                return (KGTalleRel) result.result;
            }
        }
        // Ids of 0 or below never match. Otherwise the first queued wrapper with that mix id is
        // returned, and null entries are skipped.
        if (mixId <= 0) {
            return null;
        }
        List<KGTalleRel> queue = getQueueList();
        if (queue == null) {
            return null;
        }
        for (KGTalleRel wrapper : queue) {
            if (wrapper != null && wrapper.getFileMixId() == mixId) {
                return wrapper;
            }
        }
        return null;
    }

    public String getCurrentSongHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344228744393762L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        KGTalleRel preparedSong = getCurrentMedia();
        // An empty string, not null, is returned when there is no current media.
        return preparedSong != null ? preparedSong.getFileTitle() : "";
    }

    public boolean isRemoteSource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343215132096550L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isAutoNext;
    }

    public boolean isCurrentSongShared() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344267399099939L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KGTalleRel wrapper = preparedMedia;
        return wrapper != null && wrapper.isListenPartPlayFlag();
    }

    public void setFlashLightEnabled(boolean isPlaying) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isPlaying, this, 345122097604642L).isSupported) {
            return;
        }
        FlashLightAndDjManager.getInstance().sendRemoteLightState(isPlaying);
    }

    public void resetMediaState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345495759765025L).isSupported) {
            return;
        }
        localPlayer.releaseComponents();
    }


    public int setEffectVolume(float value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 344971773746727L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setLfeFrequency(value);
        }
        // Same -99 result as getEffectValue when the core player is not in use.
        return -99;
    }

    public void setEffectEnabled4(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, this, 344894464334373L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setV4aEnabled(enable);
        }
    }
}
