package com.zaltatro.framework.service.util;
import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import app.download4.DebugLogger;
import app.download4.TempFileCache;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.degrade.PlayConfigUtil;
import app.errorreport.ExceptionHandler;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.json.util.ValreNixLauncher;
import remoteconnect.MissingCurrentException;
import app.belrivik.VipFeeHelper;
import app.musicqueue.TrackQueueHolder;
import app.playmode.ColdStartChecker;
import app.user.GlobalVariableAccess;
import app.qa.TraceManager;
import com.zaltatro.android.app.player.queuelock.QueueLockManager;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.recommend.RecommendUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is a static front over the playback service. Most calls check isServiceAvailable first and
 * turn remote failures into handled exceptions, a no-op or a default result.
 */
public class PlaybackServiceUtil {
    /**
     * Holds the input song count of the last playAll that had a context, not a type.
     */
    private static int sourceType;

    private static QueueInfo queueInfo;

    /**
     * Volatile because getQueueInfo reads it without a lock.
     */
    private static volatile QueueInfo mainDiscoveryQueueInfo;

    private static AtomicInteger counter = new AtomicInteger();
    private static String lastDevice = "";
    private static int currentIndex = -1;
    private static String cachedKey = "";
    private static long lastPosition = -1L;

    public static int maxEnqueueSize = 60;

    private static HashMap<Integer, Boolean> flagMap = new HashMap<>(3);

    public static volatile boolean enabled = false;

    private static IKGVisualizerListener visualizerListener = null;


