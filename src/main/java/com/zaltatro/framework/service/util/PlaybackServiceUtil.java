package com.zaltatro.framework.service.util;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import app.playback.log.SongLogger;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.errorreport.ExceptionHandler;
import app.draderex.PersonFmMode;
import app.ipc.ServiceConnector;
import app.json.util.ValreNixLauncher;
import app.misc2.PersonFmQueue;
import app.musicqueue.TrackQueueHolder;
import app.tallerel.TalleRelFactory;
import app.network5.ForbiddenTipsHelper;
import app.playmode.ColdStartChecker;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.mymusic.roam.RoamHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import remoteconnect.MissingCurrentException;

/**
 * Static facade over the remote playback service.
 */
public class PlaybackServiceUtil {
    private static QueueInfo queueInfo; //默认初始化为null
    private static volatile QueueInfo mainDiscoveryQueueInfo; //默认初始化为null
    private static float playSpeed;
    private static ServiceConnector<IKugouPlaybackService> playbackConnector = new ServiceConnector<IKugouPlaybackService>("@2:@manual:PlaybackManager") {
        IBinder.DeathRecipient deathRecipient;
        private AtomicInteger noServiceCounter = new AtomicInteger();

        @Override
        public void onServiceUnavailable() {
            // Throttles reconnects: getAndIncrement makes this fire on the 1st, 31st, 61st...
            // call. The logged count is read after the increment, so the first log shows 1.
            if (noServiceCounter.getAndIncrement() % 30 == 0) {
                PlayerLogger.logPlayerEvent("RConnector", "onNoService:" + noServiceCounter.get());
                if (PlayConfigUtil.instance.isSafeAllowed("ReConnect")) {
                    RemoteConnector.requestConnect(false);
                }
            }
        }

        @Override
        public IKugouPlaybackService createInterface(final IBinder binder) {
            // Links at most one death recipient at a time; binderDied clears the field so that the
            // next createInterface links the new binder.
            if ((binder != null) && (deathRecipient == null)) {
                try {
                    deathRecipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            deathRecipient = null;
                            binder.unlinkToDeath(this, 0);
                            PlayerLogger.logSimple("PlaybackServiceUtil", "PlaybackManager died");
                        }
                    };
                    binder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return (IKugouPlaybackService.Stub.asInterface(binder));
        }
    };
    private static AtomicInteger counter = new AtomicInteger();
    private static String lastDevice = "";
    private static int cachedValue;
    private static int cachedMode = -1;
    private static String cachedKey = "";
    private static long lastPosition = -1;
    public static int maxEnqueueSize = 60;
    private static HashMap<Integer, Boolean> boolCache = new HashMap<>(3);

    public static volatile boolean enabled = false;
    public static volatile boolean isPlayLocked = false;
    private static IKGVisualizerListener visualizerListener = null;

