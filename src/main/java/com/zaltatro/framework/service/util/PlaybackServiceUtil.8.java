package com.zaltatro.framework.service.util;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.app.player.utils.FavRecUtil;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.android.mymusic.EasySwipeDoubleClickInsertPlayHelper;
import com.zaltatro.android.mymusic.EasySwipeSonglistHelper;
import com.zaltatro.android.recommend.RecommendUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.player.queuelist.RecentQueueManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.ValreNixPromptHelper;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.errorreport.ExceptionHandler;
import app.eventstats.PlayTraceHelper;
import app.draderex.PersonFmMode;
import app.json.util.ValreNixLauncher;
import app.calredex.QueuedMusic;
import app.musicqueue.TrackQueueHolder;
import app.misc2.PersonFmQueue;
import remoteconnect.MissingCurrentException;
import app.qa.TraceManager;

/**
 * Static front end to the remote playback service. Almost every method first offers its call to
 * SwordProxy and returns the proxy's result if it reports support. Otherwise it checks
 * isServiceAvailable(), forwards the call and turns service failures into a fixed fallback value
 * instead of throwing.
 */
public class PlaybackServiceUtil {

    public static volatile boolean enabled = false;
    public static volatile boolean isPlayLocked = false;
    private static AtomicInteger counter = new AtomicInteger();
    private static String lastSongKey = "";
    private static int currentIndex = -1;
    private static String cachedKey = "";
    private static long lastPosition = -1;
    private static int cachedValue;
    private static float playSpeed;
    private static HashMap<Integer, Boolean> boolCache = new HashMap<Integer, Boolean>(3);
    private static IKGVisualizerListener visualizerListener = null;

    public static boolean isSameTrackForIds(String hash, String ip, long albumId) {
        // The proxy is consulted only while SwordSwitches.switches4 is non-null. A supported
        // result replaces the whole body, so nothing below runs in that case.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(hash, ip, albumId, null, 337150638184482L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // No wrapper is passed here, so the match rests on hash, ip and albumId alone.
        return isSameTrack(null, true, hash, ip, albumId);
    }

