package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.server.header.QuaroNex;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.protocol.TrackRiskModel;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeesInfoUpdataMgr;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import fees.FeesResourceBuilder;
import galrelin.JalmeRexDowngradeMgr;
import app.playlimit.SongPlayLimitUtils;
import audio.TeFsTable;
import app.stats.EasyTraceReporter;

/**
 * 播放队列管理类
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    public static boolean enableLog = true;

    private String audioFormat;
    private String currentPath;
    private volatile KGPlayerSessionEntity sessionEntity;
    private int lastPosition;
    private int qualityType = AudioQuality.QUALITY_NONE.getType();

    public final int stateIdle;
    public final int MODE_REPEAT_SINGLE;
    public final int stateBuffering2;

    private boolean queueLoaded = false;
    private boolean isFinishing = false;
    public boolean autoNext = false;
    private boolean autoStartFlag = false;
    private int qualityBarPosition;
    private boolean isAdPlaying = false;
    private boolean hasCloudSync = false;

    @Deprecated
    protected IPlayStateListener playStateListener;
    private final int mMaxErrorCount;

    private Context context;
    public InstructionScheduler workScheduler;

    /**
     * 当网络出现播放中错误时候的处理
     *
     * @param errorType eof 标记
     * @param errorMsg  错误码
     * @return 是否已处理该错误
     */
    private boolean handleNetPlayError(int errorType, int errorMsg) {
        // When the proxy reports the call as supported, its boolean result is returned and none of
        // the handling below runs; the same pattern guards tryResumePlayback.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(errorType, errorMsg, this, 344572341782562L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGPlayerManager", "onNetPlayError: eof = " + errorType + ", errorCode = " + errorMsg);
        }
        // Checked before anything else, so a pair of zeros is always reported as a download
        // timeout and never reaches the JalmeRex manager or the switch.
        if (errorType == 0 && errorMsg == 0) {
            PlayErrorInfo errorInfo = new PlayErrorInfo();
            errorInfo.setErrorMsg(context.getString(R.string.info_play_failure_net_music_download_timeout));
            errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1026.getCode());
            onPlayError(errorInfo);
            return true;
        }
        // Media without a positive mix id takes codes 146 and 13 here, so for it the quality
        // reduction below is never tried and the switch is never reached.
        if (preparedMedia != null && preparedMedia.getMixId() <= 0 && (errorMsg == 146 || errorMsg == 13)) {
            PlayErrorInfo errorInfo = new PlayErrorInfo();
            errorInfo.setErrorMsg(context.getString(R.string.info_play_fail_third_not_exist));
            errorInfo.setErrorDetail(errorMsg, currentPath);
            // Cloud sync tips and the extra trace apply only to media built from music whose
            // playlist flag has flag 8 set.
            if (preparedMedia.isConstructFromMusic() && MyFavUtils.hasFlag(preparedMedia.getMusic().getPlayListFlag(), 8)) {
                boolean sync = CaltaBexClient.isSyncing();
                errorInfo.setTips(sync ? MyFavUtils.getCloudSyncingTips() : MyFavUtils.getCloudSyncedTips());
                EasyTraceReporter.report(new WidgetTraceTask(EasyTraceCodes.PLAY_FAIL_THIRD_NOT_EXIST).setSvar1(preparedMedia.getHashValue()).setSvar2(preparedMedia.getDisplayName()).setAbsSvar3(preparedMedia.getMusic().getPlayListFlag() + "").setSvar4(sync ? "云盘同步中" : "云盘同步结束"));
            }
            errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1066.getCode());
            reportTraceError(preparedMedia, errorInfo.getErrorCode(), errorMsg);
            handleError(errorInfo, errorType, errorMsg);
            // Copied to a local and checked again after handleError, so the trace is skipped if
            // preparedMedia is null by then.
            KGTalleRel media = preparedMedia;
            if (media != null) {
                PlayTraceReporter.INSTANCE.traceThirdNotExist(media.getMixId(), media.getHashValue(), media.getSongName(), media.getSingerName(), media.getAlbumId(), errorMsg);
            }
            return true;
        }
        // 鉴权失败时先尝试降低音质
        if (errorMsg == 146) {
            PlayerLogger.info("KGPlayerManager", "TRACKER_DEGRADE_PLAY tryReduceQualityWhenAuthorizeFail: " + getCurrentMixId2());
            boolean isTrigger = tryReduceQuality();
            if (preparedMedia != null) {
                PlayTraceReporter.INSTANCE.traceQualityDegrade(preparedMedia.getMixId(), preparedMedia.getHashValue(), preparedMedia.getSongName(), preparedMedia.getSingerName(), preparedMedia.getAlbumId(), isTrigger ? "1" : "0");
            }
            // When no lower quality is tried, 146 goes on into the switch, has no case of its own
            // and ends in the default branch with ErrorCode_1067.
            if (isTrigger) {
                return true;
            }
        }

        // Every code that reaches this point is passed on here first, including codes the switch
        // then leaves unhandled.
        JalmeRexDowngradeMgr mgr = JalmeRexDowngradeMgr.getInstance();
        mgr.onNetError(errorMsg);
        switch (errorMsg) {
            case 6:
                // Handled only with network available and the player not ready-to-play2; otherwise
                // the switch breaks and false is returned.
                if (SystemUtils.isNetworkAvailable(context) && !isReadyToPlay2()) {
                    PlayErrorInfo error = new PlayErrorInfo();
                    int errorCodeFailure = R.string.info_play_failure_net_music_no_exit;
                    error.setErrorMsg(context.getString(errorCodeFailure));
                    error.setErrorDetail(errorMsg, currentPath);
                    error.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1015.getCode());
                    onPlayError(error);
                    return true;
                }
                break;
            case 107: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorMsg("Vemus未音无法播放这首歌");
                errorInfo.setErrorCode(errorMsg);
                errorInfo.setErrorDetail(errorMsg, currentPath);
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1028.getCode());
                reportTraceError(preparedMedia, 11, -1);
                handleError(errorInfo, errorType, errorMsg);
                return true;
            }
            case 118: {
                QuaroNex.getInstance().onPlayError(TeFsTable.TeFsEntry.ErrorCode_1013.getCode(), errorType, errorMsg);
                if (isNetworkAvailableForPlay()) {
                    KGTalleRel media = preparedMedia;
                    if (media != null) {
                        setPlayStartFrom(41);
                        // Retries the same media from lastPosition; start-from 41 here and 40 in
                        // the 116 branch tell apart which retry started playback.
                        playWithPosition(media, true, lastPosition);
                    } else {
                        // The ERM sub-codes 105, 111 and 104 tell apart which retry branch found
                        // preparedMedia null; the error still counts as handled.
                        ERM.getInstance().report(11600063, 105);
                    }
                    return true;
                }
                // Without network for play, nothing is retried; the broadcast is sent and the
                // error still counts as handled.
                Intent intent = new Intent("com.zaltatro.android.action.traffic.protection");
                intent.putExtra("from", "player");
                sendBroadcast(intent);
                return true;
            }
            case 19:
            case 121:
            case 123: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                // The forbidden message differs only for media that PolicyChecker finds in its
                // black list.
                if (PolicyChecker.isInBlackList(preparedMedia)) {
                    errorInfo.setErrorMsg(context.getString(R.string.info_play_failure_net_music_download_forbidden_black_list));
                } else {
                    errorInfo.setErrorMsg(context.getString(R.string.info_play_failure_net_music_download_forbidden));
                }
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1017.getCode());
                // Queue state is updated before handleError runs; fee info for the media is
                // refreshed only afterwards, and only when preparedMedia is still non-null.
                updateQueueState(true, -1);
                reportTraceError(preparedMedia, 19, errorMsg);
                handleError(errorInfo, errorType, errorMsg);
                KGTalleRel media = preparedMedia;
                if (media != null) {
                    FeesInfoUpdataMgr.update(FeesResourceBuilder.build(media.getMusicHash(), media.getMusicName(), media.getHashValue(),
                            media.getMixId(), AudiobookPayUtils.isAudiobook(media)));
                }
                return true;
            }
            case 101:
            case 136: {
                if (preparedMedia != null && preparedMedia.getFile() != null && !TextUtils.isEmpty(preparedMedia.getFile().getFileKey())) {
                    MggKeyManager keyManager = MggKeyManager.INSTANCE;
                    keyManager.query(preparedMedia.getMixId(), preparedMedia.getFile().getFileKey(), "" + preparedMedia.getAlbumId());
                    // The trace records whether getKey already returns a non-empty key right after
                    // the query is issued; the error below is reported whether or not a query was
                    // sent.
                    PlayTraceReporter.INSTANCE.traceKeyQuery("netErrorQueryMggKey", "" + preparedMedia.getMixId(), preparedMedia.getFile().getFileKey(),
                            !TextUtils.isEmpty(keyManager.getKey(preparedMedia.getFile().getFileKey())));
                }
                reportTraceError(preparedMedia, 23, errorMsg);
                PlayErrorInfo error = new PlayErrorInfo();
                error.setErrorMsg(getResString(R.string.info_play_failure_mediaplayer_error));
                error.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1305.getCode());
                reportPlayError(error, errorType, errorMsg, true);
                return true;
            }
            case 138: {
                reportTraceError(preparedMedia, 22, errorMsg);
                PlayErrorInfo error = new PlayErrorInfo();
                error.setErrorMsg(getResString(R.string.info_not_support_crypted_file));
                error.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1304.getCode());
                reportPlayError(error, errorType, errorMsg, true);
                return true;
            }
            case 115:
                QuaroNex.getInstance().onPlayError(TeFsTable.TeFsEntry.ErrorCode_1010.getCode(), errorType, errorMsg);
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.cancel_buffering"));
                return true;
            case 20:
                QuaroNex.getInstance().onPlayError(TeFsTable.TeFsEntry.ErrorCode_1019.getCode(), errorType, errorMsg);
                if (qualityType == AudioQuality.QUALITY_LOW.getType()) {
                    KGTalleRel media = preparedMedia;
                    if (media != null) {
                        // At low quality a 20 is answered by sending instruction 12 with the
                        // standard quality type instead of reporting an error.
                        workScheduler.obtainInstruction(12, AudioQuality.QUALITY_STANDARD.getType(), 0, media).send();
                    } else {
                        ERM.getInstance().report(11600063, 111);
                    }
                    return true;
                }
                // 非低音质时按 116 处理
            case 116: {
                // Also reached from case 20 when quality is not low, so such a 20 logs both 1019
                // and 1024 with QuaroNex.
                QuaroNex.getInstance().onPlayError(TeFsTable.TeFsEntry.ErrorCode_1024.getCode(), errorType, errorMsg);
                if (isNetworkAvailableForPlay()) {
                    KGTalleRel media = preparedMedia;
                    if (media != null) {
                        setPlayStartFrom(40);
                        playWithPosition(media, true, lastPosition);
                    } else {
                        ERM.getInstance().report(11600063, 104);
                    }
                    return true;
                }
                Intent intent = new Intent("com.zaltatro.android.action.show_offline_dialog");
                intent.putExtra("from", "player");
                sendBroadcast(intent);
                return true;
            }
            case 18:
            case 21:
            case 36:
            case 38:
            case 120:
                onAuthorizeFail(errorType, errorMsg);
                return true;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31: {
                // The wrapper comes from QuaroNex, not preparedMedia, and may be null;
                // applyFeeCoupon receives it as is and couponID falls back to an empty string.
                KGTalleRel wrapper = QuaroNex.getInstance().getCurrentWrapper();
                applyFeeCoupon(wrapper);
                Intent intent = new Intent("com.zaltatro.android.use_coupon_failed");
                intent.putExtra("errorCode", errorMsg);
                intent.putExtra("couponID", (wrapper != null ? wrapper.getCouponId() : ""));
                BroadcastUtils.sendIpcBroadcast(intent, false);
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                // 29, 30 and 31 get their own messages; 25 to 28 share the generic coupon failure
                // text.
                if (29 == errorMsg) {
                    errorInfo.setErrorMsg(context.getString(R.string.info_play_failure_net_music_use_coupon_not_exits));
                } else if (30 == errorMsg) {
                    errorInfo.setErrorMsg(context.getString(R.string.info_play_failure_net_music_use_coupon_is_expired));
                } else if (31 == errorMsg) {
                    errorInfo.setErrorMsg(context.getString(R.string.info_play_failure_net_music_use_coupon_has_used));
                } else {
                    errorInfo.setErrorMsg(context.getString(R.string.info_play_failure_net_music_use_coupon_failed));
                }
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1301.getCode());
                onPlayError(errorInfo);
                return true;
            }
            case 32: {
                sendBroadcast(new Intent("com.zaltatro.android.action_play_gray_list_music"));
                reportTraceError(preparedMedia, 13, errorMsg);
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorDetail(errorMsg, currentPath);
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1064.getCode());
                errorInfo.setErrorMsg("灰名单歌曲");
                reportPlayError(errorInfo, errorType, errorMsg, false);
                return true;
            }
            case 33: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorMsg("切歌太频繁了，请先休息一下");
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1302.getCode());
                reportPlayError(errorInfo, errorType, errorMsg, false);
                // The playing id is marked as switching too frequently only after the error has
                // been reported.
                TrackRiskModel.getInstance().markSwitchTooFrequent(PlaybackServiceUtil.getPlayingId() + "");
                return true;
            }
            case 35: {
                PlayErrorInfo error = new PlayErrorInfo();
                error.setErrorMsg("账号登录过期，请重新登录。");
                error.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1303.getCode());
                dealWhenError(error, errorType, errorMsg, false, true);
                return true;
            }
            case 39:
            case 180010:
            case 180011: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorMsg("会员歌曲播放设备数超过单日限制");
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1307.getCode());
                // The trace always uses 39, so 180010 and 180011 are logged under the same value;
                // the 40 branch does the same with 40.
                reportTraceError(preparedMedia, 5, 39);
                dealWhenError(errorInfo, errorType, errorMsg, false, true);
                if (!SongPlayLimitUtils.shouldSkipLimitNotice()) {
                    SongPlayLimitUtils.onSongPlayLimit(preparedMedia);
                } else {
                    PlayerLogger.debug("KGPlayerManager", "onSongPlayLimit checkFirstStartPlayer false");
                }
                return true;
            }
            case 40:
            case 180012: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorMsg("歌曲付费状态有变更需升级新版");
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1308.getCode());
                reportTraceError(preparedMedia, 5, 40);
                dealWhenError(errorInfo, errorType, errorMsg, false, true);
                if (!SongPlayLimitUtils.shouldSkipLimitNotice()) {
                    SongPlayLimitUtils.onPaymentStatusChange();
                } else {
                    PlayerLogger.debug("KGPlayerManager", "onPaymentStatusChangeSongPlayLimit checkFirstStartPlayer false");
                }
                return true;
            }
            case 15:
            case 102:
            case 103:
            case 126:
            case 127:
            case 128:
                // Only for special media under code 15: a message is shown, the start position is
                // reset to 0 and playback restarts with qualityBarPosition.
                if (errorMsg == 15 && preparedMedia != null && isCurrentMediaSpecial()) {
                    PlayTraceReporter.INSTANCE.traceError("aiUserTone", getCurrentMixId2() + "", getCurrentMediaTitle(), errorMsg + "");
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.info("KGPlayerManager", "用户音色作品URL获取失败，播放原曲");
                    }
                    showMessage("AI换音配置获取失败，先为你播放原音色");
                    setPlayStartFrom(9);
                    preparedMedia.setStartPosition(0L);
                    playWithPosition(preparedMedia, true, qualityBarPosition);
                    return true;
                }
                if (errorMsg == 128 || errorMsg == 15) {
                    if (preparedMedia != null) {
                        boolean isSynced;
                        if (preparedMedia.isConstructFromFile()) {
                            isSynced = CaltaBexClient.isFileSynced(preparedMedia.getFile());
                        } else {
                            isSynced = CaltaBexClient.isMusicSynced(preparedMedia.getMusic(), true);
                        }

                        // isCloudRetried limits this retry to media not yet retried, so repeated
                        // 15 or 128 errors do not keep going back into onAuthorizeFail; otherwise
                        // the code falls through to 129.
                        if (preparedMedia != null && preparedMedia.getMusic() != null && MyFavUtils.isCloudMusic(preparedMedia.getMusic()) && isSynced && !preparedMedia.isCloudRetried()) {
                            PlayerLogger.info("KGPlayerManager", "非曲库歌曲同步，重试云盘播放");
                            onAuthorizeFail(errorType, errorMsg);
                            return true;
                        }
                    }
                }
                // 未处理时继续走 129 的流程
            case 129:
                // Runs for every code in this group, including 15 and 128 after the cloud check,
                // and even when the switch then breaks and false is returned.
                enableCompleteFlag();
                if (SystemUtils.isNetworkAvailable(context)) {
                    PlayErrorInfo errorInfo = new PlayErrorInfo();
                    updatePlayErrorInfo(errorInfo, errorMsg);
                    // The ready and stopped branches produce the same error; in any other state,
                    // or without network, the switch breaks and false is returned.
                    if (isReadyToPlay2()) {
                        errorInfo.setErrorMsg("抱歉，Vemus未音无法播放该歌曲");
                        errorInfo.setErrorDetail(errorMsg, currentPath);
                        errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1027.getCode());
                        onPlayError(errorInfo);
                        return true;
                    } else if (isStop()) {
                        errorInfo.setErrorMsg("抱歉，Vemus未音无法播放该歌曲");
                        errorInfo.setErrorDetail(errorMsg, currentPath);
                        errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1027.getCode());
                        onPlayError(errorInfo);
                        return true;
                    }
                }
                break;
            case 37:
                // With no network or while preparing, 37 falls into the default branch instead.
                if (SystemUtils.isNetworkAvailable(context) && !PlaybackServiceUtil.isPreparing()) {
                    PlayErrorInfo error = new PlayErrorInfo();
                    int errorCodeFailureMediaplayer = R.string.info_play_failure_mediaplayer_error;
                    // A non-empty zalroVexLibData text from UrlRequestor replaces the stock
                    // message.
                    if (!TextUtils.isEmpty(UrlRequestor.zalroVexLibData)) {
                        error.setErrorMsg(UrlRequestor.zalroVexLibData);
                    } else {
                        error.setErrorMsg(context.getString(errorCodeFailureMediaplayer));
                    }
                    error.setErrorDetail(errorMsg, currentPath);
                    TeFsTable.TeFsEntry teFsEntry = TeFsTable.TeFsEntry.ErrorCode_1065;
                    error.setErrorCode(teFsEntry.getCode());
                    reportTraceError(preparedMedia, teFsEntry.getCode(), errorMsg);
                    handleError(error, errorType, errorMsg);
                    return true;
                }
                // 否则按其他网络错误处理
            default: {
                if (errorMsg == 137) {
                    // 已下载完成的缓存文件出错时删除
                    KGFileDownloadInfo downloadInfo = getCurrentMedia() != null
                            ? FileManager.getInstance().getDownloadInfo(getCurrentMedia().getDownloadKey()) : null;
                    String path;
                    if (getCurrentMedia() != null) {
                        path = getCurrentMedia().getFilePath();
                    } else {
                        path = null;
                    }
                    // The file is deleted only when a download record exists, its state is 1 and
                    // the path still exists on disk; the error is reported afterwards either way.
                    if (downloadInfo != null && path != null && downloadInfo.getDownloadState() == 1 && FileUtil.isExist(path)) {
                        FileUtil.deleteFile(path);
                    }
                }
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorDetail(errorMsg, currentPath);
                int errorCodeFailure = R.string.info_play_failure_net_music_download_timeout;
                errorInfo.setErrorMsg(context.getString(errorCodeFailure));

                updatePlayErrorInfo(errorInfo, errorMsg);
                if (errorMsg == 4096) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1051.getCode());
                } else if (errorMsg == 4097) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1052.getCode());
                } else if (errorMsg == 106) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1053.getCode());
                } else if (errorMsg == 119) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1054.getCode());
                } else if (errorMsg == 109) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1055.getCode());
                } else if (errorMsg == 110) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1056.getCode());
                } else if (errorMsg == 13) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1057.getCode());
                } else if (errorMsg == 146) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1067.getCode());
                } else if (errorMsg == 14) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1058.getCode());
                } else if (errorMsg == 15) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1059.getCode());
                } else if (errorMsg == 16) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1060.getCode());
                } else if (errorMsg == 105) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1061.getCode());
                } else if (errorMsg == 22) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1062.getCode());
                } else if (errorMsg == 23) {
                    errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1063.getCode());
                } else {
                    // Codes without a mapped entry are offset by 2000, e.g. 150 becomes 2150.
                    errorInfo.setErrorCode(errorMsg + 2000);
                }
                reportTraceError(preparedMedia, 13, errorMsg);
                handleError(errorInfo, errorType, errorMsg);
                return true;
            }
        }
        // Only code 6 and the 15/102/103/126–129 group can get here, when their network or player
        // state checks fail; the caller then sees the error as unhandled.
        return false;
    }

    /**
     * Reloads the current song unless the player is ready, not ready-to-play2 and not finishing,
     * in which case playback is left as it is.
     */
    private void tryResumePlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343223722031648L).isSupported) {
            return;
        }
        // Cleared even when the method returns early without reloading.
        queueLoaded = false;
        if (isPlayerReady() && !isReadyToPlay2() && !isFinishing) {
            return;
        }
        //自动重试
        reloadSong();
    }
}