    /**
     *
     * 播放暂停
     */
    public static void pause() {
        // Passes the fixed code 109 as the position.
        pause(109);
    }
    /**
     *
     * 播放暂停
     */
    public static void pause(int position) {
        // In legacy mode only the index hint is set, and nothing goes to the service. Otherwise
        // PlayerJumpHelper may take over the call and skip the service entirely.
        if (isLegacyMode()) {
            setIndexHint(position);
        } else {
            if (PlayerJumpHelper.tryJumpOnPause(position)) {
                PlayerLogger.logSimple("PlaybackServiceUtil", "不暂停自动跳播放页："+position);
                return;
            }
            try {
                getPlaybackService().setQueuePosition(position);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    private static void checkServiceAlive(IKugouPlaybackService mService) {
        if (mService == null) {
            return;
        }
        if (!mService.asBinder().isBinderAlive()) {
            // Uses its own counter, so the dead-binder reconnect is throttled apart from
            // onServiceUnavailable: once every 30 checks.
            if (counter.getAndIncrement() % 30 == 0) {
                PlayerLogger.logPlayerEvent("RConnector", mService + "-Service not alive:" + counter.get());
                if (PlayConfigUtil.instance.isSafeAllowed("NotReConnect")) {
                    RemoteConnector.requestConnect(false);
                }
            }
        }
    }
    public static KGTalleRel getCurrentWrapper() {
        return getCurrentWrapper(false);
    }
    public static int getRemotePlayerState() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getPlaybackMode2();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        // 0 is the fallback when the remote call throws.
        return 0;
    }
    public static String getRemoteStringAt(int index) {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getSongNameAt(index);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }
    public static boolean isAudioFocused() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isAudioFocused();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }
    public static boolean isRepeatOne() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRepeatOne();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    /**
     * Plays directly with fixed type 1 and subType 1, without the batching path.
     */
    private static void playSongsDirect(Context context, KGSong[] songs, int startPos, long playlistid,
                                        Initiator initiator, ValreNixInterface kugouFees, boolean enHires){
        enqueueSongsWithFeesAndFlag(context, songs, startPos, 1, 1, playlistid, false, initiator, kugouFees, enHires);
    }
    public static void setRemoteMode(final int viewCollect) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setStartOffset(viewCollect);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Lists longer than getMaxEnqueueSize() go over in chunks, because one oversized call can
     * fail. Example with max 60 and 130 items: chunk 0..59 replaces the queue, then 60..119 and
     * 120..129 are appended. With exactly 120 items the last call carries a full 60.
     */
    public static void setWrapperQueue(KGTalleRel[] queue,boolean hasDeletedCurrent) {
        if (queue == null) {
            return;
        }

        // 等待刷新播放列表的时候，拦截设置音乐列表请求
        if (PlaybackBatchHelper.INSTANCE.hasPendingBatch()) {
            ToastUtil.show(AppState.getContext(),
                    AppState.getContext().getString(R.string.show_tips_on_loading_mode));
            return;
        }

        if (isServiceAvailable()) {
            try {
                if (queue.length <= getMaxEnqueueSize()) {
                    getPlaybackService().setPlaylist(queue, hasDeletedCurrent);
                } else {
                    int maxSize = getMaxEnqueueSize();
                    int current = 0;
                    KGTalleRel[] tempQueue = new KGTalleRel[maxSize];
                    current = queue.length;
                    int segment = 0;
                    // The loop runs only while more than one full chunk is left, so the remainder
                    // after it is always between 1 and maxSize.
                    while (((float) current) / maxSize > 1) {
                        System.arraycopy(queue, queue.length - current, tempQueue, 0, maxSize);
                        current -= maxSize;

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("setQueue", "left="+current);
                        }

                        // Only the first chunk passes true, so only that call replaces the remote
                        // list; later chunks append to it.
                        getPlaybackService().playTracksNow(tempQueue, segment == 0, false);

                        segment++;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("musicQueue", "left2="+current);
                    }
                    if (current >= 0) {
                        KGTalleRel[] tempQueue2 = new KGTalleRel[current];
                        System.arraycopy(queue, queue.length - current, tempQueue2, 0, current);

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("musicQueue", "left3=0");
                        }

                        // Only this final chunk passes true as the last flag, marking the end of
                        // the batched transfer.
                        getPlaybackService().playTracksNow(tempQueue2, false, true);
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                ERM.getInstance().report(11165255, 2,
                        queue.length + "-setQueue:" + getMaxEnqueueSize() + "," + e.getLocalizedMessage());
                DebugLog.logException("musicQueue setQueue", e);
                // 播放队列过大已经导致setQueue失败，减小最大播放队列
                reduceMaxEnqueueSize();
            }
        }
    }
    /**
     * Returns false on both branches. When not roaming it only sends forbidden broadcast 1007.
     */
    public static boolean playSongWithFees(KGSong kgSong, ValreNixInterface kgInfo, boolean p) {
        if (ForbiddenTipsHelper.isRoaming()) {
            ValreNixLauncher.startRingtoneFees(kgSong, kgInfo, p);
            return false;
        } else {
            ForbiddenTipsHelper.sendForbiddenBroadcast(1007);
        }
        return false;
    }
    /**
     * Always returns true, so every isServiceAvailable guard in this class passes. An absent or
     * failing service shows up only in the catch blocks, which fall back to the default return.
     */
    private static boolean isServiceAvailable() {
        return true;
    }
    public static KGTalleRel getCurrentWrapper(boolean forceLocal) {
        // forceLocal reads the wrapper from the in-process controller with no IPC; otherwise a
        // failed remote call yields null.
        if (forceLocal) {
            return PlaybackController.getInstance().getTalleRel();
        }
        try {
            return getPlaybackService().getNextMusic();
        } catch (MissingCurrentException | RemoteException e) {
            DebugLog.logException("PlaybackServiceUtil", e);
            ExceptionHandler.getInstance().handleException(e);
        }
        return null;
    }
    public static int getAudioSessionId() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getAudioSessionId3();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return 0;
    }
    public static String getTrackNameAt(int index) {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getTrackNameAt(index);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }
    public static boolean isPriribexRoom() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isPriribexRoom();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }

    private static void playAllByBatch(Context context, KGTalleRel[] wrapperPassedFromUI, int indexUI, int type, int subType, long playListId,
                                       boolean forceSwitcher, boolean fictitiousPlay, ValreNixInterface kugouFees, boolean enHires, boolean currentSongIsYl, ListenTraceModel listenTraceModel) {
        try {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logDebug("PlaybackServiceUtil", "playAllByBatch start");
            }
            TrackQueueHolder feqGot = createFeeHelper(context, wrapperPassedFromUI, indexUI, false);
            if (feqGot == null || feqGot.tracks == null){
                return;
            }
            ColdStartChecker.check(feqGot.tracks);
            int nativePos = feqGot.startIndex;
            String encryptKey = SystemUtils.buildSongListKey(feqGot.tracks);
            int length1 = feqGot.tracks.length;
            String batchId = UUID.randomUUID().toString();
            // The first batch is a window of about getFirstSizeLimit() songs around the start
            // song. Example with limit 100 (half 50) and 500 tracks: start 10 gives 0..100, start
            // 200 gives 150..250, start 480 gives 399..499.
            int firstSizeLimitTidy = PlayConfigUtil.instance.getFirstSizeLimit() / 2;
            int startPos;
            int endPos;
            if(nativePos < firstSizeLimitTidy){
                startPos = 0;
                endPos = Math.min(firstSizeLimitTidy * 2, length1-1);
            }else if(nativePos >= length1 - firstSizeLimitTidy){
                endPos = length1-1;
                startPos = Math.max(0, endPos - firstSizeLimitTidy * 2);
            }else{
                startPos = Math.max(0, nativePos - firstSizeLimitTidy);
                endPos = Math.min(nativePos + firstSizeLimitTidy, length1-1);
            }
            // This is the start song's index inside the window, which is what the batch param
            // takes along with startPos in the full list.
            int nativeBasePos = nativePos - startPos;
            if (nativeBasePos < 0){
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logAuto("PlaybackServiceUtil",
                            "playAllByBatch pos<0,pos:" + nativePos + ", start:" + startPos);
                }
                nativeBasePos = 0;
            }
            if (endPos >= length1){
                PlayTraceReporter.INSTANCE.reportQueueException(true,"makeKGFileWhenNoExist",
                        "end >= allSize,end:" + endPos + ", allSize:" + length1);
            }
            // endPos is inclusive, hence the +1.
            KGTalleRel[] wrappers = Arrays.copyOfRange(feqGot.tracks, startPos, endPos+1);
            PlayBatchSongsParam ps = new PlayBatchSongsParam(batchId, wrappers, startPos, nativeBasePos, false, length1, encryptKey);
            PlayBatchStartParam sParam = new PlayBatchStartParam(ps, context, type, subType, playListId, forceSwitcher, fictitiousPlay, kugouFees, enHires, currentSongIsYl, listenTraceModel);
            // When startBatchPlay returns true, the method stops here and the background task for
            // the full list isn't started.
            if (startBatchPlay(sParam)){
                return;
            }
            // The full track array, batch id and key go to the background task, which can then tie
            // its work to the first batch sent above.
            BackgroundExecutor.getInstance().execute(new PlaybackBatchSongsTask(length1, feqGot.tracks, batchId, encryptKey));
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e, "playAllByBatchFail");
            PlayerLogger.logError("PlaybackServiceUtil", "playAllByBatch e:", e);
        }
    }

    /**
     *
     *
     * 根据音乐类型播放音乐（包括频道、推荐等等）
     */
    public static void playSongsByType(Context context, KGSong[] songWrapperPassedFromUI, int indexUI, int type, int subType,
                                       Initiator initiator, ValreNixInterface kugouFees, boolean enHires) {
        // Locks on PersonFmQueue.class, so the shared state writes and the batch start can't
        // interleave with playWrappersByType.
        synchronized(PersonFmQueue.class){
            // Types 1 and 8 reset the queue state before the new fetch settings are written.
            if(1 == type
                    || 8 == type){
                resetQueueState();
            }
            PersonFmQueue.StateHolder g5 = PersonFmQueue.state;
            g5.setFetchCount(type);
            g5.setFetchLimit(subType);
            g5.setCacheJson(RoamHelper.getRoamConfig());
            g5.setCacheArray(RoamHelper.getRoamLikeSongs());
            ListenTraceModel listenTraceModel = new ListenTraceModel();
            if (enHires) {
                listenTraceModel.setClimaxSelectSongInfo(new AudioClimaxSelectSongInfo(14));
            }
            // The caller's type and subType go only into the shared state. The batch call always
            // receives type 1, subType 2, playlist 0 and true for its hires flag, whatever enHires
            // is.
            playAllByBatch2(context, TalleRelFactory.wrapSongs(songWrapperPassedFromUI, initiator), indexUI, 1, 2, 0L, false, false, kugouFees,
                    true, true, listenTraceModel);
        }
    }

    public static void setRemoteTag(String tag) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setQueueInfo(final QueueInfo pQueueInfo) {
        // The static queueInfo is kept only for speed-listen queues and is null otherwise.
        // mainDiscoveryQueueInfo is likewise set or cleared on every call.
        queueInfo = pQueueInfo != null && pQueueInfo.isSpeedListen() ? pQueueInfo : null;
        if(pQueueInfo != null && pQueueInfo.isMainDiscovery()){
            setMainDiscoveryQueueInfo(pQueueInfo, "setQueueInfo");
        }else{
            setMainDiscoveryQueueInfo(null, "setQueueInfo");
        }
        if (isServiceAvailable()) {
            // Read before restoreQueue, so the leave broadcast reflects whether person FM was
            // playing before the queue was replaced.
            final boolean isPersonFm = PersonFmMode.INSTANCE.isPlayingNewPersonFm();
            try {
                getPlaybackService().restoreQueue(pQueueInfo);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
            if (isPersonFm) {
                BroadcastUtils.sendIpcBroadcast(new Intent("com.zaltatro.android.personfm_leave"), true);
            }
            // Logged even if restoreQueue threw, because the exception is handled above.
            SongLogger.INSTANCE.logQueueChange(pQueueInfo);
        }
    }

    public static boolean playSongWithFile(KGSong song, KGFile kgFile, ValreNixInterface kgInfo) {
        return playSongFile(song, kgFile, kgInfo, false);
    }
    public static void setAutoPlay(final boolean isAutoPlay) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setMixEnabled(isAutoPlay);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static KGSong getCurrentSong() {
        if (isServiceAvailable()) {
            try {
                return TalleRelFactory.toSong(getPlaybackService().getNextMusic());
            } catch (MissingCurrentException|RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }
    public static boolean isSoundEffectOn() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isSoundEffectOn();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }
    public static String getSourceName() {
        if (isServiceAvailable()){
            try {
                return getPlaybackService().getCurrentSongUrl();
            } catch (MissingCurrentException|RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // The fallback label is returned whenever the remote call fails.
        return "未知来源";
    }
    public static boolean isInitialized() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isInitialized();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }
    /**
     * 播放指定序列
     *
     * @param pos
     *            序列
     */
    private static void playByIndex(int pos) {
        jumpToIndex(pos);
    }

    public static void playWrappersByType(Context context, KGTalleRel[] wrapperPassedFromUI, int indexUI, int type, int subType,
                                          Initiator initiator, ValreNixInterface kugouFees, ListenTraceModel listenTraceModel, boolean enHires){
        synchronized(PersonFmQueue.class){
            if(1 == type
                    || 8 == type){
                resetQueueState();
            }
            PersonFmQueue.StateHolder g5 = PersonFmQueue.state;
            g5.setFetchCount(type);
            g5.setFetchLimit(subType);
            g5.setCacheJson(RoamHelper.getRoamConfig());
            playAllByBatch2(context, wrapperPassedFromUI, indexUI, 1, 2, 0L, false, false, kugouFees,
                    enHires, true, listenTraceModel);
        }
    }

    public static void addToRemoteQueue(final KGTalleRel[] kgMusicWrappers) {
        // The append is queued until the connector registered under this key reports, and it runs
        // once. An exception there is only printed.
        ServiceBridge.addKeyedListenerOnce("@2:@manual:PlaybackManager", new Runnable() {
            @Override
            public void run() {
                try {
                    PlaybackServiceUtil.getPlaybackService().appendSongs(kgMusicWrappers);
                } catch (MissingCurrentException | RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
