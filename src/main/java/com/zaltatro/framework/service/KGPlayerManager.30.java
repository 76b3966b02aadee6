package com.zaltatro.framework.service;

import app.apm.PlayApmManager;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.effect4.KGCoreEffectController;
import app.tallerel.BatchQueueInfoHelper;
import app.network5.ForbiddenTipsHelper;
import app.stats.StatisticsSender;
import app.throttle.FastEventChecker;
import app.user.CommonEnvManager;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;
import audio.TeFsTable;
import com.zaltatro.android.app.eq.VirSurroundManager;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.android.netmusic.radio.runner.RunningRadioPlayerHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.network.checkip.RoamUtils;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileCheckUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.CloudPlayChecker;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlayBatchSongsParam;
import com.zaltatro.framework.service.util.PlayPauseApm;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PlaybackBufferStats;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.SeamlessSwitcher;
import com.zaltatro.framework.service.util.SongHashFixer;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.StorageTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Queue player for KGTalleRel songs. Each public method first consults SwordProxy when
 * switches4 is set, and a supported result replaces the method body.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    public static long lastTimestamp;
    private String audioFormat;
    private String tempBatchId;
    private KGPlayerManagerCallBack callBack;
    private long recordedTime;
    private volatile int pendingState;
    public int retryCount;
    private EchoEngine echoEngine;
    public boolean hashReplaying;
    private boolean broadcastStartBuffer = false;
    private boolean pauseWhenNoNetwork = false;
    private int currentQuality = AudioQuality.QUALITY_NONE.getType();
    private ReloadTimer reloadTimer = new ReloadTimer();
    public final int sizeLimit;
    public final int countLimit;
    public final int timeLimit;
    private boolean ignoreFormat;
    public final byte[] batchLock;
    private final ArrayList<KGTalleRel> tempBatchSongs;
    private final BatchQueueInfoHelper batchHelper;
    public boolean needRefresh;
    public boolean isMp3Format;
    private long lastCacheTime;
    private long hasDealNoNetWorkMixId;
    private long savedPosition;
    public int stateCode;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private final int priority;
    private Context context;
    public PlayerWorkScheduler workScheduler;
    private DlnaPlayerManager dlnaPlayerManager;
    private PlayStream playStream;

    public void sendTempBatchSongs(KGTalleRel[] wrappers, boolean sendNow, PlayBatchSongsParam param, boolean forcePlay) throws RemoteException {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(wrappers, sendNow, param, forcePlay, this, 343262376737825L).isSupported) {
            return;
        }
        synchronized (batchLock) {
            // songs of a new batch replace the ones collected so far
            if (!param.getBatchId().equals(tempBatchId)) {
                tempBatchSongs.clear();
                tempBatchId = param.getBatchId();
            }
            tempBatchSongs.addAll(Arrays.asList(wrappers));
            if (sendNow) {
                // The array is a snapshot of the collected songs. It is still used by instruction
                // 28 after tempBatchSongs is cleared below, so clearing the list must not touch
                // it.
                KGTalleRel[] batchWrappers = new KGTalleRel[tempBatchSongs.size()];
                enqueueBatch(tempBatchSongs.toArray(batchWrappers), param.getPlayIndex(), true, forcePlay);
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logDebug("musicQueue", "sendTempBatchSongs over:" + tempBatchSongs.size() + ", " + param);
                }
                // Resetting both the list and the id makes the next call start a new batch even if
                // it reuses the same batch id.
                tempBatchSongs.clear();
                tempBatchId = null;
                batchHelper.onBatchSent(param);
                WorkScheduler scheduler = workScheduler;
                scheduler.sendInstruction(scheduler.obtainInstruction(28, new Pair(Arrays.asList(batchWrappers), param)));
            }
        }
    }

    public int getEffectState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344958888844836L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // -99 means no core player, so there is no effect state to read.
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).getEffectState();
        }
        return -99;
    }

    public void setEchoVolume(float volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 345152162376225L).isSupported) {
            return;
        }
        if (!isStarted()) {
            return;
        }
        // Holding the EchoEngine class monitor keeps echoEngine from changing mid-call in code
        // that locks the same object. Calls before the player has started are ignored.
        synchronized (EchoEngine.class) {
            if (echoEngine != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.debug("KGPlayerManager", "setEchoVolume: volume=" + volume);
                }
                echoEngine.setVolume(volume);
                return;
            }
        }
    }

    public void setEffectSwitch(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, this, 345053378126882L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectSwitch(enable);
        }
    }

    public void startCache(boolean isAutoNext, long delay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(isAutoNext, delay, this, 344748435444259L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.info("KGPlayerManager", "startCache isAutoNext:" + isAutoNext);
        }
        PlayStream stream = playStream;
        // While the current stream is still buffering and "BufferCacheNext" is not allowed,
        // caching is left to PlayBufferCacheManager with false and no delayed instruction is
        // queued.
        if (stream != null && stream.isBuffering() && !PlayConfigUtil.instance.isSafeAllowed("BufferCacheNext")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.debug("KGPlayerManager", "NetPlayManager startCache return: " + playStream.getDescription());
            }
            PlayBufferCacheManager.getInstance().startCache(false, "kgPlayerManager_delay_" + delay);
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.info("KGPlayerManager", "startCache send msg MSG_START_CACHE_NEXT_SONG delay: " + delay);
        }
        // Any pending instruction 3 is dropped first, so only the last call's delay counts.
        // Example: a call with 5000 and then one with 1000 leaves only the second, firing 1000
        // after it.
        workScheduler.removeInstructions(3);
        WorkInstruction instruction = workScheduler.obtainInstruction(3, Boolean.valueOf(isAutoNext));
        workScheduler.sendInstructionDelayed(instruction, delay);
    }

    public byte[] getEffectParams() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345306781200933L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // null means no core player, so there are no effect params.
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).getEffectParams();
        }
        return null;
    }

    @Override
    public void play() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343416995562533L).isSupported) {
            return;
        }
        playAt(0);
    }

    @Override
    public void prepare() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344503622304802L).isSupported) {
            return;
        }
        super.prepare();
        // Unlike prepareAsync, this sends the broadcast only while "startBuffer" is not allowed.
        if (broadcastStartBuffer && !PlayConfigUtil.instance.isSafeAllowed("startBuffer")) {
            sendPlayBroadcast("com.zaltatro.android.music.startbuffer");
        }
    }

    @Override
    public void prepareAsync() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344507917272099L).isSupported) {
            return;
        }
        super.prepareAsync();
        if (broadcastStartBuffer) {
            sendPlayBroadcast("com.zaltatro.android.music.startbuffer");
        }
        PlayPauseApm.INSTANCE.markPrepareTime(System.currentTimeMillis());
    }

    public void resetVirSurround() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345190817082402L).isSupported) {
            return;
        }
        VirSurroundManager.getInstance().reset();
    }

    public boolean dealWhenHashUpdatePlayFail(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 344606701521442L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A repeat within the 300 window of FastEventChecker is refused, but only while "deal36"
        // is allowed. Returning false tells the caller nothing was replayed.
        if (FastEventChecker.isFastEvent("replayHash", 300) && PlayConfigUtil.instance.isSafeAllowed("deal36")) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logError("KGPlayerManager", "dealWhenHashUpdatePlayFail isFastEvent  return...");
            }
            return false;
        }
        KGTalleRel current = nowPlaying;
        // Only the song now playing is replayed; a mixId that belongs to another song just logs
        // and returns false. hashReplaying is set here and not cleared in this method.
        if (current != null && current.getMixId() == mixId) {
            hashReplaying = true;
            long position = getCurrentPosition();
            long startPosition = 0L;
            // fall back to the saved position when the player reports none
            if (position <= 0L) {
                long saved = this.savedPosition;
                if (saved > 0L) {
                    position = saved;
                }
            }
            if (position > 0L) {
                startPosition = position;
            }
            // Pending work 42 is cancelled before the replay, so it cannot act on the song being
            // restarted.
            cancel(42);
            // Auto play is forced only while a seamless quality switch song is recorded, so a
            // paused song stays paused otherwise.
            if (!TextUtils.isEmpty(SeamlessSwitcher.curQualitySeamlessSong) && PlayConfigUtil.instance.isSafeAllowed("dealAutoPlay")) {
                setAutoPlay(true);
            }
            PlayerLogger.logInfo("KGPlayerManager",
                    "dealWhenHashUpdatePlayFail replayCurrent: " + current.getTrackName() + ",hash:" + current.getFile().getHashValue()
                    + ",isAutoPlay\uff1a" + isAutoPlay() + ",isPreload\uff1a" + isPreload() + ",curPos: " + startPosition + ",savePos: "
                    + this.savedPosition + ",sCurQualitySeamlessSong:" + SeamlessSwitcher.curQualitySeamlessSong);
            replayCurrentSong(current, isAutoPlay(), startPosition);
            StatisticsSender.send(new FunctionTraceTask(AppState.getContext(),
                    EasyTraceKeys2.PLAY_FIX_EVENT).setSvar1("replayHashUpdate")
                    .setIvar1(current.getTrackName()).setIvar2(current.getFile().getHashValue()));
            return true;
        }
        PlayerLogger.logInfo("KGPlayerManager", "dealWhenHashUpdatePlayFail false mixId: " + mixId);
        return false;
    }

    public String getCurrentDisplayName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344233039361059L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty name, not null, is returned when nothing is current.
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            return currentMedia.getDisplayName();
        }
        return "";
    }

    public long getRecordedTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343455650268710L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return recordedTime;
    }

    public boolean isGrayMusic(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 343678988571682L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Songs are gray only in young mode and only when a trans param is present; otherwise this
        // is false.
        if (YoungModeManager.isYoungMode()) {
            MusicTransParamEnenty enenty = wrapper.getTransParam();
            if (enenty != null) {
                boolean isGray = BelriVikUtils.isGray(enenty);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.info("KGPlayerManager", "isGrayMusic: " + wrapper.getDisplayName());
                }
                return isGray;
            }
        }
        return false;
    }

    public boolean isVirSurroundEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345182227147808L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return VirSurroundManager.getInstance().isEnabled();
    }

    /**
     * Synchronized, so two play requests cannot set up the file and player state at the same time.
     */
    public synchronized void playNetMusic(KGTalleRel wrapper, boolean isAutoNext, long startMs, long endMs, boolean useMediaPlayer) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(wrapper, isAutoNext, startMs, endMs, useMediaPlayer, this, 343683283538979L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled && wrapper != null) {
            DebugLog.debug("qrs_refined_hash",
                    "event=refined_hash_play_source, source=net, mixId=" + wrapper.getMixId() + ", fileId="
                    + wrapper.getFileId() + ", fileHash=" + wrapper.getFile().getFileHash());
        }
        // cloud-drive song that belongs to another user
        if (wrapper.getFile().getSourceType() == 20 && wrapper.getCloudUserId() > 0L && wrapper.getCloudUserId() != CommonEnvManager.getUserId()) {
            removeSongsByIds(new long[]{wrapper.getFile().getId()}, false);
            ERM.getInstance().report(11555341);
            DebugLog.info("xyzLog", "wrapper :" + wrapper.getDisplayName());
            showToast("\u627e\u4e0d\u5230\u4e91\u76d8\u6b4c\u66f2");
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.debug("alexCache", "playNetMusic:" + wrapper.getDisplayName() + ",hash: " + wrapper.getHash());
        }
        PlayApmManager.getInstance().markStep(3L);
        reloadTimer.record(3, 2);
        boolean isAvalidNetSetting = SystemUtils.isAvalidNetSetting(context);
        if (DebugLog.anyLogEnabled) {
            DebugLog.warn("KGPlayerManager", "playNetMusic isAvalidNetSetting = " + isAvalidNetSetting + ", useMeidaPlayer = " + useMediaPlayer);
        }
        // Both a valid network setting and a non-forbidden song are needed to play. Otherwise
        // control falls to the no-network handling after this block.
        if (isAvalidNetSetting && !ForbiddenTipsHelper.isForbidden(wrapper)) {
            if (isGrayMusic(wrapper)) {
                handleErrorCode(-1000, 32);
                return;
            }
            // The sd card and free space checks apply only when the core player will be used; a
            // MediaPlayer request skips both.
            if (!useMediaPlayer && !SystemUtils.hasSdcard()) {
                ERM.getInstance().reportType(11851859, 2);
                showToast(context.getString(R.string.no_sdcard));
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.cancel_buffering"));
                PlayApmManager.getInstance().cancel();
                return;
            }
            if (!useMediaPlayer && SystemUtils.isSpaceNotEnough()) {
                ERM.getInstance().reportType(11851859, 3);
                showToast(context.getString(R.string.no_enough_space));
                StorageTraceTask.report();
                return;
            }
            if (TextUtils.isEmpty(wrapper.getHash())) {
                PlayerLogger.logError("KGPlayerManager", "fix \u6b4c\u66f2\u6807\u51c6hash\u4e3a\u7a7a\u64ad\u653e\u5931\u8d25...");
                ERM.getInstance().reportDetail(11348203, 1,
                        wrapper.getSongName() + "#" + wrapper.getMixId() + "#" + wrapper.getDisplayName() + "#" + wrapper.getSongQuality() + "#"
                        + wrapper.getFo() + "#" + wrapper.getAudioId() + "#" + wrapper.getSourceInfo());
                // With a mixId, the hash is repaired asynchronously and playback is left to
                // SongHashFixer; this call ends without an error.
                if (wrapper.getMixId() > 0L) {
                    SongHashFixer.fixHash(wrapper.getMixId(), wrapper.getHash(), wrapper, isAutoNext, false);
                    return;
                }
                ERM.getInstance().reportType(11600063, 2);
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource(getResString(R.string.info_play_failure_net_music_download_timeout));
                // mixId is always 0 or less here because a positive mixId returned above. The code
                // therefore depends only on the audio id: 1306 without one, 1014 with one.
                if (wrapper.getMixId() <= 0L && TextUtils.isEmpty(wrapper.getAudioId())) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1306.getCode());
                } else {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1014.getCode());
                }
                onPlayError(errorInfo, -101, -101);
                return;
            }
            // The local-cache flag is cleared on every play. Local play is then set only for a
            // tracker song or when the attached local file exists on disk.
            wrapper.getFile().setLocalCached(false);
            if (wrapper.getSongInfo() != null && wrapper.getSongInfo().getSongSource() == 11 && wrapper.getFile() != null) {
                wrapper.getFile().setSourceType(13);
            }
            if (wrapper.getLocalFileInfo() != null && wrapper.getLocalFileInfo().getFileId() != 0L) {
                KGFile file = wrapper.getFile();
                if (file != null) {
                    file.setLocalFileInfo(wrapper.getLocalFileInfo());
                    if (FileCheckUtils.exists(wrapper.getLocalFileInfo().getFilePath())) {
                        wrapper.setLocalPlay(true);
                    }
                }
            }
            if (TrackerInfo.isTracker(wrapper)) {
                wrapper.setLocalPlay(true);
            }
            boolean cloudEnabled = CaltaBexClient.isCloudEnabled(wrapper);
            boolean following = cloudEnabled ? WelbeRexController.getInstance().isFollowing() : false;
            boolean skipCloud = CloudPlayChecker.INSTANCE.shouldSkipCloud(wrapper, cloudEnabled);
            // cloudFlag is 1 for a cloud song, or for an uploaded song that has no mixId and is
            // not AIK; otherwise it is 0.
            int cloudFlag = !wrapper.isCloudMusic() && (!wrapper.isUploadedSong() || wrapper.getMixId() != 0L || wrapper.isAIK()) ? 0 : 1;
            // Java binds && tighter than ||, so the first test is (not a music-cloud source and
            // cloudFlag == 0). Any true clause skips the cloud lookup: cloud disabled,
            // follow-listening, the checker says skip, or a hi-res, Dolby, surround, master or
            // spatial current quality. On that path a file still marked with source type 20 is
            // reset to 1.
            if (!wrapper.isCaltaBexSource() && cloudFlag == 0 || !cloudEnabled || following || skipCloud || AudioQuality.isHiRes(currentQuality)
                    || AudioQuality.isDolby(currentQuality) || AudioQuality.isSurround(currentQuality) || AudioQuality.isMaster(currentQuality)
                    || AudioQuality.isSpatial(currentQuality)) {
                if (wrapper.getFile().getSourceType() == 20) {
                    wrapper.getFile().setSourceType(1);
                }
            } else {
                CaltaBexInfo cloudInfo;
                // Lookup order: by hash for a cloud song, else the song info's own cloud info,
                // then a query by song id, mixId and audio id.
                if (wrapper.isCloudSong()) {
                    cloudInfo = CaltaBexClient.getCloudInfoByHash(wrapper.getFile().getHashValue());
                } else {
                    cloudInfo = wrapper.getSongInfo().getCaltaBexInfo();
                }
                if (cloudInfo == null) {
                    cloudInfo = CaltaBexClient.queryCloudInfo(new CaltaBexQueryParamsEntity(wrapper.getSongId(),
                            wrapper.getMixId(), wrapper.getAudioId()));
                }
                if (cloudInfo != null) {
                    wrapper.getFile().setSourceType(20);
                    wrapper.getFile().setExtName(cloudInfo.getExtName());
                    wrapper.getFile().setCloudHash(cloudInfo.getCloudHash());
                    wrapper.getFile().setCloudFileId(cloudInfo.getCloudFileId());
                    wrapper.getFile().setFileSize(cloudInfo.getFileSize());
                    wrapper.getFile().setBitrate(cloudInfo.getBitrate());
                    wrapper.getFile().setDuration(cloudInfo.getDuration());
                    // strip the extension from the cloud file name
                    if (!TextUtils.isEmpty(cloudInfo.getFileName()) && cloudInfo.getFileName().endsWith(cloudInfo.getExtName())) {
                        String fileName = cloudInfo.getFileName().replace("." + cloudInfo.getExtName(), "");
                        wrapper.getFile().setFileName(fileName);
                    } else {
                        wrapper.getFile().setFileName(cloudInfo.getFileName());
                    }
                } else if (wrapper.getFile().getSourceType() == 20) {
                    wrapper.getFile().setSourceType(1);
                }
            }
            // Interception is checked after the file source has been settled, so a blocked play
            // still leaves the wrapper updated.
            if (interceptPlay(isAutoNext)) {
                ERM.getInstance().report(11358750);
                return;
            }
            // isMp3Format is only ever set here, never cleared.
            if ("mp3".equalsIgnoreCase(audioFormat) && !isMp3Format && !ignoreFormat) {
                isMp3Format = true;
            }
            // Retry count, buffer stats and buffering state are reset before each new play, so
            // they describe only this song.
            retryCount = 0;
            PlaybackBufferStats.INSTANCE.resetStats();
            callBack.setBuffering(false);
            // The core player needs no MediaPlayer request and no DLNA, cross-platform or IoT
            // output. Error 11242319 is reported only when the fallback has none of those reasons.
            if (!useMediaPlayer && isUserCorePlayer() && !isDlnaActive() && !isCrossPlatformPlaying() && !isIotActive()) {
                playWithCorePlayer(wrapper, isAutoNext, startMs, endMs);
            } else {
                if (!isDlnaActive() && !isCrossPlatformPlaying() && !isIotActive()) {
                    ERM.getInstance().report(11242319);
                }
                playWithMediaPlayer(wrapper, isAutoNext, startMs, endMs);
            }
            return;
        }
        if (!ForbiddenTipsHelper.canUseNetService()) {
            ERM.getInstance().reportDetail(11591483, 1, ForbiddenTipsHelper.canUseNetService() + ",areaCode=" + CommonEnvManager.getAreaCode());
            PlayerLogger.logError("KGPlayerManager",
                    isAvalidNetSetting + "-playNetMusic canUseNetService: " + ForbiddenTipsHelper.canUseNetService() + ", areaCode:" + CommonEnvManager.getAreaCode() + ", isOverSea:"
                    + RoamUtils.isOverSea());
            // Overseas, on auto next and before the tip has shown, this returns early, so the
            // cancel_buffering broadcast at the end is not sent.
            if (isAutoNext && !isTipShown() && RoamUtils.isOverSea()) {
                ForbiddenTipsHelper.showTips(1001);
                PlayApmManager.getInstance().onError(TeFsTable.TeFsEntry.ErrorCode_1005.getCode(), 0, 0);
                return;
            }
        }
        // This reads as (running but not in runner mode) or (runner mode with net mode 1).
        if (RunnerManager.isRunning() && !RunnerManager.isRunnerMode() || RunnerManager.isRunnerMode() && DefaultPrefs.getInstance().getRunnerNetMode() == 1) {
            showToast(context.getString(R.string.no_network));
            RunningRadioPlayerHelper.showNoNetwork(context);
        } else if (AudiobookPayUtils.isAudiobook(wrapper)) {
            showNoNetworkTips(isAvalidNetSetting);
            if (DebugLog.isTraceEnabled()) {
                StatisticsSender.send(new FunctionTraceTask(AppState.getContext(),
                        EasyTraceKeys2.PLAY_NO_NET_EVENT).setSvar1("playNoNet").setIvar1(wrapper.getDisplayName())
                        .setIvar2("" + wrapper.getMixId()).setIvar3(isAvalidNetSetting ? "1" : "0").setFo(wrapper.getFo()));
            }
        } else if (pauseWhenNoNetwork) {
            // Only state 1 is switched to 2; any other state is left as it is.
            if (playerState.getState() == 1) {
                setPlayStatus(2);
            }
            showNoNetworkTips(isAvalidNetSetting);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.info("KGPlayerManager",
                        "autoNextPlayWhenNoNetwork wrapper.getSongQuality: " + wrapper.getSongQuality()
                        + ", mHasDealNoNetWorkMixId: " + hasDealNoNetWorkMixId);
            }
            PlayApmManager.getInstance().onError(TeFsTable.TeFsEntry.ErrorCode_1005.getCode(), 0, 0);
            // Fallbacks run in order: leave multitrack mode; queue instruction 24 for a
            // high-quality song whose mixId was not handled yet; show tips when offline play is
            // possible; else skip ahead.
            if (getCurrentQuality() == AudioQuality.QUALITY_MULTITRACK.getType()) {
                PlaybackServiceUtil.exitMultiTrack(true, 1);
            } else if (hasDealNoNetWorkMixId != wrapper.getMixId() && (AudioQuality.isHiRes(wrapper.getSongQuality()) || AudioQuality.isDolby(wrapper.getSongQuality())
                    || AudioQuality.isMaster(wrapper.getSongQuality()) || AudioQuality.isSurround(wrapper.getSongQuality())
                    || AudioQuality.isSpatial(wrapper.getSongQuality()))) {
                workScheduler.obtainInstruction(24, isAutoNext ? 1 : 0, 0, wrapper).sendToTarget();
            } else if (canPlayOffline()) {
                showNoNetworkTips(isAvalidNetSetting);
            } else {
                hasDealNoNetWorkMixId = -1L;
                PlayerLogger.logInfo("KGPlayerManager", "autoNextPlayWhenNoNetwork: " + isAutoNext + wrapper.getDisplayName());
                autoNextPlayWhenNoNetwork(isAutoNext);
            }
        }
        // Every no-network path that does not return early ends by cancelling the buffering
        // indicator.
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.cancel_buffering"));
    }

    public void resetEffect() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345044788192288L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).resetEffect();
        }
    }

    public void setEffectEnable(@IntRange(from = -2147483648L) int effectType, byte[] extra, boolean enable, byte[] enableExtra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(effectType, extra, enable, enableExtra, this, 345371205711396L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.debug("KGPlayerManager",
                    "setEffectEnable: effectType=" + effectType + ", extra=" + extra + ", enable=" + enable + ", enableExtra=" + enableExtra);
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectEnable(effectType, extra, enable, enableExtra);
        }
    }

    public int setEffectParam(int type, float value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, value, this, 345160752310819L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // -100 means the parameter was not applied because the core player is not in use.
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setEffectParam(type, value);
        }
        return -100;
    }

    public boolean isDlnaPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345512939634213L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dlnaPlayerManager.isPlaying();
    }

    public byte[] getEffectParamsByType(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 345328256037922L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).getEffectParamsByType(type);
        }
        return null;
    }

    public boolean buildDLNAPlayer(String deviceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(deviceId, this, 345547299373093L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.debug("KGPlayerManager", "buildDLNAPlayer");
        }
        return dlnaPlayerManager.buildPlayer(deviceId);
    }
}
