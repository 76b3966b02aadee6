package com.zaltatro.framework.service.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import app.errorreport.ExceptionHandler;
import app.draderex.PersonFmMode;
import app.json.util.ValreNixLauncher;
import app.tallerel.TalleRelFactory;
import app.playback2.PlayDayCounter;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.mymusic.roam.RoamHelper;
import com.zaltatro.android.mymusic.scenemusic.SceneMusicHelper;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DownloadOptUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import songarrays.EmptySongArrays;
import remoteconnect.MissingCurrentException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Static facade over the playback service. Nearly every method first offers its call to SwordProxy
 * and, when the proxy reports isSupported, returns its result instead of running the body.
 * Otherwise each method checks that the service is available and turns remote failures into a
 * fixed return value rather than throwing.
 */
public class PlaybackServiceUtil {

    private static float DEFAULT_PLAY_SPEED;
    private static int cachedMode = -1;
    private static String cachedKey = "";
    private static long lastPosition = -1;
    /**
     * Volatile because playSongsWithInitiator writes it from a worker thread while other threads
     * may read it.
     */
    public static volatile boolean enabled = false;


    public static void updateSongInfo(String lyricPath, long audioid) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(lyricPath, audioid, null, 339684668927008L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.updateSongInfo(lyricPath, audioid);
            } catch (MissingCurrentException e) {
                DebugLog.reportException(e);
            } catch (RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void updateSongMeta(String hash, String albumAudioId, long audioId) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(hash, albumAudioId, audioId, null, 339693258861602L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.updateSongMeta(hash, albumAudioId, audioId);
            } catch (MissingCurrentException e) {
                DebugLog.reportException(e);
            } catch (RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }


    /**
     * Returns null when the service is unavailable or the remote call fails, so callers must
     * handle null as well as the transformed bytes.
     */
    public static byte[] transformBytes(byte[] key, byte[] encData) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult fixValueProxy = SwordProxy.proxy2Arg(key, encData, null, 340711166125607L);
            if (fixValueProxy.isSupported) return (byte[]) fixValueProxy.result;
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().transformBytes(key, encData);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return null;
            }
        }
        return null;
    }

    /**
     * 检查 KGTalleRel 是否为 Hi-Fi 音质（高解析或超解析）
     *
     * @param wrapper 要检查的音乐包装器
     * @return 如果是 Hi-Fi 音质返回 true，否则返回 false
     */
    public static boolean isHifiWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult z = SwordProxy.proxy1Arg(wrapper, null, 340483532855842L);
            if (z.isSupported) return (Boolean) z.result;
        }
        // The wrapper must be non-null. Only the high and super Hi-Fi qualities count; every other
        // quality returns false.
        int quality = wrapper.getFileQuality();
        return quality == AudioQuality.QUALITY_HIFI_HIGH.getType()
                || quality == AudioQuality.QUALITY_HIFI_SUPER.getType();
    }

    public static boolean isPlaying3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult isPlaying3 = SwordProxy.proxy0Arg(null, 339255172190756L);
            if (isPlaying3.isSupported) return (Boolean) isPlaying3.result;
        }
        if (isServiceAvailable()) {
            // Uses the session path, so the answer comes from PlaybackController for its current
            // session token rather than from the service.
            boolean isin = isPlayableState(true);
            return isin;
        }
        return false;
    }


    /**
     * 指定歌曲列表和开始位置来播放，在主线程调用时切到后台执行
     */
    public static void playWrappers(final Context context, final KGTalleRel[] wrappers, final int index, final int sessId,
                                    final int requestListen,
                                    final long position, final boolean append, final boolean updateBuffer
            , final ValreNixInterface valreNix, boolean isFromCloud, boolean isOnly, ListenTraceModel listenTraceModel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, wrappers, index, sessId,
                requestListen, position, append, updateBuffer, valreNix, isFromCloud, isOnly, listenTraceModel},
                null, 336940184783905L).isSupported)
            return;
        Runnable runnable = new Runnable() {

            public void run() {
                playAllByBatch(context, wrappers, index, sessId, requestListen, position, append, updateBuffer, valreNix, isFromCloud, isOnly, listenTraceModel);
            }
        };
        // On the main thread the batch play runs on TaskExecutor, so this returns before playback
        // has started. On any other thread it runs synchronously on the caller's thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.getInstance().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void setCurrentIndex2(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 339895122327585L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.setCurrentIndex(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void enqueueWrappers(KGTalleRel[] mWrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mWrappers, null, 340470647953447L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                // Queues no longer than the per-call limit go across in a single enqueue.
                if (mWrappers.length <= getMaxEnqueueSize()) {
                    getPlaybackService().enqueue(mWrappers);
                    return;
                }
                // 超过单次上限时分批入队
                int perSize = getMaxEnqueueSize();
                KGTalleRel[] ws = new KGTalleRel[perSize];
                int last = mWrappers.length;
                // Sends full chunks while more than one chunk's worth remains. For example, 250
                // wrappers with perSize 100 send 0..99 and 100..199, leaving 50 for the tail.
                // Exactly 200 sends one chunk and leaves 100 for the tail.
                while (((float) last) / perSize > 1.0f) {
                    // The same ws buffer is refilled for each chunk, always taking the next unsent
                    // slice from the front.
                    System.arraycopy(mWrappers, mWrappers.length - last, ws, 0, perSize);
                    last -= perSize;
                    getPlaybackService().enqueue(ws);
                }
                // Sends the remainder; after the loop it is between 1 and perSize wrappers.
                if (last >= 0) {
                    KGTalleRel[] ws2 = new KGTalleRel[last];
                    System.arraycopy(mWrappers, mWrappers.length - last, ws2, 0, last);
                    getPlaybackService().enqueue(ws2);
                }
            } catch (MissingCurrentException e) {
                DebugLog.reportException(e);
            } catch (RemoteException e2) {
                DebugLog.reportException(e2);
            }
        }
    }

    public static void queueMusics(KGMusic[] musics, Initiator initiator) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(musics, initiator, null, 336416198765607L).isSupported) return;
        // Unlike queueSongs, this path passes true as the extra flag to the fees launcher.
        ValreNixLauncher.startFeesByIdWithFlag(encodeWrappers(TalleRelFactory.wrapMusics(musics, initiator)), true);
    }

    public static void queueSongs(KGSong[] songs, Initiator initiator) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(songs, initiator, null, 336411903798310L).isSupported) return;
        ValreNixLauncher.startFeesById(encodeWrappers(TalleRelFactory.wrapSongs(songs, initiator)));
    }

    public static long getBufferedTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult bufferedTime = SwordProxy.proxy0Arg(null, 337339616748070L);
            if (bufferedTime.isSupported) return (Long) bufferedTime.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getBufferedDuration();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0L;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return 0L;
            }
        }
        return 0L;
    }

    public static int getPlayState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playState = SwordProxy.proxy0Arg(null, 339865057556002L);
            if (playState.isSupported) return (Integer) playState.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getPlayState();
            } catch (Exception e) {
                DebugLog.reportException(e);
                // Any exception yields 0, the same value as when the service is unavailable.
                return 0;
            }
        }
        return 0;
    }

    public static int getPlayStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playStatus = SwordProxy.proxy0Arg(null, 338744071074853L);
            if (playStatus.isSupported) return (Integer) playStatus.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getPlayStatus();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                // -2 marks "no status": the service is unavailable or the remote call failed.
                return -2;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return -2;
            }
        } else {
            return -2;
        }
    }

    public static boolean isStopped() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult isStopped = SwordProxy.proxy0Arg(null, 337614494659110L);
            if (isStopped.isSupported) return (Boolean) isStopped.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.isStopped();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                // Failures report the player as stopped.
                return true;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return true;
            }
        }
        return true;
    }

    public static boolean isPlayableState(boolean usePlaySession) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playableState = SwordProxy.proxy1Arg(usePlaySession, null, 339259467158053L);
            if (playableState.isSupported) return (Boolean) playableState.result;
        }
        // With usePlaySession the service is never queried, so this branch needs no service
        // availability check.
        if (usePlaySession) {
            int sessionToken = PlaybackController.getInstance().getSessionToken();
            return PlaybackController.getInstance().isStalled(sessionToken);
        }
        // This path does not check isServiceAvailable first.
        try {
            IKugouPlaybackService mService = getPlaybackService();
            return mService.isPlayable();
        } catch (MissingCurrentException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        } catch (RemoteException e2) {
            ExceptionHandler.getInstance().handleException(e2);
            return false;
        }
    }


    /**
     * Returns false whether or not the batch start succeeded; only a proxy result can return true.
     * Failures are sent to the crash channel under "playBatchStartFail" and logged, never thrown.
     */
    public static boolean startBatchPlay(PlayBatchStartParam batchStartParam) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult startBatchPlay = SwordProxy.proxy1Arg(batchStartParam, null, 336914414979619L);
            if (startBatchPlay.isSupported) return (Boolean) startBatchPlay.result;
        }
        try {
            PlaybackBatchHelper.INSTANCE.playBatchStart(batchStartParam);
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e, "playBatchStartFail");
            PlayerLogger.logPlayerEvent("PlaybackServiceUtil", "playBatchStart Exception:" + e.getLocalizedMessage());
        }
        return false;
    }

    public static void setValroVelInfo(ValroVelAlbumCurrentInfo info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, null, 336957364653093L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.setValroVelInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getCurrentIndex3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult currentIndex3 = SwordProxy.proxy0Arg(null, 339933777033762L);
            if (currentIndex3.isSupported) return (Integer) currentIndex3.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getCurrentIndex();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns {numerator, denominator} of the playback rate for a SongPlaySpeed code; for example,
     * 5 gives {3, 2}, which is 1.5x. Unknown codes fall back to {1, 1}.
     */
    private static int[] getSpeedRatio(@SongPlaySpeed int speed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ratio = SwordProxy.proxy1Arg(speed, null, 336390428961825L);
            if (ratio.isSupported) return (int[]) ratio.result;
        }
        switch (speed) {
            case 1:
                return new int[]{1, 2};
            case 2:
                return new int[]{3, 4};
            case 3:
                return new int[]{1, 1};
            case 4:
                return new int[]{5, 4};
            case 5:
                return new int[]{3, 2};
            // Code 6 is 2x and code 7 is 1.75x, matching the SongPlaySpeed constants, so the codes
            // are not in speed order.
            case 6:
                return new int[]{2, 1};
            case 7:
                return new int[]{7, 4};
            case 8:
                return new int[]{9, 4};
            case 9:
                return new int[]{5, 2};
            case 10:
                return new int[]{11, 4};
            case 11:
                return new int[]{3, 1};
            default:
                return new int[]{1, 1};
        }
    }

    public static boolean isManualMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult manualMode = SwordProxy.proxy0Arg(null, 336673896807459L);
            if (manualMode.isSupported) return (Boolean) manualMode.result;
        }
        // True when ServiceBridge has the manual PlaybackManager registered; the playback service
        // itself is not consulted.
        return ServiceBridge.hasService("@2:@manual:PlaybackManager");
    }

    public static boolean isBuffering3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult isBuffering3 = SwordProxy.proxy0Arg(null, 337644559430693L);
            if (isBuffering3.isSupported) return (Boolean) isBuffering3.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.isBuffering();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        } else {
            return false;
        }
    }

    public static void playBatchWithParam(PlayBatchSongsParam param) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(param, null, 336918709946916L).isSupported) return;
        PlaybackBatchHelper.INSTANCE.playBatchTransfer(param);
    }


    public static int setPlaySpeed(float speed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playSpeed = SwordProxy.proxy1Arg(speed, null, 337863602766368L);
            if (playSpeed.isSupported) return (Integer) playSpeed.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.setPlaySpeed(speed);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                // -99 marks a failed speed change: the service is unavailable or the remote call
                // failed.
                return -99;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return -99;
            }
        } else {
            return -99;
        }
    }


    /**
     * 设置播放模式并通知
     */
    public static void setPlayModeNotify(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 337215062694945L).isSupported) return;
        // Always asks the service to notify listeners of the change.
        PlaybackServiceUtil.setPlayMode(mode, true);
    }

    public static void clearPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339912302196773L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.clearPlayback();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }


    /**
     * Decides whether the requested queue matches the one the service already holds. Any exception
     * counts as "not the same".
     */
    private static boolean checkSameQueue(PlayBatchSongsParam param, KGTalleRel[] mWrappers, String mKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sameQueue = SwordProxy.proxy3Arg(param, mWrappers, mKey, null, 340358978802213L);
            if (sameQueue.isSupported) return (Boolean) sameQueue.result;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PlaybackServiceUtil", "checkSameQueue, batch: " + param);
        }
        try {
            if (param != null) {
                // Absolute index of the selected song across pages; for example, page start 200
                // with offset 5 gives 205.
                int selectedIndex = param.getPageStart() + param.getSelectedOffset();
                return getPlaybackService().isSameQueue(param.getQueueId(), param.getSourceType(), param.getTotalCount(), selectedIndex);
            }
            // Without param, mWrappers must be non-null. tryAddToQueue is only called when the
            // service queue length equals mWrappers.length, because of short-circuit evaluation.
            if (getQueueIndex2() != mWrappers.length || !tryAddToQueue(mKey, mWrappers.length).booleanValue()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            DebugLog.logErrorPair("PlaybackServiceUtil", "checkSameQueue error: " + e);
            return false;
        }
    }


    public static KGTalleRel[] getAllQueueWrappers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 337580134920230L);
            if (proxy0Arg.isSupported) return (KGTalleRel[]) proxy0Arg.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getAllQueueWrappers();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    public static int getSongCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult value = SwordProxy.proxy0Arg(null, 339925187099168L);
            if (value.isSupported) return (Integer) value.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getSongCount();
            } catch (Exception e) {
                DebugLog.reportException(e);
                return 0;
            }
        }
        return 0;
    }

    public static String queryString(int key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult value = SwordProxy.proxy1Arg(key, null, 339126323169830L);
            if (value.isSupported) return (String) value.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.queryString(key);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return null;
            }
        }
        return null;
    }

    public static int getQueuePosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult queuePosition = SwordProxy.proxy0Arg(null, 337227947596836L);
            if (queuePosition.isSupported) return (Integer) queuePosition.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getQueuePosition();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return -1;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Synchronized on the class, so concurrent callers read the queue one at a time. Never returns
     * null: failures yield the shared empty array.
     */
    public static synchronized KGTalleRel[] getQueueWrappers2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 336454853472288L);
            if (proxy0Arg.isSupported) return (KGTalleRel[]) proxy0Arg.result;
        }
        if (isServiceAvailable()) {
            try {
                int MAX_LOCALMUSIC = getQueueIndex2();
                int perSize = getMaxEnqueueSize();
                // Queues no longer than perSize are read in one getPlaylist call below.
                if (MAX_LOCALMUSIC > perSize) {
                    KGTalleRel[] ws = new KGTalleRel[MAX_LOCALMUSIC];
                    int fetchSize = 0;
                    while (true) {
                        int next = fetchSize + perSize;
                        // Stops before the page that would reach the end; that last partial or
                        // exact page is read after the loop. For example, 250 songs with perSize
                        // 100 read 0..99 and 100..199 here, then 200..249 below.
                        if (next >= MAX_LOCALMUSIC) {
                            break;
                        }
                        KGTalleRel[] wrapperList = getPlaybackService().getQueueRange(fetchSize, perSize, false);
                        if (wrapperList.length > 0) {
                            for (int j = 0; j < perSize; j++) {
                                ws[fetchSize + j] = wrapperList[j];
                            }
                            fetchSize = next;
                            continue;
                        }
                        // 拉取过程中队列长度变化则重新拉取
                        if (MAX_LOCALMUSIC != getPlaybackService().getQueueSize()) {
                            return getQueueWrappers2();
                        }
                    }
                    int rest = MAX_LOCALMUSIC - fetchSize;
                    KGTalleRel[] wrapperList2 = getPlaybackService().getQueueRange(fetchSize, rest, false);
                    if (wrapperList2.length > 0) {
                        for (int j2 = 0; j2 < rest; j2++) {
                            ws[fetchSize + j2] = wrapperList2[j2];
                        }
                    }
                    // Drops slots that stayed null, for example when the final page came back
                    // empty.
                    return removeNullWrappers(ws);
                }
                return removeNullWrappers(getPlaylist());
            } catch (Exception e) {
                // The report includes the queue count read at the time of failure.
                reduceMaxEnqueueSize();
                ERM.getInstance().report(11165255, 4, getQueueIndex2() + "-getQueueWrapper:" + e.getLocalizedMessage());
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // Reached when the service is unavailable or a read failed.
        return EmptySongArrays.EMPTY_MUSIC_WRAPPERS;
    }

    public static boolean hasPlayingSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playingSong = SwordProxy.proxy0Arg(null, 338967409377825L);
            if (playingSong.isSupported) return (Boolean) playingSong.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.hasPlayingSong();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isRepeatOn2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult repeatOn2 = SwordProxy.proxy0Arg(null, 337635969496099L);
            if (repeatOn2.isSupported) return (Boolean) repeatOn2.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.isRepeatOn();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        } else {
            return false;
        }
    }

    public static void playSongsFromIndex(Context context, KGSong[] songs, int position, int tracknumber, long listId, Initiator type, ValreNixInterface valreNix) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, songs, position, tracknumber, listId, type,
                valreNix, null, 336996019359270L).isSupported)
            return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                // The track number is set before playing, and playSongsDirect still runs if
                // setting it failed. Nothing happens when the service is unavailable.
                mService.setPlayTrackNumber(tracknumber);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
            playSongsDirect(context, songs, position, listId, type, valreNix, true);
        }
    }


    /**
     * 设置自动混音开关
     *
     * @param mDraneRaEnable
     */
     public static void setDraneraEnable(boolean mDraneRaEnable) {
         if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mDraneRaEnable, null, 338653876760608L).isSupported) return;
         // Sent as raw data with no object payload; only the boolean carries the setting.
         sendRawData(1635020137, null, mDraneRaEnable, null);
         PlayerLogger.logSimple("PlaybackServiceUtil", "setDraneraEnable: " + mDraneRaEnable);
     }


    public static void setPlayMode(int mode, boolean notify) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mode, notify, null, 337219357662242L).isSupported)
            return;
        // Mode 3 is refused with a toast while personal FM, scene music, roaming or discovery is
        // playing. Every other mode goes through.
        if (((PersonFmMode.INSTANCE.isPlayingNewPersonFm() || SceneMusicHelper.isPlayingSceneMusic() || RoamHelper.isPlayRoaming() || PersonFmMode.INSTANCE.isPlayingDiscovery()) && mode == 3)) {
            ToastUtil.showToast("当前模式不支持随机播放");
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The mode change is reported before the remote call, so the report is sent even
                // if the call fails.
                PlayerUtils.reportPlayMode("PlaybackServiceUtil.setPlayMode:" + mode);
                getPlaybackService().setPlayMode(mode, notify);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean playSongsWithInitiator(Initiator initiator, KGSong[] songs, Bundle bundle, boolean append, ValreNixInterface bufferTask) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playSongs = SwordProxy.proxy5Arg(initiator, songs, bundle, append, bufferTask, null, 339358251407396L);
            if (playSongs.isSupported) return (Boolean) playSongs.result;
        }
        // Counts the request before any collect-info update or fee launch.
        PlayDayCounter.onPlayRequest();
        enabled = true;
        if (TalleRelFactory.needsListIdAndTimeCheck(initiator)) {
            if (DownloadOptUtil.isOpen()) {
                // With DownloadOptUtil open, the collect-info update runs on a worker thread and
                // may finish after the fee launch below. enabled is cleared for the duration of
                // the update.
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackServiceUtil.enabled = false;
                        PlaylistSongDao.updateSongCollectInfo(songs, CommonEnvManager.getUserId());
                        PlaybackServiceUtil.enabled = true;
                    }
                });
            } else {
                // Otherwise the update runs synchronously on the caller's thread before the fee
                // launch.
                PlaylistSongDao.updateSongCollectInfo(songs, CommonEnvManager.getUserId());
            }
        }

        return ValreNixLauncher.startFeesForSongs(initiator, songs, bundle, append, bufferTask);
    }

    /**
     * SOURCE retention only, so nothing checks the value at runtime and any int reaches
     * getSpeedRatio.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SongPlaySpeed {
        int PLAYSPEED_0_50 = 1;
        int PLAYSPEED_0_75 = 2;
        int PLAYSPEED_1_00 = 3;
        int PLAYSPEED_1_25 = 4;
        int PLAYSPEED_1_50 = 5;
        /**
         * 1.75x has code 7 and 2.00x has code 6; do not assume code order follows speed order.
         */
        int PLAYSPEED_1_75 = 7;
        int PLAYSPEED_2_00 = 6;
        int PLAYSPEED_2_25 = 8;
        int PLAYSPEED_2_50 = 9;
        int PLAYSPEED_2_75 = 10;
        int PLAYSPEED_3_00 = 11;
    }

    public interface Defs {}
}