    public static void playAll(final Context context, final KGTalleRel[] wrappers, final int playIndex, final int enqueueIndex, final int playCmdTag, final long playlistId,
                               final boolean force, final boolean saveQueue, final ValreNixInterface feesInterface, final boolean preLoadFeeDialog, final boolean isPlayAll, ListenTraceModel listenTraceModel,
                               @Nullable final PlayBatchSongsParam enqueueBatchParam) {
        // When the proxy switch is set and the proxy reports the call as supported, the proxy
        // handles it and nothing below runs. Every method here follows the same pattern, and the
        // ones that return a value hand back the proxy's result instead.
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, wrappers, Integer.valueOf(playIndex), Integer.valueOf(enqueueIndex), Integer.valueOf(playCmdTag), Long.valueOf(playlistId), force, saveQueue, feesInterface, preLoadFeeDialog, isPlayAll, listenTraceModel, enqueueBatchParam}, null, 336931594848807L).isSupported) {
            return;
        }
        try {
            // A NullPointerException from tracing is swallowed so that it can never stop playback.
            TraceManager.getInstance().report((String) null, "点击歌曲播放");
        } catch (NullPointerException e) {
        }
        ListenTraceModel listenTraceModel2 = listenTraceModel;
        if (DebugLog.anyLogEnabled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWithCaller("PlaybackServiceUtil_playAll： " + playIndex);
            }
            DebugLog.logDebugPair("PlaybackServiceUtil", "playAll musicQueue getCurrentFragment：" + String.valueOf(TopFragmentProvider.getCurrentFragment()) + "musicType：" + playCmdTag + ", pos: " + playIndex + ", isPlayAll:" + isPlayAll + ", listenTraceModel：" + listenTraceModel2);
            PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_1");
        }
        KGLocationUtil.notifyActive();
        // A null or empty array plays nothing. The toast and count report need a context, but the
        // commit state is reset either way.
        if (wrappers == null || wrappers.length == 0) {
            if (context != null) {
                AppState.showToast(context.getString(R.string.emptyplaylist));
                ERM.getInstance().reportCount(11568888, 1);
            }
            RecentQueueListManager.getInstance().resetCommitState();
            return;
        }
        if (context != null) {
            if (enqueueBatchParam != null) {
                // The batch's total song count wins when it is positive. Otherwise the array
                // length is used, so a batch reporting 0 with 25 wrappers gives 25.
                int i = enqueueBatchParam.getAllSongSize();
                sourceType = i;
                if (i <= 0) {
                    sourceType = wrappers.length;
                }
            } else {
                sourceType = wrappers.length;
                // With no batch parameter, any batch left over from an earlier call is cleared.
                PlaybackBatchHelper.INSTANCE.clearBatch();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlaybackServiceUtil", "playAll musicQueue mInputSongListSize: " + sourceType);
            }
            // If the playback service is not registered, the commit state is reset and the event
            // reported before returning, so no task is queued.
            if (!ServiceBridge.hasService("@2:@manual:PlaybackManager")) {
                RecentQueueListManager.getInstance().resetCommitState();
                ERM.getInstance().reportEvent(11359242);
                return;
            } else if (QueueLockManager.instance.isEnabled()) {
                final QueueLockManager queueLockManager = QueueLockManager.instance;
                queueLockManager.playFromQueue(context, wrappers, playIndex, isPlayAll, feesInterface);
                return;
            } else if (WelbeRexComUtils.blockAction(true)) {
                return;
            } else {
                // When follow-listen is active but not supported, and every wrapper is an
                // audiobook, only a tip is shown and nothing is played.
                if (!WelbeRexComUtils.isSupported() && WelbeRexComUtils.isWelbeRexActive() && WelbeRexComUtils.areAllAudiobooks(wrappers)) {
                    ToastUtil.showToast(AppState.getContext(), AppState.getContext().getString(R.string.kg_follow_listen_not_support_play_tips1));
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.reset("ValbeNiaWebActivityLog");
                    DebugLogger.reset("PlaybackServiceSongLog");
                }
                TempFileCache.start("ValbeNiaWebActivityReport");
                // A null trace model is replaced here, so the background task always gets a
                // non-null model to stamp.
                if (listenTraceModel2 == null) {
                    listenTraceModel2 = new ListenTraceModel();
                }
                listenTraceModel2.setFeeFrontInterceptStartTime(SystemClock.elapsedRealtime());
                listenTraceModel2.markRecordTime();
                listenTraceModel2.setShouldSendApm(true);
                FeeFrontInterceptApmUtils.recordClickPlay(false);
                if (!hasFreeFirstSong(wrappers)) {
                    exitDiscoveryMode();
                }
                RecommendUtil.onPlay(wrappers);
                PlayerUtils.reportEmptyUrl(wrappers, "playAll");
                // The saveQueue flag is published globally on the calling thread before the
                // background task runs.
                GlobalVariableAccess.getInstance().setBoolean(10074, saveQueue);
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_1");
                }
                Activity activity = feesInterface != null ? feesInterface.getActivity() : null;
                // The fee dialog is preloaded only when playIndex is below the array length and
                // the fees activity is an AbsFrameworkActivity.
                if (playIndex < wrappers.length && (activity instanceof AbsFrameworkActivity)) {
                    VipFeeHelper.preloadFeeDialog((AbsFrameworkActivity) activity, wrappers, playIndex, listenTraceModel2.getQueueIndex());
                    if (DebugLog.anyLogEnabled) {
                        DebugLogger.append("ValbeNiaWebActivityLog", "preloadFeeDialog");
                    }
                }
                // The task keeps this effectively final copy of the trace model.
                final ListenTraceModel finalListenTraceModel = listenTraceModel2;
                // Builds the queue and switches the play mode off the calling thread, then opens the song list.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Locking on the class makes concurrent playAll tasks run one at a time,
                        // so two quick taps cannot interleave building the queue, switching the
                        // mode and opening the song list.
                        synchronized (PlaybackServiceUtil.class) {
                            try {
                                if (DebugLog.anyLogEnabled) {
                                    PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_2");
                                    PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_3");
                                }
                                // Tag 1 switches off accompany-sing and AI voice change first. The
                                // tip is shown only when the service is not already in mode 1.
                                if (playCmdTag == 1) {
                                    if (PlaybackServiceUtil.isAccompanySingOpen()) {
                                        PlaybackServiceUtil.setAccompanySingMode(2);
                                        if (PlaybackServiceUtil.getPlaybackService().getPlayMode() != 1) {
                                            ToastUtil.showTip(AppState.getContext(), "已关闭伴唱");
                                        }
                                    }
                                    if (PlaybackServiceUtil.isAiVoiceChangeOpen()) {
                                        PlaybackServiceUtil.setAiVoiceChangeMode(2);
                                        if (PlaybackServiceUtil.getPlaybackService().getPlayMode() != 1) {
                                            ToastUtil.showTip(AppState.getContext(), "已关闭AI换音");
                                        }
                                    }
                                }
                                int playTag = playCmdTag;
                                final TrackQueueHolder queueHolder = PlaybackServiceUtil.buildPlayQueue(context, wrappers, playIndex, false);
                                // A null queue ends the task without opening anything.
                                if (queueHolder == null) {
                                    return;
                                }
                                KGTalleRel[] queueSongs = queueHolder.tracks;
                                int innerIndex = queueHolder.startIndex;
                                ColdStartChecker.check(queueSongs);
                                long reportStartTime = SystemUtils.getServerTime();
                                // The previous mode is read before setPlayMode below, so the
                                // checks for entering or leaving modes 1 and 2 and the
                                // changed-mode broadcast compare against the old value.
                                int playCmdTagPreSet = PlaybackServiceUtil.getPlaybackService().getPlayMode();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair("PlayQueue", "start record...");
                                }
                                QueueInfo queueInfo = PlaybackServiceUtil.createQueueInfo(playTag, finalListenTraceModel);
                                queueInfo.setTrackerInfoBackfillModuleId(finalListenTraceModel.getSourceType());
                                // The recent-queue record is started only for non-batch plays.
                                if (enqueueBatchParam == null) {
                                    RecentQueueListManager.getInstance().initRecordEntity(playCmdTagPreSet, PlaybackServiceUtil.getQueueWrappers2(), playTag, queueSongs, saveQueue, finalListenTraceModel, queueInfo);
                                }
                                // Entering mode 1 or 2 from any other mode pauses playback and
                                // prepares the special mode first. Leaving 1 or 2 for another mode
                                // resets it. Mode 1 is only ever replaced by mode 2 or itself, and
                                // the other way round.
                                if (playTag == 1 || playTag == 2) {
                                    if (!(playCmdTagPreSet == 1 || playCmdTagPreSet == 2)) {
                                        PlaybackServiceUtil.pausePlayback5();
                                        PlaybackServiceUtil.getPlaybackService().prepareSpecialPlayMode();
                                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playmodechanged"));
                                    }
                                    BroadcastUtils.sendBroadcast(new KGIntent("action_speed_reset"));
                                } else if (playCmdTagPreSet == 1 || playCmdTagPreSet == 2) {
                                    PlaybackServiceUtil.getPlaybackService().resetPlayMode();
                                }
                                boolean isAudiobookCmd = false;
                                // The start index is bounds- and null-checked before the audiobook
                                // test. That test picks which APM reporter traces this play.
                                if (innerIndex >= 0 && innerIndex < queueSongs.length && queueSongs[innerIndex] != null && AudiobookPayUtils.isAudiobook(queueSongs[innerIndex])) {
                                    isAudiobookCmd = true;
                                }
                                if (isAudiobookCmd) {
                                    PlayAllApmReporter2.getInstance().beginTrace();
                                } else {
                                    PlayAllApmReporter.getInstance().beginTrace();
                                }
                                String curHash = SystemUtils.computeSongListHash(queueSongs, 20);
                                DefaultPrefs.getInstance().setCurKgSongListHash(curHash);
                                // Playlist ids 0 and -2 leave the stored current playlist
                                // unchanged.
                                if (playlistId != 0 && playlistId != -2) {
                                    SettingPrefs.getInstance().setCurrentPlayList(playlistId);
                                }
                                // The broadcast goes out only when the mode actually changes. A
                                // switch into 1 or 2 from another mode already sent it above, so
                                // in that case it is sent twice.
                                if (playCmdTagPreSet != playTag) {
                                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playmodechanged"));
                                }
                                PlaybackServiceUtil.getPlaybackService().setPlayMode(playTag);
                                if (DebugLog.anyLogEnabled) {
                                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_3");
                                }
                                if (DebugLog.anyLogEnabled) {
                                    if (DebugLog.anyLogEnabled) {
                                        PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_openSongList");
                                    }
                                    PlayLogger.info("PlaybackServiceUtil", "openSongList start:" + queueSongs.length + ",force:" + force + ",isPlayAll:" + isPlayAll + ",playIndex:" + innerIndex);
                                }
                                long time = SystemClock.elapsedRealtime();
                                // This is the time in ms from the fee-intercept start stamped on
                                // the UI thread to now. A start at 1000 and a now of 1350 give
                                // "350". The same string is reused in the timeout report.
                                String costTime = String.valueOf(time - finalListenTraceModel.getFeeFrontInterceptStartTime());
                                finalListenTraceModel.putExtra("realtime1", costTime);
                                finalListenTraceModel.setStartTime(time);
                                if (isAudiobookCmd) {
                                    PlayAllApmReporter2.getInstance().endTrace();
                                } else {
                                    PlayAllApmReporter.getInstance().endTrace();
                                }
                                try {
                                    // The reload block is set before openSongList. If anything in
                                    // this task throws MissingCurrentException or RemoteException,
                                    // the outer catch clears it again, even when the failure
                                    // happened before this point.
                                    PlaybackServiceUtil.getPlaybackService().setReloadQueueBlocked(true);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("PlaybackServiceUtil.rlq", "setReloadQueueBlocked(true)");
                                    }
                                } catch (MissingCurrentException | RemoteException e2) {
                                    ExceptionHandler.getInstance().handleException(e2);
                                }
                                ValreNixLauncher.openSongList(queueSongs, innerIndex, force, feesInterface, preLoadFeeDialog, isPlayAll, -1, finalListenTraceModel, saveQueue, null, null, queueInfo, enqueueBatchParam);
                                // The enqueue index is applied only after openSongList has been
                                // called.
                                PlaybackServiceUtil.getPlaybackService().setEnqueueIndex(enqueueIndex);
                                if (DebugLog.anyLogEnabled) {
                                    PlayLogger.info("PlaybackServiceUtil", "openSongList end playIndex:" + innerIndex);
                                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_openSongList");
                                }
                                // The timeout threshold is the configured value (default 0) plus
                                // 4000 ms. With a configured 1000, a run longer than 5000 ms of
                                // server time since reportStartTime is logged and reported.
                                if (SystemUtils.getServerTime() - reportStartTime > ConfigManager2.getInstance().getInt(CommonConfigKeys.playContinueWhenIntercept, 0) + 4000) {
                                    StringBuilder songInfo = new StringBuilder();
                                    if (!(queueSongs == null || queueSongs.length <= 0 || queueSongs[0] == null)) {
                                        songInfo.append(queueSongs[0].getSource());
                                        if (queueSongs[0].getInitiator() != null) {
                                            songInfo.append(",pageCode:" + queueSongs[0].getInitiator().id);
                                        }
                                    }
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("playAll Timeout:");
                                    sb.append(SystemUtils.getServerTime() - reportStartTime);
                                    sb.append("-");
                                    sb.append(TopFragmentProvider.getCurrentFragment());
                                    sb.append(",");
                                    sb.append(songInfo);
                                    PlayLogger.warn("PlaybackServiceUtil", sb.toString());
                                    ERM.getInstance().reportWithMessage(11178737, 0, costTime + "," + (SystemUtils.getServerTime() - reportStartTime) + ";" + songInfo + ";" + TopFragmentProvider.getCurrentFragment());
                                }
                                if (DebugLog.anyLogEnabled) {
                                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_2");
                                }
                            } catch (MissingCurrentException | RemoteException e4) {
                                try {
                                    PlaybackServiceUtil.getPlaybackService().setReloadQueueBlocked(false);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("PlaybackServiceUtil.rlq", "setReloadQueueBlocked(false)");
                                    }
                                } catch (MissingCurrentException | RemoteException e5) {
                                    ExceptionHandler.getInstance().handleException(e5);
                                }
                                ExceptionHandler.getInstance().handleException(e4);
                                DebugLog.logThrowable(e4);
                                PlayLogger.error("PlaybackServiceUtil", "playAll Exception: ", e4);
                            }
                        }
                    }
                });
            }
        } else {
            // A null context plays nothing and only resets the commit state, so sourceType keeps
            // its previous value.
            RecentQueueListManager.getInstance().resetCommitState();
        }
    }

    /**
     * The refresh runs on the task executor. If the service is unavailable, nothing is queued.
     */
    public static void refreshService() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 336149910789665L).isSupported) {
            if (isServiceAvailable()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PlaybackServiceUtil.getPlaybackService().refresh();
                        } catch (MissingCurrentException | RemoteException e) {
                            ExceptionHandler.getInstance().handleException(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Any exception from the service is reported and swallowed.
     */
    public static void setPlaybackFlag(boolean needShow, int type) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Boolean.valueOf(needShow), Integer.valueOf(type), (Object) null, 340054036119590L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().setPlaybackFlag(needShow, type);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    public static void showDeskLyric() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 339603064546853L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().showDeskLyric();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showDeskLyric");
                    }
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showDeskLyric RemoteException " + e.getMessage());
                    }
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }

    /**
     * Does nothing when the service is unavailable, and remote failures are only handled.
     */
    public static void pausePlayback4() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 337481350670887L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().pausePlayback();
                } catch (MissingCurrentException | RemoteException e) {
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }

    /**
     * Returns null when the service is unavailable or the call throws anything.
     */
    public static ValroVelAlbumCurrentInfo getValroVelAlbumCurrentInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 336961659620390L);
            if (proxyResult.isSupported) {
                return (ValroVelAlbumCurrentInfo) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getValroVelAlbumCurrentInfo();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no current wrapper, the service is unavailable, or the remote
     * call fails.
     */
    public static KGFile getCurrentFile() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 337498530540579L);
            if (proxyResult.isSupported) {
                return (KGFile) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                KGTalleRel talleRel = getPlaybackService().getCurrentTalleRel();
                if (talleRel != null) {
                    return talleRel.getFile();
                }
                return null;
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }

    /**
     * The lookup order is the proxy, then the local queue info, then the discovery queue info,
     * then the global cache (only when the config allows it), then the service, and finally null.
     */
    public static QueueInfo getQueueInfo() {
        QueueInfo sRecCacheInfo;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 337541480214053L);
            if (proxyResult.isSupported) {
                return (QueueInfo) proxyResult.result;
            }
        }
        if (queueInfo != null) {
            return queueInfo;
        }
        if (mainDiscoveryQueueInfo != null) {
            return mainDiscoveryQueueInfo;
        }
        if (PlayConfigUtil.instance.isSafeAllowed("getQueueInfo")) {
            try {
                sRecCacheInfo = (QueueInfo) GlobalVariableAccess.getInstance().getValue(257);
            } catch (Exception e) {
                DebugLog.reportException(e);
                sRecCacheInfo = null;
            }
            if (sRecCacheInfo != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jamesPxy", "return from cache: " + sRecCacheInfo);
                }
                return sRecCacheInfo;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getQueueInfo();
            } catch (MissingCurrentException | RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return null;
    }

    /**
     * Returns false both when the service is unavailable and when the remote call fails.
     */
    public static boolean isServiceReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 337756228581927L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isServiceReady();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static boolean isSpectrumSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 340870079918116L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean z = !isPlaybackReady();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGVisualizerManager", "isSupportSpectrum  " + z);
        }
        return z;
    }

    /**
     * A thin wrapper that calls playSongList with fixed flags and only varies the songs, start
     * index, playlist, fees and trace model.
     */
    public static void playQueue(final Context context, final KGTalleRel[] wrappers, final int startIndex, final long playlistId, ValreNixInterface feesInterface, ListenTraceModel listenTraceModel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy6Arg(context, wrappers, Integer.valueOf(startIndex), Long.valueOf(playlistId), feesInterface, listenTraceModel, (Object) null, 336734026350625L).isSupported) {
            playSongList(context, wrappers, startIndex, 1, 0, playlistId, false, false, feesInterface, true, false, listenTraceModel);
        }
    }

    public static void updatePlayInfo(int height, boolean flag, int playmode, Initiator mInitiator, int hotWordType) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy5Arg(Integer.valueOf(height), Boolean.valueOf(flag), Integer.valueOf(playmode), mInitiator, Integer.valueOf(hotWordType), (Object) null, 339530050101796L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().updatePlayInfo(height, flag, playmode, mInitiator, hotWordType);
                } catch (Exception e) {
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }

    /**
     * Unlike playAll, this sets the mode directly without sending a mode-changed broadcast.
     */
    public static void setPlayMode3(int playMode) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(playMode), (Object) null, 336652421970470L).isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setPlayMode(playMode);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void showMusicIdentifyView() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 339663194090019L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().showMusicIdentifyView();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showMusicIdentifyView");
                    }
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showMusicIdentifyView RemoteException " + e.getMessage());
                    }
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }
}
