package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import app.alarm.store.AdConfig;
import app.server.header.QuaroNex;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.app.player.utils.DolbyPlayUtils;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.android.netmusic.radio.runner.RunningRadioPlayerHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.module.dlna.tools.IDLNATools;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.syncplayer.PartyPlayManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.valrenix.FeeCouponUtils;
import com.zaltatro.framework.valrenix.limited.LanleLixUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PlaybackBufferStats;
import com.zaltatro.framework.service.util.SongHashFixer;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.degrade.PlayConfigUtil;

import app.effect4.KGCoreEffectController;

import app.eq.chain.SoundEffectManager;

import errors.PlayErrorCodes;

import app.garrinia.ObleVelNewUserSearchManager;

import app.freeplay.VipAdConfigUtils;

import java.io.File;

import app.lbook.util.LBookEnvManager;

import app.quarano.QuaraNoController;

import app.stats.EasyTraceReporter;

/**
 * Queue player for KGTalleRel items. It turns player callbacks into error records, session
 * updates and broadcasts; DLNA, cross-platform and IoT output take shorter paths.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    public static KGPlayerManager instance;
    private boolean isMuted;
    private String currentPath;
    private boolean fromCache;
    public int mSeekCount;
    private KGPlayerManagerCallBack playerCallBack;
    public int cachedFileId;
    private IIotPlayerManager iotPlayerManager;
    private volatile KGPlayerSessionEntity sessionEntity;
    private String lastUrl;
    private long cacheStartTime;
    private boolean bufferCacheEnabled = false;
    private int retryCount = 0;
    private PlayerListener listener = new PlayerListener(this);
    private ReloadTimer reloadTimer = new ReloadTimer();
    public final int statePreparing;
    public final int MODE_REPEAT_SINGLE;
    public final int stateDefault;
    public boolean switchingFlag;
    public boolean restoringFlag;
    private long savePositionForNotCompletion;
    private long savedPosition;
    private int qualityBarPosition;
    private boolean hasReportedHalfway;
    private volatile boolean isReleasing;
    private String lastChangeReason;
    public int bufferPercent;
    private int playErrorCount;
    private boolean isDlanPlayStand;
    PartyPlayManager.PlayerListener partyPlayerListener;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private final int playerMode;
    private Context context;
    public PlayerWorkScheduler workScheduler;
    private final IPlaybackEvent playbackEvent;
    private PlayStream kgPlayer2;

    @Override
    public void onError(int what, int extra) {
        // When the proxy switch is on and reports support, the proxied handler replaces this whole
        // method; every method here begins with the same check.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, extra, this, 344469262565922L).isSupported) {
            return;
        }
        traceStage("error");
        super.onError(what, extra);
        boolean deleted = false;
        // Clear the prepared and loading flags and isMuted first, so nothing after the error
        // treats the failed source as ready. isMuted also gates the seek_complete broadcast.
        mIsDataSourcePrepared = false;
        mIsLoadDataSource = false;
        isMuted = false;
        IMedia media = preparedMedia;
        // The user-selected quality, lastUrl and savedPosition survive an error only when it hits
        // the same queue key as lastUrl. A different track drops them, and onPrepared clears them
        // once playback succeeds.
        if (media != null && !TextUtils.equals(((KGTalleRel) media).getQueueKeyId(), lastUrl)) {
            setUserSelectedQuality(false);
            lastUrl = null;
            savedPosition = 0L;
        }
        // The quality bar position is kept only while one of these premium or effect qualities is
        // playing; otherwise it goes back to 0, which also lets onSeekComplete broadcast
        // playstatechanged.
        if (!AudioQuality.isSuperQuality(getCurrentQuality()) && !isEffectQualityPlaying()
                && !AudioQuality.isHiResQuality(getCurrentQuality()) && !AudioQuality.isDolbyQuality(getCurrentQuality())
                && !AudioQuality.isSurroundQuality(getCurrentQuality()) && !AudioQuality.isMasterQuality(getCurrentQuality())) {
            qualityBarPosition = 0;
        }
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.debug("KGPlayerManager", "onError QualityBarPosition: " + qualityBarPosition);
        }
        clearPendingStates();
        QuaraNoController.getInstance().setPlayFailed(true);
        PlayErrorInfo info = new PlayErrorInfo();
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.info("KGPlayerManager",
                    "onError : what = " + what + ", extra = " + extra + ", \u5f53\u524d\u6b4c\u66f2\u540d = " + getCurrentMediaName());
        }
        // The error session (state 7) is sent only on entering the error state, so repeated errors
        // on one track send it once.
        if (!isInErrorState()) {
            sendPlayerSession(7, -1, false);
        }
        addSongStatus(3);
        if (partyPlayerListener != null && isPartyMode()) {
            partyPlayerListener.onError(what, extra, null);
        }
        // With the buffer cache on, a prepared track that stopped before its end may be resumed
        // instead of reported. This happens only on a connected non-Wi-Fi network when
        // canResumeAfterError allows it, and the position is saved for the resume.
        if (getPlayer() instanceof DualPlayer && getPlayer() != null) {
            if (bufferCacheEnabled && isPrepared() && getCurrentPosition() < getDuration()) {
                if (canResumeAfterError() && NetworkUtils.isNetworkConnected(context) && !NetworkUtils.isWifiConnected(context)) {
                    // At most one resume is scheduled; a repeated error while one is pending only
                    // refreshes the saved position.
                    if (!isResumePending()) {
                        scheduleResume();
                    }
                    savePositionForNotCompletion = getPlayer().getPlayPosition();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("KGPlayerManager", "onError: savePositionForNotCompletion = " + savePositionForNotCompletion);
                    }
                    return;
                }
                // A stream status and stream error code of zero, with no DLNA, cross-platform or
                // IoT output, is handed to the network retry path instead of the table below.
                if (getPlayer().getStreamStatus() == 0 && getPlayer().getStreamErrorCode() == 0
                        && !isDlnaActive() && !isCrossPlatformPlaying() && !isIotActive()) {
                    onNetPlayError(getPlayer().getStreamStatus(), getPlayer().getStreamErrorCode());
                    return;
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager",
                        "onError kgPlayer.getStreamStatus() = " + getPlayer().getStreamStatus()
                        + ", kgPlayer.getStreamErrorCode() = " + getPlayer().getStreamErrorCode());
            }
        }
        // Cloud music errors for what 4, 2 and 1008 may be handled elsewhere, behind a switch that
        // defaults to on. When the handler takes one, nothing more is reported here.
        if (SwitchConfig.getInstance().getBoolean("listen.switchparam.paly_cloud_music_reveal", true)
                && (what == 4 || what == 2 || what == 1008) && handleCloudMusicError()) {
            return;
        }
        // For long audio, what 2 uses the player's stream error code, not extra. Only a positive
        // code is traced. A retryable code in an active lbook environment goes to the network
        // retry path with status -1000 instead of the broken-file branch.
        if (LBookUtils.isEvbeVikEnabled() && getPlayer() != null && what == 2) {
            KGTalleRel currentMedia = getCurrentMedia();
            int errorCode = getPlayer().getStreamErrorCode();
            if (currentMedia != null && errorCode > 0) {
                FunctionTraceTask traceTask = new FunctionTraceTask(EasyTraceKeys2.LBOOK_PLAY_ERROR)
                        .setIvar1(String.valueOf(LBookUtils.getAlbumId(currentMedia)))
                        .setIvar2(String.valueOf(LBookUtils.getTrackId(currentMedia)))
                        .setSvar1(LBookUtils.getSourceName(currentMedia))
                        .setIvar3(String.valueOf(errorCode));
                if (isLBookEnvActive()) {
                    traceTask.setSvar2(String.valueOf(LBookEnvManager.getEnvType()));
                    traceTask.setAbsSvar3(String.valueOf(LBookEnvManager.getEnvState()));
                }
                EasyTraceReporter.send(traceTask);
            }
            if (LBookUtils.isRetryableError(errorCode) && isLBookEnvActive()) {
                onNetPlayError(-1000, errorCode);
                return;
            }
        }
        // The nested checks route by what: 1 is a missing local file, 2 a broken file, 4 a data
        // source error that may first be retried as a network error, 7 a dead player, 28 and 29
        // network failures, 1000 an unsupported DLNA format and 1001 a DLNA state change. Every
        // other value goes to the switch below.
        if (what != 1) {
            if (what != 2) {
                if (what != 4) {
                    // Only the breaks labelled serverDied jump to the shared server-died report
                    // after this block; every other path returns earlier.
                    serverDied: {
                        if (what != 7) {
                            if (what != 28) {
                                if (what != 29) {
                                    if (what != 1000) {
                                        if (what != 1001) {
                                            switch (what) {
                                                case 7:
                                                case 100:
                                                    break serverDied;
                                                case 24:
                                                    recordPlayError(preparedMedia, 20, extra);
                                                    info.setErrorMsg(getResString(R.string.info_play_failure_init_audiotrack_failed));
                                                    info.setErrorCode(what);
                                                    handlePlayError(info, what, extra);
                                                    return;
                                                case 1003:
                                                    recordPlayError(preparedMedia, 16, extra);
                                                    info.setErrorMsg(getResString(R.string.info_play_dlan_device_network_error));
                                                    info.setErrorCode(PlayErrorCodes.ErrorCode.ErrorCode_1201.getCode());
                                                    handlePlayError(info, what, extra);
                                                    return;
                                                case 1005:
                                                    recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1005.getCode(), extra);
                                                    info.setErrorMsg(getResString(R.string.comm_no_network));
                                                    info.setErrorCode(what);
                                                    handlePlayError(info, what, extra);
                                                    return;
                                                case 1008:
                                                    recordPlayError(preparedMedia, 14, extra);
                                                    info.setErrorMsg(getResString(R.string.info_play_failure_local_file_no_exist));
                                                    info.setErrorCode(what);
                                                    handlePlayError(info, what, extra);
                                                    return;
                                                case 1041:
                                                    recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1034.getCode(), extra);
                                                    info.setErrorMsg("\u8be5\u6b4c\u66f2\u4e0d\u652f\u6301\u6b4c\u5355\u8bbe\u7f6eAI\u97f3\u4e50");
                                                    info.setErrorCode(what);
                                                    handlePlayError(info, what, extra);
                                                    return;
                                                case 1684169833:
                                                    break;
                                                case 1718183268:
                                                    // The decoder type is written to settings as -1
                                                    // before the soft decode attempt, so it stays
                                                    // changed even when that attempt succeeds. A
                                                    // successful soft decode reports no error.
                                                    SettingPrefs.getInstance().setDolbyDecoderType(-1);
                                                    PlayerLogger.info("KGPlayerManager",
                                                            "KPLAYER_INFO_DOLBY_DECODER_INIT_FAIL try play softDecodeDolby");
                                                    if (playSoftDecodeDolby(isAutoPlay())) {
                                                        return;
                                                    }
                                                    recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1035.getCode(), extra);
                                                    // The message depends on whether soft Dolby decoding
                                                    // is possible on this device.
                                                    if (DolbyPlayUtils.canSoftDecodeDolby()) {
                                                        info.setErrorMsg(getResString(R.string.info_play_error_retry_again));
                                                    } else {
                                                        info.setErrorMsg(getResString(R.string.info_not_support_play_dolby));
                                                    }
                                                    info.setErrorCode(what);
                                                    handlePlayError(info, what, extra);
                                                    return;
                                                case 1768186983:
                                                    recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1037.getCode(), extra);
                                                    info.setErrorMsg(getResString(R.string.info_play_failure_mediaplayer_error));
                                                    info.setErrorCode(what);
                                                    handlePlayError(info, what, extra);
                                                    if (preparedMedia != null) {
                                                        EasyTraceReporter.send(new FunctionTraceTask(EasyTraceCodes.PLAYER_DECODE_FAIL)
                                                                .setSvar1("softFail").setIvar1(preparedMedia.getDisplayName())
                                                                .setIvar2(preparedMedia.getFileKey())
                                                                .setIvar3(preparedMedia.getSourceType()).setIvar4(Build.MODEL));
                                                    }
                                                    break;
                                                default:
                                                    switch (what) {
                                                        case 1029:
                                                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1029.getCode(), extra);
                                                            info.setErrorMsg("\u6b4c\u66f2\u53d7\u7248\u6743\u9650\u5236\u6682\u4e0d\u652f\u6301\u64ad\u653e");
                                                            info.setErrorCode(what);
                                                            handlePlayError(info, what, extra);
                                                            return;
                                                        case 1030:
                                                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1030.getCode(), extra);
                                                            info.setErrorMsg("\u6b4c\u66f2\u53d7\u7248\u6743\u9650\u5236\u6682\u4e0d\u652f\u6301\u64ad\u653e");
                                                            // Young mode replaces the message for 1030 only.
                                                            if (YoungModeManager.isYoungMode()) {
                                                                info.setErrorMsg("\u5f53\u524d\u6a21\u5f0f\u4e0d\u80fd\u64ad\u653e\u6b64\u6b4c\u66f2");
                                                            }
                                                            info.setErrorCode(what);
                                                            handlePlayError(info, what, extra);
                                                            return;
                                                        case 1031:
                                                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1031.getCode(), extra);
                                                            info.setErrorMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                                            info.setErrorCode(what);
                                                            // 1031 is reported without handlePlayError, with the
                                                            // retry flag set to false.
                                                            reportPlayError(info, what, extra, false);
                                                            return;
                                                        case 1032:
                                                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1032.getCode(), extra);
                                                            info.setErrorMsg("\u8be5\u6b4c\u66f2\u6682\u4e0d\u652f\u6301\u79bb\u7ebf\u64ad\u653e");
                                                            info.setErrorCode(what);
                                                            handlePlayError(info, what, extra);
                                                            return;
                                                        case 1033:
                                                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1033.getCode(), extra);
                                                            info.setErrorMsg("\u6b4c\u66f2\u53d7\u7248\u6743\u9650\u5236\u6682\u4e0d\u652f\u6301\u64ad\u653e");
                                                            info.setErrorCode(what);
                                                            handlePlayError(info, what, extra);
                                                            return;
                                                        case 1034:
                                                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1034.getCode(), extra);
                                                            info.setErrorMsg("");
                                                            info.setErrorCode(what);
                                                            handlePlayError(info, what, extra);
                                                            return;
                                                        default:
                                                            recordPlayError(preparedMedia, what, extra);
                                                            info.setErrorMsg(getResString(R.string.info_play_failure_mediaplayer_error));
                                                            // Unlisted codes are recorded under their own value,
                                                            // exposed as a generic player error, and also sent
                                                            // to the error report channel with the raw what and
                                                            // extra.
                                                            info.setErrorCode(PlayErrorInfo.CODE_PLAYER_ERROR);
                                                            handlePlayError(info, what, extra);
                                                            SystemUtils.reportError(1200038,
                                                                    "playErrorMsg: what = " + what + " extra = " + extra);
                                                            return;
                                                    }
                                            }
                                            // Reached only by the switch cases that break instead
                                            // of returning, such as 1684169833.
                                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1038.getCode(), extra);
                                            info.setErrorMsg(getResString(R.string.info_play_error_retry_again));
                                            info.setErrorCode(what);
                                            handlePlayError(info, what, extra);
                                            if (preparedMedia != null) {
                                                EasyTraceReporter.send(new FunctionTraceTask(EasyTraceCodes.PLAYER_DECODE_FAIL)
                                                        .setSvar1("softSoFail").setIvar1(preparedMedia.getDisplayName())
                                                        .setIvar2(preparedMedia.getFileKey())
                                                        .setIvar3(preparedMedia.getSourceType()).setIvar4(Build.MODEL));
                                            }
                                            return;
                                        }
                                        // 1001 records no error. DLNA playback stops with a toast
                                        // only when the device is gone, and the play state
                                        // broadcast is sent either way.
                                        if (!IDLNATools.isDeviceConnected()) {
                                            stopDlnaPlay();
                                            showToast(getResString(R.string.info_play_dlan_device_lost));
                                        }
                                        sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
                                        return;
                                    }
                                    // DLNA unsupported errors go through the counting path, not
                                    // handlePlayError directly.
                                    recordPlayError(preparedMedia, 15, extra);
                                    info.setErrorMsg(getResString(R.string.info_play_dlna_unsupported));
                                    info.setErrorCode(PlayErrorCodes.ErrorCode.ErrorCode_1200.getCode());
                                    handleRetryableError(info, what, extra);
                                    return;
                                }
                                recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1040.getCode(), extra);
                                info.setErrorMsg("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u518d\u8bd5\u8bd5");
                                info.setErrorCode(what);
                                handlePlayError(info, what, extra);
                                return;
                            }
                            recordPlayError(preparedMedia, PlayErrorCodes.ErrorCode.ErrorCode_1039.getCode(), extra);
                            info.setErrorMsg("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u518d\u8bd5\u8bd5");
                            info.setErrorCode(what);
                            handlePlayError(info, what, extra);
                            return;
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "SERVER_DIED--onError:what" + what);
                    }
                    recordPlayError(preparedMedia, 0, extra);
                    info.setErrorMsg(getResString(R.string.info_play_failure_mediaplayer_unknow_error));
                    info.setErrorCode(what);
                    handlePlayError(info, what, extra);
                    return;
                }
                // A true result means the network retry path took over, so no error is recorded.
                if (onNetPlayError(-1000, extra)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "onError onNetPlayError return true");
                    }
                    return;
                }
                recordPlayError(preparedMedia, 5, extra);
                info.setErrorMsg(getResString(R.string.info_play_failure_datasource_error));
                info.setErrorCode(what);
                handlePlayError(info, what, extra);
                return;
            }
            recordPlayError(preparedMedia, 8, extra);
            info.setErrorMsg(getResString(R.string.info_play_failure_filebroken_error));
            info.setErrorCode(what);
            // Broken-file cleanup runs only when the "delJobBroken" config allows it. The download
            // job is removed by hash. The file is deleted only if its path is non-empty and not
            // protected; otherwise the report says "0".
            if (preparedMedia != null && PlayConfigUtil.instance.isSafeAllowed("delJobBroken")) {
                PlayerLogger.info("KGPlayerManager", "onError delete broken_file: " + preparedMedia.getDisplayName() + ";"
                        + preparedMedia.getHashValue() + ";path:" + preparedMedia.getFilePath());
                DownloadJobManager.getInstance().removeJobByHash(preparedMedia.getHashValue());
                boolean fileDeleted = !TextUtils.isEmpty(preparedMedia.getFilePath()) && !FileUtil.isProtectedPath(preparedMedia.getFilePath())
                        ? FileUtil.deleteFile(new File(preparedMedia.getFilePath()), 11) : deleted;
                PlayTraceReporter.INSTANCE.report("brokenFile", preparedMedia.getDisplayName(), preparedMedia.getFilePath(), fileDeleted ? "1" : "0");
            }
            // Retry is offered only when a current path is known.
            if (!TextUtils.isEmpty(currentPath)) {
                info.setCanRetry(true);
            }
            handlePlayError(info, what, extra);
            // The hash fix runs after the error is handled, with the current mix id, hash and
            // media.
            SongHashFixer.onFileBroken(getCurrentMixId(), getCurrentHashValue(), getCurrentMedia());
            return;
        }
        recordPlayError(preparedMedia, 7, extra);
        info.setErrorMsg(getResString(R.string.info_play_failure_local_file_no_exist));
        info.setErrorCode(PlayErrorInfo.CODE_FILE_NOT_EXIST);
        handlePlayError(info, what, extra);
    }

    @Override
    public void onNotStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344550866945573L).isSupported) return;
        super.onNotStart();

        sendPlayerSession(getPlayStatus(), -1, false);
        // The listener is told to stop only for local playback; a RemoteException is reported and
        // not rethrown.
        try {
            if (playStateListener != null && canPlayLocal()) {
                playStateListener.onStop();
            }
        } catch (RemoteException e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void onPreNext(boolean auto) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(auto, this, 344447787728933L).isSupported) return;
        super.onPreNext(auto);
        // The callback is read once into a local, so the null check and the call see the same
        // object.
        KGPlayerManagerCallBack callBack = playerCallBack;
        if (callBack != null) {
            callBack.onMusicChanged(getCurrentMedia(), auto);
        }
        QuaroNex.getInstance().resetPlayEntry(auto);
        VipAdConfigUtils.passRightsForWrapper(getCurrentMedia());

        PlaybackBufferStats.INSTANCE.reportPlayStat(getCurrentMedia(), auto, isPrepared());
    }

    /**
     * 播放前数据准备完毕后的回调,后续继续停止状态、SEEK、自动播放
     */
    @Override
    public void onPrepared() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344516507206693L).isSupported) return;
        // Preparation timing is closed before any other work, so later steps do not count toward
        // it.
        reloadTimer.finishReport();
        QuaroNex.getInstance().onPrepared();
        PlaybackBufferStats.INSTANCE.setBuffering(false);
        if (DebugLog.anyLogEnabled) DebugLog.logInfoAndFile("KGPlayerManager", "onPrepared");
        LyricHelper2.preloadQueueSongs(getPlayQueue());
        cacheStartTime = 0L;

        SoundEffectManager.getInstance().applyForTrack(getCurrentMedia());

        if (partyPlayerListener != null && isPartyMode()) {
            partyPlayerListener.onPrepared();
        }
        // For DLNA, cross-platform or IoT output, playback starts at once. The retry counters,
        // prepared flags, fee and quality bookkeeping below are skipped.
        if (isDlnaActive() || isCrossPlatformPlaying() || isIotActive()) {
            addSongStatus(1);
            onStartPlay();
            FeeCouponUtils.clearCouponState(getCurrentMedia());
            return;
        }
        // Per-track counters restart only for local-player preparation.
        retryCount = 0;
        bufferPercent = 0;
        hasReportedHalfway = false;

        LanleLixUtils.addLimited3MusicListenCount(preparedMedia);

        if (canPlayLocal()) {
            QuaroNex.getInstance().reportPlayStop(true, 0);
        }

        // Free-track plays leave the queue state unchanged.
        if (!TrackerInfo.isFreeTrackPlay(preparedMedia))
            updateQueueState(false, 0);

        // These flags are set before onPrepared4 and the superclass callback run. isMuted set to
        // true here allows the seek_complete broadcast in onSeekComplete.
        isMuted = true;
        mIsDataSourcePrepared = true;
        mIsLoadDataSource = false;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "onPreparedDo isNetPlay "
                    + isNetPlay() + ", isPlaying:" + isPlaying() + ", CurrentPosition = " + getCurrentPosition());
        }

        onPrepared4(getDuration());
        super.onPrepared();
        // Autostart here needs auto play, a player that is not the owner and the "fixStart" config
        // all at once.
        if (isAutoPlay() && !isPlayerOwner()
                && PlayConfigUtil.instance.isSafeAllowed("fixStart")) {
            start();
        }

        onPlayerAction("com.zaltatro.android.buffering_resume_play");
        onPlayerAction("com.zaltatro.android.music_prepared");
        FeeCouponUtils.clearCouponState(getCurrentMedia());
        if (RunnerManager.isActive()) {
            RunningRadioPlayerHelper.nextRequestId();
        }
        // With the buffer cache on, a successful prepare still raises the ad fail count and sends
        // a play-error event for the file key.
        if (bufferCacheEnabled && playbackEvent != null && preparedMedia != null) {
            AdConfig.incrementFailCount();
            playbackEvent.onPlayError(preparedMedia.getFileKey());
        }

        // Local playback turns effect 10 off while effect 2 is active; online playback checks DJ
        // availability instead.
        if (canPlayLocal()) {
            if (isEffectActive2())
                setEffectEnabled10(false);
        } else {
            applyDjAvailabilityCheck(getCurrentMedia());
        }

        checkNationalSpeedLimit();
        QuaraNoController.getInstance().queueSong(getCurrentMedia());
        SEBusinessMakeFileStrategy.getInstance().notifyStrategies(getCurrentMedia());
        ObleVelNewUserSearchManager.INSTANCE.onNewUserSongStart(getCurrentMedia());
        reportRefinedHashPrepared();

        // A successful prepare ends the carry-over state that onError keeps for the same queue
        // key.
        setUserSelectedQuality(false);
        lastUrl = null;
        savedPosition = 0L;

        PlayBufferCacheManager.getInstance().onPrepared(kgPlayer2);
    }

    @Override
    public void onSeekComplete() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344512212239396L).isSupported) return;
        if (DebugLog.anyLogEnabled) DebugLog.logInfoAndFile("KGPlayerManager", "onSeekComplete isPlaying:" + isPlaying()
                + ", CurrentPosition = " + getCurrentPosition());

        // Status 1 is added only when the seek lands in a prepared, playing track.
        if (isPrepared()) {
            if (isPlaying()) {
                addSongStatus(1);
            }
        }

        if (partyPlayerListener != null && isPartyMode()) {
            partyPlayerListener.onSeekComplete();
        }

        // Pending instruction 18 is removed before a new one is sent, so at most one stays queued
        // per seek.
        WorkScheduler scheduler = workScheduler;
        if (scheduler != null) {
            scheduler.removeInstructions(18);
            workScheduler.sendEmptyInstruction(18);
        }

        // Remote output skips the buffer cache update, the superclass callback, the session update
        // and the broadcasts below.
        if (isDlnaActive() || isCrossPlatformPlaying() || isIotActive()) return;

        PlayBufferCacheManager.getInstance().onPlayerStateChanged(getCurrentPosition());

        super.onSeekComplete();
        sendPlayerSession(getPlayStatus(), 3, false);
        // A completed seek resets the seek counter.
        mSeekCount = 0;
        // playstatechanged is sent only when the quality bar position is 0, while listchanged is
        // always sent.
        if(qualityBarPosition == 0)
        onPlayerAction("com.zaltatro.android.music.playstatechanged");
        onPlayerAction("com.zaltatro.android.music.listchanged");
        // seek_complete goes out only after a successful prepare with no error since.
        if (isMuted) {
            onPlayerAction("com.zaltatro.android.music.seek_complete");
        }
        QuaroNex.getInstance().markLoadSourceTime(isPlaying());
        lastChangeReason = "\u62d6\u8fdb\u5ea6";
    }

    public void setMvInfo(MV mvInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mvInfo, this, 343782067788322L).isSupported) return;
        // Without an IoT player manager the MV info is dropped.
        if (iotPlayerManager != null) {
            iotPlayerManager.setMv(mvInfo);
        }
    }

    /**
     * Counts errors reported through this path; from the fifth call on, isDlanPlayStand is set.
     * Neither value is cleared here.
     */
    public void handleRetryableError(PlayErrorInfo errInfo, int what, int extra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(errInfo, what, extra, this, 344666831064608L).isSupported) return;
        playErrorCount++;
        /** 累计失败达到5次后置位 */
        if (playErrorCount >= 5) {
            isDlanPlayStand = true;
        }
        reportPlayError(errInfo, what, extra, true);
    }

    @NonNull
    IMainPlayerHandler getMainPlayerHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344589521651750L);
            if (result.isSupported) return (IMainPlayerHandler)result.result;
        }
        return listener;
    }

    public boolean isEnableFlag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345036198257190L);
            if (result.isSupported) return (Boolean)result.result;
        }
        return fromCache;
    }

    public boolean isEffectEnabled3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345203701984293L);
            if (result.isSupported) return (Boolean)result.result;
        }
        // The cast holds only for the core player; any other player reports false.
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isViperIsolateEnabled();
        }
        return false;
    }
}