    public static IKugouPlaybackService getPlaybackService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336016766801442L);
            if (result.isSupported) {
                return (IKugouPlaybackService) result.result;
            }
        }
        // checkServiceAlive runs before the service is handed out. Callers can therefore get a
        // MissingCurrentException, which the wrappers below catch.
        IKugouPlaybackService service = playbackConnector.getService();
        checkServiceAlive(service);
        return service;
    }

    public static QueueInfo buildQueueInfo(int queueType, ListenTraceModel model) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(queueType, model, null, 336935889816608L);
            if (result.isSupported) {
                return (QueueInfo) result.result;
            }
        }
        // The queue info is filled from the shared PersonFmQueue state at call time. Its fetch
        // count, limit, cache text and cache JSON become the feed id, scene module id, rec sign
        // and roam song.
        QueueInfo info = QueueInfo.createQueueInfo(queueType);
        PersonFmQueue.StateHolder holder = PersonFmQueue.instance;
        info.setFeedID(holder.getFetchCount());
        info.setSceneModuleId(holder.getFetchLimit());
        info.setAssetRecSign(holder.getCacheText());
        // The roam song is only set when cache JSON exists, so it keeps QueueInfo's default
        // otherwise.
        if (holder.getCacheJson() != null) {
            info.setCurRoamSong(holder.getCacheJson().toString());
        }
        // The freshly built info is returned unless a trace model exists and reports a fee front
        // intercept. In that case it is thrown away and getQueueInfo() is returned instead.
        if (model == null || !model.isFeeFrontIntercepted()) {
            return info;
        }
        return getQueueInfo();
    }

    public static boolean insertPlayDefault(Context context, KGTalleRel[] songs, boolean isFromPlayerQueue, boolean toStart, boolean playImmediately, ValreNixInterface feesCb, boolean willPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(context, songs, isFromPlayerQueue, toStart, playImmediately, feesCb, willPlay, null, 337099098575910L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // willPlay is passed on in the reportTrace slot. The origin-hash check is always
        // requested, and no trace model is supplied.
        return insertPlay(context, songs, isFromPlayerQueue, toStart, playImmediately, feesCb, willPlay, true, null);
    }

    public static boolean isPlaybackFlagOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336158500724259L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Without a supporting proxy this is always false.
        return false;
    }

    public static void releasePriribexForeground() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340427698279973L);
            if (result.isSupported) {
                return;
            }
        }
        PriribexForegroundUtil.release();
    }

    public static void unregisterPlayerCallback(PlayStateListenerAdapter callback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(callback, null, 339860762588705L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Any exception here is reported rather than just the remote and missing-service
                // ones. An unregister during teardown therefore never propagates.
                getPlaybackService().unregisterPlayStateListener2(callback);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void setSongHash(String songHash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songHash, null, 337704688973859L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setSongHash(songHash);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void setLoopEnabled(boolean isEnabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isEnabled, null, 338902984867362L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setLoopEnabled(isEnabled);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void requestLyrics(String requestId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(requestId, null, 339319596701219L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().requestLyrics(requestId);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void setShuffleEnabled(boolean isShuffle) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isShuffle, null, 338752661009447L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setShuffleEnabled(isShuffle);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static int getPlayMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338739776107556L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getPlayMode2();
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
                // -2 means "unknown". It is returned both when the service is unavailable and when
                // the call fails.
                return -2;
            }
        }
        return -2;
    }

    public static PlayMode getRepeatPlayMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337210767727648L);
            if (result.isSupported) {
                return (PlayMode) result.result;
            }
        }
        // REPEAT_ALL is the fallback for any status other than 2 or 3, and also when the service
        // call fails.
        PlayMode mode = PlayMode.REPEAT_ALL;
        try {
            // Unlike its neighbours this skips isServiceAvailable(). A missing service surfaces as
            // MissingCurrentException and ends up as REPEAT_ALL.
            switch (getPlaybackService().getStatus()) {
                case 2:
                    mode = PlayMode.REPEAT_SINGLE;
                    break;
                case 3:
                    mode = PlayMode.RANDOM;
                    break;
            }
        } catch (MissingCurrentException | RemoteException e1) {
            ExceptionHandler.getInstance().handleException(e1);
        }
        return mode;
    }

    /**
     * Returns false only for a null or empty array, or when canInsertSongs refuses. True means the
     * request was accepted; the actual queueing runs later on TaskExecutor and is silently skipped
     * if the service is not available. It can still bail out there without telling the caller.
     */
    public static boolean insertPlay(Context context, KGTalleRel[] songs, boolean isFromPlayerQueue, boolean toStart, boolean playImmediately, ValreNixInterface feesCb, boolean reportTrace, boolean needTryUseOriginSongHash, ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{
                    context, songs, isFromPlayerQueue, toStart, playImmediately,
                    feesCb, reportTrace, needTryUseOriginSongHash, traceModel
            }, null, 337107688511008L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("insertPlay");
        }

        final KGTalleRel[] wrappers = songs;
        final boolean fromPlayerQueue = isFromPlayerQueue;
        final boolean post = playImmediately;
        final ValreNixInterface target = feesCb;
        final boolean reportTrace2 = reportTrace;
        final boolean checkDuplicate = needTryUseOriginSongHash;
        final ListenTraceModel extraInfo = traceModel;
        final Context ctx = context;

        if (wrappers != null && wrappers.length >= 1) {
            // A NullPointerException from the click trace is swallowed so tracing can never block
            // playback.
            try {
                TraceManager.getInstance().report(null, "点击歌曲播放");
            } catch (NullPointerException e) {
                // ignore
            }

            // Gate on duplicates, insert position and batch size before any event or trace is
            // emitted. A refusal must leave no side effects.
            boolean canInsert = canInsertSongs(checkDuplicate, toStart, wrappers.length);
            if (!canInsert) {
                return false;
            }

            ValreNixPromptHelper listenAbTest = ValreNixPromptHelper.instance;
            // The fee tip is posted for the song chosen by selectSongAt(wrappers, -3). It is
            // posted before the insert actually happens.
            if (listenAbTest.needsFeeCheck() && MusicPkgFeeUtilsV3.shouldShowFeeTip(listenAbTest.selectSongAt(wrappers, -3))) {
                EventBus.getDefault().post(new QueuedMusic(1, listenAbTest.selectSongAt(wrappers, -3)));
            }

            // The insert trace is skipped for inserts coming from the player queue itself, and
            // whenever reportTrace is false.
            if (reportTrace2) {
                if (!fromPlayerQueue) {
                    if (wrappers.length > 0) {
                        StringBuilder svar2 = new StringBuilder();
                        KGTalleRel wrapper = wrappers[0];
                        if (wrapper != null) {
                            long albumId = wrapper.getAlbumId();
                            // ivar1 is built from the first wrapper only, as
                            // "<globalCollectionId>:<albumId>".
                            String svar1 = wrapper.getGlobalCollectionId() + ":" + albumId;
                            // Mix ids of all non-null wrappers are joined with ":", e.g. ids 11,
                            // null, 22 give "11:22".
                            for (KGTalleRel item : wrappers) {
                                if (item != null) {
                                    if (svar2.length() > 0) {
                                        svar2.append(":");
                                    }
                                    svar2.append(item.getMixId());
                                }
                            }

                            // The bubble label applies only to a single song whose source is the
                            // red-heart recommendation on the play bar, and only while that
                            // strategy is enabled.
                            String listLabel = FavRecUtil.instance.isStrategyEnabled() && wrappers.length == 1
                                    && TextUtils.equals(
                                            "/播放bar/红心推荐歌曲",
                                            wrappers[0].getSource())
                                    ? "播放bar_上方汽泡" : "歌曲列表";
                            String batchLabel = EasySwipeSonglistHelper.INSTANCE.isEnabled()
                                    ? "滑动批量插播" : "批量插播";
                            // A single song is always reported as a single insert. Batches are
                            // labelled swipe or normal depending on the swipe helper.
                            String actionLabel = wrappers.length == 1 ? "单曲插播" : batchLabel;
                            WidgetTraceTask traceTask = new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.INSERT_PLAY)
                                    .setIvar1(svar1)
                                    .setCustom("scid_albumid", String.valueOf(svar2))
                                    .setSvar1(listLabel)
                                    .setSvar2(actionLabel)
                                    .setSource(wrapper.getSource());
                            BackgroundServiceUtil.reportTask(traceTask);
                        }
                    }
                }
            }

            // Recommendation bookkeeping and the empty-URL report run even when the service is
            // unavailable.
            RecommendUtil.onPlay(wrappers);
            PlayerUtils.reportEmptyUrl(wrappers, "insertPlay");

            if (isServiceAvailable()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        KGTalleRel[] insertWrappers = wrappers;
                        // Position -1 with the free alternative allowed. A null holder means
                        // nothing is playable and the insert is dropped.
                        TrackQueueHolder trackQueueHolder = PlaybackServiceUtil.buildTrackQueue(ctx, insertWrappers, -1, true);
                        if (trackQueueHolder == null) {
                            return;
                        }

                        KGTalleRel[] processedWrappers = trackQueueHolder.tracks;
                        for (KGTalleRel wrapper2 : processedWrappers) {
                            // Every processed wrapper is marked for insertion into the origin
                            // queue and has its state reset before fees are checked.
                            wrapper2.setInsertToOriginQueue(true);
                            resetWrapperState(wrapper2);
                        }

                        // Audio books are refused while the main discovery queue is active. This
                        // is checked on the processed list, after fee processing.
                        if (isMainDiscoveryQueue() && PersonFmMode.INSTANCE.containsAudioBook(processedWrappers)) {
                            ToastUtil.show(AppState.getContext(), "当前模式下不支持播放该内容");
                            return;
                        }

                        WelbeRexController welbeRexController = WelbeRexController.getInstance();
                        // While follow-listen is playing, only wrappers it reports as new are
                        // inserted. If none remain, nothing is inserted at all.
                        if (welbeRexController.isPlaying()) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("PlaybackServiceUtil","跟听插播歌曲前：" + processedWrappers.length);
                            }

                            List<KGTalleRel> filtered = WelbeRexComUtils.filterNewWrappers(processedWrappers);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("PlaybackServiceUtil","跟听插播歌曲后：" + (filtered != null ? filtered.size() : 0));
                            }

                            if (filtered == null || filtered.size() <= 0) {
                                return;
                            }

                            // When follow-listen does not support them, a batch made up only of
                            // audio books is refused with a tip. Mixed batches still go through.
                            if (!WelbeRexComUtils.isSupported()) {
                                KGTalleRel[] resultArray = filtered.toArray(new KGTalleRel[0]);
                                if (WelbeRexComUtils.areAllAudiobooks(resultArray)) {
                                    ToastUtil.show(AppState.getContext(), AppState.getContext().getString(R.string.kg_follow_listen_not_support_play_tips1));
                                    return;
                                }
                            }

                            KGTalleRel[] finalArray = filtered.toArray(new KGTalleRel[0]);
                            ValreNixLauncher.startListenFees(getEncodedWrappers(finalArray), fromPlayerQueue, post, target, extraInfo);
                            // Return here so the unfiltered list below is not launched as well.
                            return;
                        }

                        ValreNixLauncher.startListenFees(getEncodedWrappers(processedWrappers), fromPlayerQueue, post, target, extraInfo);
                    }
                });
            }
            return true;
        }
        return false;
    }

    public static boolean checkFileExists(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 339139208072225L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().checkFileExists(path);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    public static void fastForward() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336141320854567L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().fastForward();
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void resetEffects() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340771295668773L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().resetEffects();
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
    }

    public static void setShuffle(boolean isShuffle) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isShuffle, null, 336154205756962L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setShuffle(isShuffle);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void setMuted(boolean isMuted) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isMuted, null, 338327459240996L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setMuted(isMuted);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void setSleepTimer2(int minutes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(minutes, null, 339676078991910L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setSleepTimer2(minutes);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    static String getEncodedWrappers(KGTalleRel[] wrappers) {
        return encodeWrappers(wrappers);
    }

    public static boolean isQualityUsable(AudioQuality quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 340500712725030L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // VIPER_HIFI counts as usable without asking isQualityAvailable.
        if (quality == AudioQuality.QUALITY_VIPER_HIFI) {
            return true;
        }
        return isQualityAvailable(quality);
    }

    private static float getPlaySpeed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338374703881767L);
            if (result.isSupported) {
                return (float) result.result;
            }
        }
        float speed = playSpeed;
        // 0.0f doubles as "not loaded yet", so the config value is read lazily once. If the config
        // itself yields 0, it is re-read on every call.
        if (speed != 0.0f) {
            return speed;
        }
        // Falls back to 0.15 when the key is absent.
        speed = ConfigManager2.getInstance().getFloat(
                KGConfigKeysBase.qualityViperAtomsEffectratio, 0.15f);
        playSpeed = speed;
        return speed;
    }

    public static int getPlaybackStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337464170801699L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getStatus();
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
                // -1 means "unknown", both when the service is unavailable and when the call
                // fails.
                return -1;
            }
        }
        return -1;
    }

    public static void insertWrappersInChunks(KGTalleRel[] wrappers, boolean playImmediately, ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrappers, playImmediately, traceModel, null, 340328914030630L);
            if (result.isSupported) {
                return;
            }
        }
        // A null array is ignored. An empty array still reaches insertAtFront and the steps after
        // it.
        if (!isServiceAvailable() || wrappers == null) {
            return;
        }
        try {
            // Lists within the limit go in one insertAtFront call. Longer lists are appended
            // through queueSongs instead.
            if (wrappers.length <= getMaxEnqueueSize()) {
                getPlaybackService().insertAtFront(wrappers, playImmediately);
            } else {
                // Larger lists go to the service in chunks no bigger than its enqueue limit
                int chunkSize = getMaxEnqueueSize();
                KGTalleRel[] chunk = new KGTalleRel[chunkSize];
                int remaining = wrappers.length;
                // The loop stops once at most one chunk remains, so the last call always carries
                // 1..chunkSize songs. With 250 songs and a limit of 100: the loop sends 0..99 and
                // 100..199, and the tail sends 200..249. With exactly 200 it sends one chunk of
                // 100 and a tail of 100.
                while (remaining / (float) chunkSize > 1.0f) {
                    // The same chunk array is refilled on every pass, each time with exactly
                    // chunkSize entries.
                    System.arraycopy(wrappers, (wrappers.length - remaining), chunk, 0, chunkSize);
                    remaining -= chunkSize;
                    getPlaybackService().queueSongs(chunk, false, playImmediately);
                }
                if (remaining >= 0) {
                    KGTalleRel[] tail = new KGTalleRel[remaining];
                    System.arraycopy(wrappers, (wrappers.length - remaining), tail, 0, remaining);
                    // Only this final call passes true as the second flag, so it is set once per
                    // list and on its last batch.
                    getPlaybackService().queueSongs(tail, true, playImmediately);
                }
            }
            // Called with the full input array, not per chunk.
            enqueueWrappers(wrappers);

            // The player page opens only for an immediate play whose first song has an initiator
            // that allows the jump, and only when the double-click insert helper does not allow
            // the insert.
            if (playImmediately && wrappers.length > 0 && wrappers[0].getInitiator() != null
                    && PlayerJumpHelper.canOpenPlayerFragment(traceModel, wrappers[0].getInitiator().pageCode)
                    && !EasySwipeDoubleClickInsertPlayHelper.INSTANCE
                            .isInsertAllowed(playImmediately, wrappers[0])) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("autoJumpPlayerPage", 
                            "insertPlay jump currentPageId=" + TopFragmentProvider.getCurrentFragment().getPageKey().getKey() + ",pageCode=" + wrappers[0].getInitiator().pageCode);
                }
                PlayerJumpHelper.openPlayerFragment(String.valueOf(wrappers[0].getInitiator().pageCode), 0);
            }

            // The user-play trace uses only the first song, and only for immediate play.
            if (playImmediately && wrappers.length > 0) {
                KGTalleRel firstWrapper = wrappers[0];
                if (firstWrapper != null) {
                    PlayTraceHelper.traceUserPlaySong(
                            firstWrapper, firstWrapper.getMixId(),
                            wrappers[0].getTrackName(), wrappers[0].isRecovered(),
                            wrappers[0].getSource(), wrappers[0].getInitiator(),
                            wrappers[0].getExtraInfo(), 0);
                }
            }
            RecentQueueManager.updateCurrentQueueInBackground();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public static boolean isPlayerPrepared() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337335321780773L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isPrepared();
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
                return false;
            }
        }
        return false;
    }

    public static void clearQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340616676844065L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().clearQueue2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, so concurrent comparisons are serialised here. 0 is returned when
     * the service is unavailable or the call fails, which a caller cannot tell apart from a real 0
     * result.
     */
    public static synchronized int compareSongPositions(long hashCode1, long hashCode2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hashCode1, hashCode2, null, 336557932688928L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().compareSongPositions(hashCode1, hashCode2);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void registerRecordListener(OnValsaNixListener listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, null, 339714733698087L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().registerRecordListener(listener);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void setLyricVisible(boolean isVisible) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isVisible, null, 338494962968099L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setLyricVisible2(isVisible);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static boolean applyDefaultParams() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338469193163813L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Fixed first argument with no further parameters.
        return applyParams(1852138614, null, null);
    }

    static TrackQueueHolder buildTrackQueue(Context ctx, KGTalleRel[] wrappers, int position, boolean allowFreeAlternative) {
        // allowFreeAlternative is passed straight through. A null result is handled by the caller
        // as "nothing to play".
        return createFeeHelper(ctx, wrappers, position, allowFreeAlternative);
    }
}
