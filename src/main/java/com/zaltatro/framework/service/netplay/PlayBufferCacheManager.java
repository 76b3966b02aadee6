/*
 * Decides, song by song, whether playback may use a pre-cached segment stream, and drives the
 * pre-cache work for the playing song and for a preloaded one. usedCacheStrategy and preloadMusic
 * build a stream through createCacheMusicPlayBuffer. That stream's getFileSize() value then serves
 * as its handle, compared with currentStreamPtr, and the CacheStrategyManager2 callback reaches
 * createAndStartCache, which starts the MediaUtils pre-cache only while that handle is live and
 * not released. Player and download events come in through the public on-methods and, when caching
 * is enabled and the handle matches, are posted as numbered messages to the strategy's handler. A
 * seven-slot stall history, stored as a comma-separated preference, latches a fallback once its
 * sum reaches a configured count. When sampling leaves caching off but not hard-disabled, the same
 * events only feed SecondCacheNetSpeedKeeper.
 */
package com.zaltatro.framework.service.netplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download6.DownloadState;
import app.download6.StreamUrlInfo;
import app.network5.ForbiddenTipsHelper;
import prediction.PredictionConfig;
import app.realtime.ConfigManager2;
import app.realtime.ConfigUpdatedEvent;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.MediaUtils;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.jaltavo.entity.AudioSegmentInfo;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.netplay.bufferstrategy.CacheStrategyManager2;
import com.zaltatro.framework.service.netplay.bufferstrategy.HourCacheConfigHelper;
import com.zaltatro.framework.service.netplay.bufferstrategy.SecondCacheNetSpeedKeeper;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.IBufferingCallBack;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.ICacheStrategyCallBack;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import prefs.ChannelHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton reached through getInstance. Shared state is guarded in separate ways: preDecodeTask
 * under preDecodeLock, releasePtrList under its own monitor, isMusicStop and instance as volatile
 * fields. Most per-event work is serialized by posting messages to the strategy's handler.
 */
public class PlayBufferCacheManager {
    private final String tag = "PlayBufferCacheManager";
    /**
     * Written once under the class lock in getInstance; volatile so the unlocked first check sees
     * a fully constructed instance.
     */
    private static volatile PlayBufferCacheManager instance = null;
    /**
     * Sampling result cached by the first isCacheEnabled call that gets past the P2P and debug
     * checks, then kept for the instance's lifetime; null means not yet sampled.
     */
    private Boolean pickResult = null;
    /**
     * True when the pick-rate config equals -2; cached by the first isCacheDisabled call that is
     * not cut short by P2P.
     */
    private Boolean strategyDisabled = null;
    /**
     * Player-side bridge set through setCallBack. usedCacheStrategy, onPlayPositionUpdate,
     * onDownloadTaskUpdate and startSegmentPreBuffer read it directly, so it must be set before
     * they run.
     */
    private ICacheManagerCallBack callBack;
    /**
     * Drives the pre-cache of the playing song's segment; created lazily in startSegmentPreBuffer
     * or stopPreCacheDataSource.
     */
    private MediaUtils mediaUtils = null;
    /**
     * Separate MediaUtils for the preload window. startPreDecodeTask relies on it whenever
     * preDecodeTask is set, and preloadMusic creates it before assigning the task.
     */
    private MediaUtils preloadMediaUtils = null;
    /**
     * Handle of the stream the player has prepared, or that usedCacheStrategy has just built,
     * compared with a stream's getFileSize(). onStreamRelease sets it to -1 when that handle is
     * released.
     */
    public long currentStreamPtr;
    /**
     * Most recently released handle; startSegmentPreBuffer refuses to start a pre-cache on it.
     */
    private long releasePtr;
    /**
     * Preference key holding the stall history as comma-separated integers, written by
     * saveIntArray and read by getIntArray.
     */
    private static String secondCountAryKey = "play_buffer_cache_fall_back_second_cache_count_ary";
    /**
     * Read lazily by getMaxSecondCount and then kept as cached.
     */
    private Integer maxSecondCount;
    /**
     * Stall count from the latest onBufferNotEnoughPause, read later by saveSecondCount's task and
     * by the BI reports.
     */
    private int secondCache;
    /**
     * Stream returned by the last usedCacheStrategy call, possibly null. Strategy callbacks act
     * only when handed this exact object, compared by reference.
     */
    private StreamUrlInfo currentCacheStream;
    //预解码任务
    private PreDecodeTask preDecodeTask;
    /**
     * Owns the task handler that all event messages go to, and calls back through the
     * ICacheStrategyCallBack built in the constructor.
     */
    final CacheStrategyManager2 bufferStrategy;
    /**
     * Set by onMusicStop and cleared when usedCacheStrategy builds a stream. While it is set,
     * download failures are only logged and do not rebuild the buffer.
     */
    private volatile boolean isMusicStop;
    private int startCount = 0;
    private int stopCount = 0;
    //缓存的时间范围
    private List<Pair<Long, Long>> cacheRangeList = Collections.synchronizedList(new ArrayList<Pair<Long, Long>>());
    /**
     * Reset to 0 after a completed song's ranges have been reported.
     */
    long lastCacheMs = 0;
    /**
     * Both lastEndMs and lastFinalEndMs receive the endMs of the last usedCacheStrategy call;
     * onBufferCacheStateChanged and onMusicStop pass them back on when they rebuild or report that
     * range.
     */
    private long lastEndMs;
    private long lastFinalEndMs;
    /**
     * Song of the last usedCacheStrategy call. The BI reports and onBufferCacheStateChanged
     * dereference it, so it must be set before they run.
     */
    private KGTalleRel currentMusic;

    /**
     * Preload request kept so that handlePreCacheCompleted can restart it and isMusicPreLoaded can
     * match it; the manager swaps the task and marks it done under preDecodeLock.
     */
    static class PreDecodeTask {
        /**
         * Handle of the preload stream; preloadMusic skips a restart when a new request has the
         * same handle.
         */
        long streamBase;
        /**
         * Window and download mode passed to startPreCacheStreamDataSource each time the task is
         * started or restarted.
         */
        long startMs;
        long finalEndMs;
        int downloadMode;
        /**
         * Set by onPreDecodeBufferFinished whether or not the segment proved effective.
         */
        boolean loadDone;
        /**
         * Song compared by isMusicPreLoaded (mix id, quality, alias) and by
         * createCacheMusicPlayBuffer (isSameSong).
         */
        KGTalleRel talleRel;

        @Override
        public String toString() {
            return "PreDecodeTask{" +
                    "streamBase=" + streamBase +
                    ", startMs=" + startMs +
                    ", finalEndMs=" + finalEndMs +
                    ", downloadMode=" + downloadMode +
                    ", isLoadDone=" + loadDone +
                    ", talleRel=" + (talleRel != null ? talleRel.getSongDisplayName() : "null") +
                    '}';
        }
    }

    /**
     * Number of slots in the stall history.
     */
    private int secondCountLength = 7;
    /**
     * Empty until initSecondCountAry runs in the constructor; from then on it has exactly
     * secondCountLength slots.
     */
    private int[] secondCountAry = new int[0];
    /**
     * Last slot, index 6. saveSecondCount increments only this slot, and initSecondCountAry leaves
     * it at zero when it shifts the saved history left.
     */
    private int secondCountIndex = secondCountLength - 1;
    private final Object preDecodeLock = new Object();
    /**
     * Released handles: each appears once, the list is capped at 100 with the oldest dropped
     * first, and it is guarded by its own monitor.
     */
    private final LinkedList<Long> releasePtrList = new LinkedList<>();
    /**
     * Once isFallBack finds the history sum at or over the limit, this stays true, and every later
     * isFallBack call returns true for the instance's lifetime.
     */
    private boolean fallBackTriggered = false;

    /**
     * Reads the limit once, with a default of 3, and caches it. Later config updates do not change
     * it for this instance.
     */
    public int getMaxSecondCount() {
        if (maxSecondCount == null) {
             maxSecondCount = ConfigManager2.getInstance().getInt(CommonConfigKeys.PLAY_BUFFER_CACHE_FALL_BACK_SECOND_CACHE_COUNT, 3);
        }
        return maxSecondCount;
    }

    /**
     * Sum computed by the most recent isFallBack call made before fallback latched; it is not
     * recomputed afterwards.
     */
    public int getSecondCountSum() {
        return secondCountSum;
    }

    int secondCountSum = 0;
    /**
     * Limit used in the last isFallBack evaluation, kept for its BI report.
     */
    int fallbackCount = 0;

    /**
     * Hard-off check: true when P2P download is enabled or the pick rate is exactly -2. It is not
     * the negation of isCacheEnabled: a pick rate that samples this user out gives enabled false
     * and disabled false. In that observe-only state, events still feed SecondCacheNetSpeedKeeper.
     */
    public boolean isCacheDisabled() {
        boolean isP2P = TsdkHelper.isP2pEnabled();
        if (isP2P) {
            return true;
        }
        String processName = AppState.widgetKey;
        // Only the -2 comparison is cached; P2P is checked again on every call.
        if (strategyDisabled == null) {
            strategyDisabled = ConfigManager2.getInstance().getInt(CommonConfigKeys.PLAY_BUFFER_CACHE_PICK_RATE, 0) == -2;
        }
        return strategyDisabled;
    }


    /**
     * Gate for the active cache path. P2P and debug builds turn it off; then the pick rate decides
     * once per instance: -2 gives false, -3 asks the prediction config, and any other value goes
     * to SampleUtils.pickSample. The cached result is then combined with the negation of
     * isPreDecodeStale, which is re-read at most every 30 minutes.
     */
    public boolean isCacheEnabled() {
        boolean isP2P = TsdkHelper.isP2pEnabled();
        if (isP2P) {
            return false;
        }

        if (AppState.debugBuild) {
            return false;
        }

        if (pickResult == null) {
            int sample = ConfigManager2.getInstance().getInt(CommonConfigKeys.PLAY_BUFFER_CACHE_PICK_RATE, 0);
            if (sample == -2) {
                pickResult = Boolean.FALSE;
            } else if (sample == -3) {
                pickResult = PredictionConfig.Companion.isPickedByPrediction();
            } else {
                pickResult = SampleUtils.pickSample(sample);
            }
            DebugLog.logErrorPair(tag, "listen_play_buffer_cache_pick_rate sample:" + sample + " isPicked:" + pickResult);
        }

        // Example: pickResult true with prDecode true gives false; pickResult true with prDecode
        // false gives true.
        return pickResult && !isPreDecodeStale();
    }

    /**
     * Close-switch sample refreshed by refreshConfig; true turns isCacheEnabled off.
     */
    boolean prDecode = false;
    /**
     * Time of the last refreshConfig. Starting at 0 makes the first isPreDecodeStale call refresh.
     */
    long lastCheckMs = 0;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms between refreshes of prDecode.
     */
    long configIntervalMs = 30 * 60 * 1000L;
    /**
     * Throttle stamp for onPlayPositionUpdate, on the elapsedRealtime clock.
     */
    long lastSendMs = 0;
    /**
     * 1000 ms minimum gap, shared by the position-update throttle and the start-failure trace
     * throttle.
     */
    long minIntervalMs = 1000;
    /**
     * elapsedRealtime of the last startSegmentFailed report.
     */
    long lastFailMs = 0;
    /** Interrupted segment caches in a row (CallbackPreCacheTask), and preload retries (PreCacheEventTask, at most 3). */
    private int cacheFailCount = 0;
    private int preloadRetryCount = 0;

    /**
     * Static accessors that take the manager as an argument instead of going through the
     * singleton.
     */
    static int getCacheFailCount(PlayBufferCacheManager manager) {
        return manager.cacheFailCount;
    }

    static void setCacheFailCount(PlayBufferCacheManager manager, int count) {
        manager.cacheFailCount = count;
    }

    static int getPreloadRetryCount(PlayBufferCacheManager manager) {
        return manager.preloadRetryCount;
    }

    static void setPreloadRetryCount(PlayBufferCacheManager manager, int count) {
        manager.preloadRetryCount = count;
    }

    /** A preload segment's cache finished (isEffective) or failed: as the preload listener reports it. */
    static void onPreloadCacheResult(PlayBufferCacheManager manager, KGTalleRel talleRel, long startMs, long finalEndMs, boolean isEffective) {
        manager.onPreDecodeBufferFinished(talleRel, startMs, finalEndMs, isEffective);
    }

    /**
     * Returns the cached prDecode unless 30 minutes have passed on the wall clock since the last
     * refresh. Example: last check at t, a call at t+10 min returns the cached value, and a call
     * at t+31 min re-reads the config first. A clock jump backwards makes the difference negative,
     * which also keeps the cached value.
     */
    private boolean isPreDecodeStale() {
        long nowMs = System.currentTimeMillis();
        if ((nowMs - lastCheckMs) < configIntervalMs) {
            return prDecode;
        }
        refreshConfig();
        return prDecode;

    }
    /**
     * Also called by the ConfigUpdatedEvent subscriber, so a config push takes effect without
     * waiting for the 30-minute window. pickSampleWithDefault receives the close pick rate
     * (default 0) and true as its default.
     */
    private void refreshConfig() {
        lastCheckMs = System.currentTimeMillis();
        prDecode = SampleUtils.pickSampleWithDefault(ConfigManager2.getInstance().getInt(CommonConfigKeys.PLAY_BUFFER_CACHE_CLOSE_PICK_RATE, 0), true);
    }



    /**
     * Double-checked locking: the unlocked read avoids taking the class lock once the instance
     * exists, and the second check inside the lock keeps two racing callers from building two
     * instances.
     */
    public static PlayBufferCacheManager getInstance() {
        if (instance == null) {
            synchronized (PlayBufferCacheManager.class) {
                if (instance == null) {
                    instance = new PlayBufferCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every event message goes to the strategy's task handler, so messages are handled one at a
     * time, in posting order, on that handler's thread.
     */
    private Handler getHandler() {
        return bufferStrategy.getTaskHandler();
    }


    /**
     * False while online playback, priribex or other audio is active. New buffers are refused then
     * unless the song was pre-decoded.
     */
    public boolean isAudioAvailable() {
        return !PlaybackServiceUtil.isOnlinePlaybackActive() && !PlaybackServiceUtil.isPriribexOpen() && !PlaybackServiceUtil.isAudioActive();
    }

    public boolean isPreloadSupported() {
        return false;
    }

    /**
     * Ages the stored stall history by one slot. Saved entries from index 1 on are copied into a
     * fresh 7-slot array, dropping the oldest and leaving slot 6 at zero for this run, and the
     * result is written back. Example: saved "1,0,2,0,0,1,3" becomes [0,2,0,0,1,3,0]; an empty
     * pref yields seven zeros. Runs once, from the constructor.
     */
    private void initSecondCountAry() {
        int[] intAry = new int[secondCountLength];
        int[] intArray = getIntArray();
        // The guard skips the copy for an empty saved array, where a length of -1 would make
        // System.arraycopy throw.
        if (intArray.length - 1 >= 0) System.arraycopy(intArray, 1, intAry, 0, intArray.length - 1);
        secondCountAry = intAry;
        saveIntArray(secondCountAry);
        DebugLog.logDebugPair(tag, "initSecondCountAry intArray:" + Arrays.toString(intArray) + " secondCountAry:" + Arrays.toString(secondCountAry));
    }

    /**
     * Parses the comma-separated pref; a missing or empty value gives secondCountLength zeros.
     * Only the pref read is inside the try, so a failing read falls back to the empty default,
     * while a non-numeric entry makes Integer.parseInt throw out of this method.
     */
    public int[] getIntArray() {
        String savedString = "";
        try {
            savedString = (String) ChannelHelper.getPref(AppState.getContext(), secondCountAryKey, "");
        } catch (Throwable tr) {
            DebugLog.logThrowableError(tr);
        }
        DebugLog.logDebugPair(tag, "getIntArray savedString:" + savedString);
        if (TextUtils.isEmpty(savedString)) {
            return new int[secondCountLength];
        }
        String[] split = savedString.split(",");
        int[] intAry = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            intAry[i] = Integer.parseInt(split[i]);
        }
        return intAry;
    }

    /**
     * Inverse of getIntArray: joins the values with commas and no trailing separator, e.g. [0,2,1]
     * becomes "0,2,1".
     */
    public void saveIntArray(int[] intArray) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < intArray.length; i++) {
            stringBuilder.append(intArray[i]);
            if (i < intArray.length - 1) {
                stringBuilder.append(",");
            }
        }
        DebugLog.logDebugPair(tag, "saveIntArray " + stringBuilder);
        ChannelHelper.putPref(AppState.getContext(), secondCountAryKey, stringBuilder.toString());
    }

    /**
     * Counts one stall into slot 6 when secondCache - 1 > 0, i.e. secondCache of 2 or more, then
     * stores the whole history, all on TaskExecutor. The secondCache field is read when the task
     * runs, not when it is queued. Exceptions are logged so a failing write does not escape the
     * executor.
     */
    public void saveSecondCount() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int secondCount = secondCache - 1;
                    if (secondCount > 0) {
                        secondCountAry[secondCountIndex]++;
                        saveIntArray(secondCountAry);
                    }
                    DebugLog.logErrorPair(tag, "saveSecondCount:" + secondCount + " secondCountAry:" + Arrays.toString(secondCountAry));
                } catch (Throwable e) {
                    DebugLog.logErrorWithTrace(tag, e);
                }
            }
        });
    }

    private BroadcastReceiver receiver = null;

    /**
     * Registers with EventBus for config updates, then builds the strategy with an adapter that
     * forwards to callBack (0 when unset), routes ready ranges to createAndStartCache and routes
     * completions to stopPreCacheDataSource. The receiver is registered only if caching is enabled
     * at this moment, and each construction ages the stall history by one slot.
     */
    private PlayBufferCacheManager() {
        EventBus.getDefault().register(this);
        bufferStrategy = new CacheStrategyManager2(new ICacheStrategyCallBack() {
            @Override
            public void onCacheStateChanged(boolean open, long buffer) {
                if (callBack != null) {
                    callBack.onStrategyChanged(open, buffer);
                }
            }

            @Override
            public long getBufferedLength() {
                if (callBack != null) {
                    return callBack.getBufferedMs();
                }
                return 0;
            }

            @Override
            public boolean isCaching() {
                return isCacheEnabled();
            }

            // The strategy chooses the range and download mode; the actual start happens in
            // createAndStartCache.
            @Override
            public void onCacheRangeReady(StreamUrlInfo streamUrl, int downloadMode, KGTalleRel talleRel, long startMs, long finalEndMs) {
                createAndStartCache(streamUrl, downloadMode, startMs, finalEndMs, talleRel);
            }

            @Override
            public void onCacheComplete(StreamUrlInfo streamUrl, KGTalleRel talleRel) {
                DebugLog.logErrorPair(tag, "stopCacheMusicPlayBuffer name:" + (talleRel == null ? "null" : talleRel.getSongDisplayName()));
                stopPreCacheDataSource(streamUrl);
            }

            @Override
            public long getCurrentPosition() {
                if (callBack != null) {
                    return callBack.getCurrentPosition();
                }
                return 0;
            }
        });
        registerReceiver();
        initSecondCountAry();
        HourCacheConfigHelper.getInstance().refreshCurrentHourConfig();


    }

    public void setCallBack(ICacheManagerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Wraps the strategy's result handling in an IBufferingCallBack bound to this request:
     * onBufferState goes to notifyCacheCompleted and onBufferProgress goes to notifyCacheFailed.
     * Each call carries the stream, range and song, so the strategy can tell which request
     * reported.
     */
    private void createAndStartCache(final StreamUrlInfo streamUrl, final int downloadMode, final long startMs, final long finalEndMs, final KGTalleRel talleRel) {

        startCacheWithReset(streamUrl, downloadMode, talleRel, startMs, finalEndMs, new IBufferingCallBack() {
            @Override
            public void onBufferState(int status, Object event, long retryMs) {
                bufferStrategy.notifyCacheCompleted(status, event, downloadMode, streamUrl, startMs, finalEndMs, talleRel, retryMs);
            }

            @Override
            public void onBufferProgress(int progress, long curMs, long totalMs, Object event) {
                bufferStrategy.notifyCacheFailed(progress, event, streamUrl, startMs, finalEndMs, talleRel, curMs, totalMs);
            }
        });
    }

    /**
     * Drops any pending message 21 on the strategy before starting. It then takes the non-preload
     * path, which requires streamUrl to be currentCacheStream.
     */
    private void startCacheWithReset(StreamUrlInfo streamUrl, int downloadMode, KGTalleRel talleRel, long startMs, long finalEndMs, IBufferingCallBack iBufferingCallBack) {
        bufferStrategy.removeMessage(21);
        startCacheMusicPlayBuffer(streamUrl, downloadMode, talleRel, startMs, finalEndMs, iBufferingCallBack, false);
    }

    /**
     * True only when a preload task has finished (loadDone) and its song has the same mix id, file
     * quality and file alias as talleRel. Example: same mix id with another quality returns false,
     * so that quality is not treated as pre-decoded.
     */
    private boolean isMusicPreLoaded(KGTalleRel talleRel) {
        synchronized (preDecodeLock) {
            if (talleRel == null || preDecodeTask == null || !preDecodeTask.loadDone || preDecodeTask.talleRel == null) {
                return false;
            }
            return preDecodeTask.talleRel.getMixId() == talleRel.getMixId() &&
                    preDecodeTask.talleRel.getFileQuality() == talleRel.getFileQuality() &&
                    StringUtils2.isSameText(preDecodeTask.talleRel.getFileAlias(), talleRel.getFileAlias());
        }
    }

    /**
     * Entry point when a song starts: decides whether to build a cache stream and, if so, records
     * it as currentCacheStream and announces it to the strategy. The cache path is taken when the
     * config gate is open and either the strategy is open or the song was preloaded. Otherwise
     * null is returned and, unless caching is hard-disabled, the speed keeper is still fed.
     */
    public StreamUrlInfo usedCacheStrategy(final KGTalleRel talleRel, FileHolder holder, final long startMs, final long endMs) {

        lastEndMs = endMs;
        this.lastFinalEndMs = endMs;

        currentMusic = talleRel;
        boolean musicPreLoaded = isMusicPreLoaded(talleRel);
        boolean isConfigOpen = isCacheEnabled();
        // The strategy config is refreshed before isStrategyOpen is read, so the decision uses
        // current values.
        resetStrategy();
        boolean isStrategyOpen = isStrategyOpen();
        PlayerLogger.logPlayerEvent(tag, "usedCacheStrategy-> isConfigOpen:" + isConfigOpen + " isStrategyOpen:" + isStrategyOpen + " isMusicPreLoaded:" + musicPreLoaded);
        if (isConfigOpen && (isStrategyOpen || musicPreLoaded)) {
            // Requires callBack to be set; the queue index becomes part of the download queue
            // type.
            StreamUrlInfo stream = createCacheMusicPlayBuffer(String.valueOf(callBack.getQueueIndex()), false, talleRel, "usedCacheStrategy");
            // Stored even when null, so a failed build replaces the previous stream and
            // isCurrentStreamPending reports pending until a new one is built.
            this.currentCacheStream = stream;
            if (DebugLog.isReportLogEnabled()) {
                DebugLog.logErrorPair(tag, "trace_0919 createCacheMusicPlayBuffer " + talleRel.getSongDisplayName() + " mCurrentCacheMusicPlayBufferStream: " + currentCacheStream);
            }

            this.currentMusic = talleRel;
            SecondCacheNetSpeedKeeper.getInstance().onBufferCreate(talleRel, startMs, endMs);
            if (DebugLog.anyLogEnabled && DebugLog.flag8Enabled) {
                KGPlayerManager.getInstance().showMessage("usedCacheStrategy:" + talleRel.getSongDisplayName() + ",res: " + (stream != null) + "\nbuffer: " + (stream != null ? stream.getFileSize() : "null"));
            }
            // On success the preload pre-cache is stopped, the stop flag cleared, and the stream's
            // handle made current. Making it current also removes the handle from the release
            // list, so startSegmentPreBuffer will accept it.
            if (stream != null) {
                if (preloadMediaUtils != null) {
                    preloadMediaUtils.stopPreCacheDataSource();
                }
                isMusicStop = false;
                setCurrentStreamPtr(stream.getFileSize());
                bufferStrategy.notifyBufferStart(talleRel, stream, startMs, endMs);
                recordStrategyStats(isConfigOpen, isStrategyOpen, "do_cacheMusicPlayBuffer");
            } else {
                // No stream was built, so the range is reported to the speed keeper with download
                // mode -1.
                SecondCacheNetSpeedKeeper.getInstance().onStartBuffer(startMs, endMs, -1, currentMusic);
                recordStrategyStats(isConfigOpen, isStrategyOpen, "not_cacheMusicPlayBuffer");
            }
            return stream;
        } else {
            // In the observe-only state the speed keeper still records this song and range, and
            // its runnable reports a start with mode -1.
            if (!isCacheDisabled()) {
                SecondCacheNetSpeedKeeper.getInstance().onBufferCreateWithCallback(talleRel, startMs, endMs, new Runnable() {
                    @Override
                    public void run() {
                        SecondCacheNetSpeedKeeper.getInstance().onStartBuffer(startMs, endMs, -1, talleRel);
                    }
                });
            }
            recordStrategyStats(isConfigOpen, isStrategyOpen, "usedCacheStrategy");
            return null;
        }

    }

    /**
     * Reports only when HourCacheConfigHelper.isBiPick() is true. It reads currentMusic, which
     * usedCacheStrategy assigns before each call.
     */
    private void recordStrategyStats(boolean isConfigOpen, boolean isStrategyOpen, String what) {
        if (HourCacheConfigHelper.getInstance().isBiPick()) {
            FunctionTraceTask traceTask = new FunctionTraceTask(EasyTraceKeys.playBufferTrace);
            traceTask.setIvar1("play_buffer_cache_strategy")
                    .setIvar2(String.valueOf(isConfigOpen))
                    .setIvar3(String.valueOf(isStrategyOpen))
                    .setIvar4(String.valueOf(what))
                    .setIvar5(String.valueOf(bufferStrategy.isStrategyOpen()))
                    .setIvar6(String.valueOf(CacheStrategyManager2.usedStrategyName))
                    .setIvar7(String.valueOf(currentMusic.getMixId()))
                    .setIvar8(String.valueOf(currentMusic.getSongDisplayName()));
            EasyTraceReporter.reportDefault(traceTask);
        }
    }

    /**
     * Builds the file stream for talleRel and checks it. If the song matches the current preload
     * task, the audio, fallback and path checks are skipped, so a pre-decoded song can get its
     * stream even while other audio is active or fallback has latched. Returns null on a missing
     * KGFile, a refused check, a stream that cannot be built, or an invalid local path.
     */
    private StreamUrlInfo createCacheMusicPlayBuffer(String queueIndex, boolean isPreload, KGTalleRel talleRel, String from) {
        KGFile kgFile = null;
        boolean isHadPreLoad = false;
        synchronized (preDecodeLock) {
            // isSameSong is called on talleRel, so talleRel must be non-null here.
            if (preDecodeTask != null && talleRel.isSameSong(preDecodeTask.talleRel)) {
                isHadPreLoad = true;
            }
        }
        if (DebugLog.isReportLogEnabled()) {
            PlayerLogger.logPlayerEvent(tag, "trace_0919 createCacheMusicPlayBuffer " + talleRel.getSongDisplayName() + " q_index: " + queueIndex + " from:" + from + " hadPreLoad:" + isHadPreLoad);
        }
        kgFile = talleRel.getKgFile();
        if (kgFile == null) {
            DebugLog.logErrorPair(tag, "createCacheMusicPlayBuffer fail:kgfile == null");
            return null;
        }

        if (!isHadPreLoad) {
            if (!isAudioAvailable()) {
                DebugLog.logErrorPair(tag, "createCacheMusicPlayBuffer fail:isAudioAvailable");
                return null;
            }
            // isFallBack can latch fallback and send a BI report as a side effect of this check.
            if (isFallBack(from)) {
                DebugLog.logErrorPair(tag, "createCacheMusicPlayBuffer fail:isFallBack");
                return null;
            }
        }


        // Preload-only preparation: rebuilds the KGFile and adjusts its tracker state before the
        // stream is made.
        if (isPreload) {
            talleRel.forceMakeKGFile(false);
            if (TrackerInfo.isObleVelTracker(talleRel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair(tag, "免费试听 configInnerFileTrackerInfo: " + talleRel.getSongDisplayName());
                talleRel.prepareFileForPlay(true);
            }

            if (TrackerInfo.isClearInnerTracker(talleRel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair(tag, "免费试听 clearInnerFileTrackerInfo: " + talleRel.getSongDisplayName());

                talleRel.resetFileForQuality(true);
            }
        }
        FileHolder fileHolder = FileHolderFactory.createHolder("EmaCachePlayer");
        fileHolder.setInitiator(talleRel.getInitiator());
        // Marks the file for passive and CDN-passive download and tags its queue as
        // EMA_QUEUE_TYPE_ plus the queue index; onMusicStop cancels tasks by that prefix.
        talleRel.getKgFile().setPassiveMode(true);
        talleRel.getKgFile().setPassiveCdn(true);
        talleRel.getKgFile().setQueueType("EMA_QUEUE_TYPE_" + queueIndex);
        StreamUrlInfo mStream = LocalStreamFactory.makeFileStream(kgFile, fileHolder);
        // Retries once, after a 1 s sleep on the calling thread, when the stream is missing or not
        // available. The retry's result is accepted if non-null, even when it is still not
        // available. An interrupt during the sleep is reported and the retry still runs.
        if (mStream == null || !mStream.isAvailable()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
            mStream = LocalStreamFactory.makeFileStream(kgFile, fileHolder);
            if (mStream == null) {
                DebugLog.logErrorPair(tag, "createCacheMusicPlayBuffer fail:构建stream错误");
                return null;
            }
        }

        // Path checks for songs that were not preloaded: a stream with a URL needs a valid KGFile
        // path, and a cached stream that only has a file size needs its URL to be a valid local
        // path. A cached stream failing that marks the segment as pre-roll, removes the local task
        // by handle, and returns null.
        if (!isHadPreLoad) {
            if (mStream.hasUrl()) {
                String m_path = kgFile.getFilePath();
                if (TextUtils.isEmpty(m_path) || !FileUtil.isValidPath(m_path)) {
                    DebugLog.logErrorPair(tag, "createCacheMusicPlayBuffer fail:PathValid");
                    return null;
                }
            } else if (mStream.hasFileSize()) {

                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair(tag, "startCacheMusic-StreamValid, isLocalStream: " + mStream.isCached());

                if (mStream.isCached()) {
                    String m_path = mStream.getUrl();
                    if (TextUtils.isEmpty(m_path) || !FileUtil.isValidPath(m_path)) {
                        if (talleRel.getSegmentInfo() != null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(tag, "isLocalStream true hasCachedFirstSegment...");
                            }
                            talleRel.getSegmentInfo().setPreRoll(true);
                        }
                        try {
                            LocalStreamFactory.removeTask(mStream.getFileSize());
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }

                        DebugLog.logErrorPair(tag, "createCacheMusicPlayBuffer fail:isLocalStream");
                        return null;
                    }
                }
            }
        }

        PlayerLogger.logPlayerEvent(tag, "trace_1117 createCacheMusicPlayBuffer_complete " + talleRel.getSongDisplayName() + " q_index: " + queueIndex + " from:" + from + " result:" + mStream.getFileSize() + " hadPreLoad:" + isHadPreLoad);

        return mStream;


    }

    /**
     * True only when the device has a connection, ForbiddenTipsHelper.isRoaming() returns true and
     * CommonEnvManager.checkNetMode() passes; the first false result ends the check.
     */
    private boolean isNetworkAllowed() {
        if (!SystemUtils.isNetworkConnected(AppState.getContext())) {
            return false;
        }
        if (!ForbiddenTipsHelper.isRoaming()) {
            return false;
        }
        if (!CommonEnvManager.checkNetMode()) {
            return false;
        }
        return true;
    }

    /**
     * Under preDecodeLock, starts the preload pre-cache for pt on preloadMediaUtils; a null pt
     * does nothing. With the flag set it also asks the strategy to restart the current buffer 3 s
     * later. preloadMusic passes true for a fresh preload, and handlePreCacheCompleted restarts
     * without it.
     */
    private void startPreDecodeTask(PreDecodeTask pt, boolean sendPreDecodeBufferDelayMsg) {

        synchronized (preDecodeLock) {
            if (pt != null) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent(tag, "Preload-预解码流缓冲区"
                            + " startPreDecodeTask：" + " :" + pt + " sendPreDecodeBufferDelayMsg:" + sendPreDecodeBufferDelayMsg);
                }
                long streamBase = pt.streamBase;
                long startPresetMs = pt.startMs;
                long finalEndMs = pt.finalEndMs;
                int downloadMode = pt.downloadMode;
                preloadMediaUtils.startPreCacheStreamDataSource(streamBase, startPresetMs, finalEndMs, 0, 0);
                preloadMediaUtils.setCacheDownMode(downloadMode);

                if (sendPreDecodeBufferDelayMsg) {
                    onPreDecodeBufferDelay(pt.talleRel, startPresetMs, finalEndMs, false);
                }
            }
        }


    }

    /**
     * Marks the preload done, then lets the strategy restart the current song's buffer with the
     * preload outcome. preDecodeTask is dereferenced directly, so preloadMusic must have assigned
     * a task before any result arrives.
     */
    private void onPreDecodeBufferFinished(KGTalleRel talleRel, long startMs, long finalEndMs, boolean isEffective) {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logPlayerEvent(tag, "trace_1118 onPreDecodeBufferFinished "
                    + talleRel.getSongDisplayName() + " startMs: " + startMs + " finalEndMs:" + finalEndMs + " issuc:" + isEffective);
        }
        synchronized (preDecodeLock) {
            preDecodeTask.loadDone = true;
        }
        bufferStrategy.restartCurrentBuffer(talleRel, startMs, finalEndMs, isEffective);
    }


    /**
     * Membership test under the list's monitor. The method lock also serializes it with
     * onStreamRelease, which is synchronized on the same instance.
     */
    public synchronized boolean isReleasePtr(long streamBase) {
        boolean ptrRemove;
        synchronized (releasePtrList) {
            ptrRemove = releasePtrList.contains(streamBase);
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(tag, "====> isReleasePtr:" + ptrRemove + " releasePtrList:" + Arrays.toString(releasePtrList.toArray()));
        return ptrRemove;
    }

    /**
     * Schedules a restart of the current buffer 3000 ms later; isEffective is only logged.
     */
    private void onPreDecodeBufferDelay(KGTalleRel talleRel, long startMs, long finalEndMs, boolean isEffective) {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logPlayerEvent(tag, "trace_1118 onPreDecodeBufferDelay "
                    + talleRel.getSongDisplayName() + " startMs: " + startMs + " finalEndMs:" + finalEndMs + " issuc:" + isEffective);
        }

        bufferStrategy.scheduleRestartBuffer(talleRel, startMs, finalEndMs, 3 * 1000);

    }


    /**
     * Checks the request, writes the range into the song's AudioSegmentInfo, and reports a missing
     * KGFile (progress 0) or a refused network (progress 1) through the callback. It then hands
     * off to startSegmentPreBuffer; those two reports do not stop the hand-off.
     */
    private void startCacheMusicPlayBuffer(StreamUrlInfo streamBase, int downloadMode, KGTalleRel talleRel, long startMs, long finalEndMs, IBufferingCallBack callback, boolean isPreload) {
        DebugLog.logErrorPair(tag, "trace_0919 startCacheMusicPlayBuffer " + streamBase + " current=> " + currentCacheStream + " isPreload:" + isPreload);

        if (talleRel == null) {
            DebugLog.logErrorPair(tag, "startCacheMusicPlayBuffer talleRel is null! ");
            return;
        }

        if (streamBase == null) {
            DebugLog.logErrorPair(tag, "startCacheMusicPlayBuffer streamResult is null! ");
            return;
        }

        // Reference check: a stream from an older usedCacheStrategy call is ignored unless this is
        // a preload.
        if (streamBase != currentCacheStream && !isPreload) {
            DebugLog.logErrorPair(tag, "startCacheMusicPlayBuffer streamResult!= mCurrentCacheMusicPlayBufferStream! ");
            return;
        }

        StreamUrlInfo current = currentCacheStream;
        DebugLog.logErrorPair(tag, "trace_1117 startCacheMusicPlayBuffer " + streamBase.getFileSize() + " name:" + talleRel.getSongDisplayName() + " current=> " + (current == null ? "nullmCurrentCacheMusicPlayBufferStream" : (Object) current.getFileSize()) + " musicStartMs:" + startMs + " musicEndMs:" + finalEndMs + " downloadMode:" + downloadMode + " isPreload:" + isPreload);

        // startSegmentPreBuffer reads the range back from this segment info, so it must be written
        // before the hand-off. Example: startMs 30000 and finalEndMs 60000 overwrite any earlier
        // bounds.
        AudioSegmentInfo segmentInfo = talleRel.getSegmentInfo();
        if (segmentInfo == null) {
            segmentInfo = new AudioSegmentInfo(startMs, finalEndMs);
            talleRel.setSegmentInfo(segmentInfo);
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(tag, "startCacheMusicClimax new AudioSegmentInfo...");

        } else {
            segmentInfo.setStartTime(startMs);
            segmentInfo.setEndTime(finalEndMs);
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(tag, "startCacheMusicClimax update AudioSegmentInfo...");

        }

        KGFile kgFile = talleRel.getKgFile();

        if (kgFile == null) {
            if (callback != null) {
                callback.onBufferProgress(0, -1, -1, null);
            }
        }

        boolean downloadCheck = isNetworkAllowed();
        if (!downloadCheck) {
            if (callback != null) {
                callback.onBufferProgress(1, -1, -1, null);
            }
        }
        // Diagnostic only: reports when the file's download tasks are not running.
        if (kgFile != null) checkFileDownloading(talleRel.getKgFile());

        startSegmentPreBuffer(streamBase.getFileSize(), downloadMode, talleRel, callback, isPreload);
    }


    /**
     * Starts the MediaUtils pre-cache only while the handle is live: it must equal
     * currentStreamPtr, differ from releasePtr and be absent from releasePtrList, and
     * currentStreamPtr must not be -1. Example: after onStreamRelease(5000), currentStreamPtr is
     * -1 and 5000 is listed, so a request for 5000 is dropped until setCurrentStreamPtr(5000)
     * clears it. Without segment info nothing happens.
     */
    private void startSegmentPreBuffer(@IntRange(from = -9223372036854775808L) long streamBase, int downloadMode, KGTalleRel talleRel, IBufferingCallBack bufferingCallBack, boolean isPreload) {
        if (DebugLog.isReportLogEnabled()) {
            DebugLog.logErrorPair(tag, "trace_0919 startCacheMusicPlayBuffer streamBase:" + streamBase + " current=> " + currentCacheStream + " isPreload:" + isPreload + " mainthread:" + SystemUtils.isMainThread());
        }
        if (mediaUtils == null) {
            mediaUtils = new MediaUtils();
        }

        if (null != talleRel && null != talleRel.getSegmentInfo()) {
            AudioSegmentInfo kgSegmentInfo = talleRel.getSegmentInfo();

            long startMs;
            // Non-positive bounds become 0; e.g. a segment end of -1 is passed on as 0.
            if (kgSegmentInfo.getStartTime() > 0) {
                startMs = kgSegmentInfo.getStartTime();
            } else {
                startMs = 0;
            }
            long finalEndMs;
            if (kgSegmentInfo.getEndTime() > 0) {
                finalEndMs = kgSegmentInfo.getEndTime();
            } else {
                finalEndMs = 0;
            }
            PlayerLogger.logSimple(tag, "startSegmentPreBufferCheck-startMs" + startMs + ", endMs: " + finalEndMs + " downloadMode:" + downloadMode + " quality:" + talleRel.getFileQuality() + " currentPosition: " + callBack.getCurrentPosition() + " isPreload:" + isPreload);

            long startLocMs = Math.max(0, startMs);
            if (!isPreload) {
                // The main-path listener sends completion to handlePreCacheCompleted with this
                // request's callback; the preload path keeps its own listener on
                // preloadMediaUtils.
                mediaUtils.setOnPreCacheEventListener(this, new CallbackPreCacheListener(this, isPreload, startLocMs, finalEndMs, downloadMode, streamBase, talleRel, bufferingCallBack));
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(tag, "开始缓存处理:" + talleRel.getSongDisplayName() + " mixid:" + talleRel.getMixId() + " stream:" + streamBase + " isPreload:" + isPreload);
            }
            boolean streamBaseSame = currentStreamPtr == streamBase;
            boolean isRelease = releasePtr == streamBase || currentStreamPtr == -1;

            PlayerLogger.logSimple(tag, "trace_0919 mMediaUtils.startPreCacheStreamDataSource streamBase:" + streamBase + " current=> " + currentStreamPtr + " streamBaseSame:" + streamBaseSame + " streamReleasePtr:" + releasePtr + " isRelease:" + isRelease + " startms:" + startLocMs + " endtms:" + finalEndMs + " downloadmode:" + downloadMode + " isPreload:" + isPreload + " isMusicStop:" + isMusicStop);
            boolean isReleasePtr = isReleasePtr(streamBase);

            if (!isRelease && !isReleasePtr && streamBaseSame) {

                mediaUtils.startPreCacheStreamDataSource(streamBase, startLocMs, finalEndMs, 0, 0);
                mediaUtils.setCacheDownMode(downloadMode);
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent(tag, "startPreCacheStreamDataSource_setCacheDownMode-> " + downloadMode + " streamBaseSame:" + streamBaseSame + " isRelease:" + isRelease + " startms:" + startLocMs + " endtms:" + finalEndMs + " downloadmode:" + downloadMode + " isPreload:" + isPreload);
                }
                // The speed keeper records the started range and mode against the current song.
                SecondCacheNetSpeedKeeper.getInstance().onStartBuffer(startLocMs, finalEndMs, downloadMode, this.currentMusic);
            } else {
                PlayerLogger.logPlayerEvent(tag, "not startPreCacheStreamDataSource_setCacheDownMode-> " + downloadMode + " streamBaseSame:" + streamBaseSame + " isRelease:" + isRelease + " startms:" + startLocMs + " endtms:" + finalEndMs + " downloadmode:" + downloadMode + " isReleasePtr:" + isReleasePtr);

                // Failure traces go out only when tracing is enabled, at most one per 1000 ms on
                // elapsedRealtime; the stamp changes only when a report is actually sent.
                if (SystemUtils.isTraceEnabled()) {
                    long current = SystemClock.elapsedRealtime();
                    if (current - lastFailMs < minIntervalMs) {
                        return;
                    }
                    lastFailMs = SystemClock.elapsedRealtime();
                    long curMs = callBack == null ? -1 : callBack.getCurrentPosition();
                    long bufferedMs = callBack == null ? -1 : callBack.getBufferedMs();
                    long currentCost = bufferStrategy.getCurrentCost();
                    RecentNetSpeedKeeper.RecentSpeedInfo recentSpeedInfo = RecentNetSpeedKeeper.getInstance().getRecentSpeedInfo();
                    long checkSpeed = SongQualityKeeper.getInstance().calculateCheckSpeed(recentSpeedInfo.avgRealSpeed, recentSpeedInfo.speedAvg, recentSpeedInfo.maxSpeed, recentSpeedInfo.cdnSpeedAvg);
                    FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.playBufferTrace);
                    task.setIvar1("startSegmentFailed");
                    task.setSvar1(String.valueOf(downloadMode));
                    task.setSvar2(String.valueOf(startCount));
                    task.setAbsSvar3(isReleasePtr ? "1" : "0");
                    task.setSvar4(streamBaseSame ? "1" : "0");
                    task.setIvar2(String.valueOf(talleRel.getFileDuration()));
                    task.setIvar3(String.valueOf(talleRel.getFileDurationMs()));
                    task.setIvar4(String.valueOf(startMs));
                    task.setIvar5(String.valueOf(finalEndMs));
                    task.setIvar6(String.valueOf(talleRel.getFileQuality()));
                    task.setIvar7(String.valueOf(talleRel.getFileAlias()));
                    task.setIvar8(String.valueOf(talleRel.getMixId()));
                    task.setIvar9(String.valueOf(curMs));
                    task.setIvar10(String.valueOf(bufferedMs));
                    task.setIvar11(String.valueOf(currentCost));
                    task.setIvar12(String.valueOf(checkSpeed));
                    EasyTraceReporter.reportDefault(task);
                }
            }
        }


    }

    /**
     * Called when the player frees a stream. It stores the handle as releasePtr, appends it to the
     * release list once, drops the oldest entry past 100, and sets currentStreamPtr to -1 if it
     * was the current handle. Example: releasing the current handle 5000 makes
     * isCurrentStreamPending true, so events stop being posted until a new handle is set.
     */
    public synchronized void onStreamRelease(long streamBase) {
        releasePtr = streamBase;
        synchronized (releasePtrList) {
            if (!releasePtrList.contains(streamBase)) {
                releasePtrList.addLast(streamBase);
            }
            if (releasePtrList.size() > 100) {
                releasePtrList.removeFirst();
            }
        }
        if (streamBase == this.currentStreamPtr) {
            this.currentStreamPtr = -1;
        }

        if (DebugLog.anyLogEnabled)
            PlayerLogger.logPlayerEvent(tag, "-----=====>onStreamRelease ptr:" + (streamBase) + " " + Arrays.toString(releasePtrList.toArray()));

    }

    /**
     * Sends an rcl_onStartPreCache trace only when tracing and report logging are both on. It
     * evaluates isPlayBufferEffectiveInner, which can latch fallback as a side effect.
     */
    public void logStartPreCache(boolean suc, String from) {
        if (SystemUtils.isTraceEnabled() && DebugLog.isReportLogEnabled()) {
            long curMs = callBack == null ? -1 : callBack.getCurrentPosition();
            long bufferedMs = callBack != null ? callBack.getBufferedMs() : -1;
            long currentCost = bufferStrategy.getCurrentCost();
            RecentNetSpeedKeeper.RecentSpeedInfo recentSpeedInfo = RecentNetSpeedKeeper.getInstance().getRecentSpeedInfo();
            long checkSpeed = SongQualityKeeper.getInstance().calculateCheckSpeed(recentSpeedInfo.avgRealSpeed, recentSpeedInfo.speedAvg, recentSpeedInfo.maxSpeed, recentSpeedInfo.cdnSpeedAvg);

            FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.playBufferTrace);
            KGTalleRel currentMedia = KGPlayerManager.getInstance().getCurrentMedia();
            task.setIvar1("rcl_onStartPreCache");
            task.setIvar2(from);
            task.setSvar1(String.valueOf(pageId));
            task.setSvar2(String.valueOf(suc));
            task.setAbsSvar3(isPlayBufferEffectiveInner("onStartPreCache") ? "1" : "0");
            task.setSvar4(String.valueOf(startCount));
            task.setIvar9(String.valueOf(curMs));
            task.setIvar10(String.valueOf(bufferedMs));
            task.setIvar11(String.valueOf(currentCost));
            task.setIvar12(String.valueOf(checkSpeed));
            if (currentMedia != null) {
                task.setGlobalCollectionId(String.valueOf(currentMedia.getMixId()));
                task.setKw(String.valueOf(currentMedia.getFileDurationMs()));
                task.setSty(String.valueOf(currentMedia.getFileDuration()));
                task.setSh(currentMedia.getFileAlias());
                task.setIvar6(String.valueOf(currentMedia.getFileQuality()));
            }
            EasyTraceReporter.reportDefault(task);

        }
    }

    /**
     * Runs on TaskExecutor after the main segment's pre-cache reports done. It reports state 1
     * with ext3 (the position the router passed) to the request's callback, then restarts an
     * unfinished preload, so the preload's download follows the main segment. Does nothing once
     * caching is no longer enabled.
     */
    public void handlePreCacheCompleted(IBufferingCallBack bufferingCallBack, long ext3) {
        if (!isCacheEnabled()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logPlayerEvent(tag, "handlePreCacheCompleted ext3" + ext3);
        }
        if (bufferingCallBack != null) {
            bufferingCallBack.onBufferState(1, null, ext3);
        }
        synchronized (preDecodeLock) {
            if (preDecodeTask != null && !preDecodeTask.loadDone) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent(tag, "re startPreDecodeTask preDecodeTask" + preDecodeTask);
                }
                startPreDecodeTask(preDecodeTask, false);
            }
        }
    }

    /**
     * Returns early when caching is hard-disabled or the current handle is not live. Otherwise, at
     * most once per 1000 ms, it queues a speed sample with position, buffered length and the last
     * known downloaded size, then posts message 8 if caching is enabled.
     */
    public void onPlayPositionUpdate() {
        if (isCacheDisabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        if (SystemClock.elapsedRealtime() - lastSendMs < minIntervalMs) {
            return;
        }
        lastSendMs = SystemClock.elapsedRealtime();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long currentPosition = callBack.getCurrentPosition();
                long bufferedMs = callBack.getBufferedMs();
                SecondCacheNetSpeedKeeper.BufferingSpeedInfoPoint lastPoint = SecondCacheNetSpeedKeeper.getInstance().getLastPoint();
                // Downloaded size falls back to 0 when the keeper has no point yet.
                long downloadedLength = lastPoint != null ? lastPoint.downloadedSize : 0L;
                SecondCacheNetSpeedKeeper.BufferingSpeedInfoPoint point = new SecondCacheNetSpeedKeeper.BufferingSpeedInfoPoint(0L, 0L, 0L,
                        currentPosition, bufferedMs, downloadedLength);
                SecondCacheNetSpeedKeeper.getInstance().addPoint(point);
            }
        });
        if (!isCacheEnabled()) {
            return;
        }
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 8, null));
    }


    /**
     * In the observe-only state, download progress becomes a speed point built from the piece
     * start, the total size and their difference, plus the current position and buffered length.
     * With caching enabled, the info is posted as message 16 instead, unless the stream is
     * pending.
     */
    public void onDownloadTaskUpdate(long mediaId, KGDownloadingInfo kgDownloadingInfo) {
        if (!isCacheEnabled()) {
            if (!isCacheDisabled()) {
                //这里需要传递当前已经缓存的时间范围 start，end
                long end = kgDownloadingInfo.getPieceStart();
                long start = kgDownloadingInfo.getTotalSize();
                long diffRange = kgDownloadingInfo.getPieceStart() - kgDownloadingInfo.getTotalSize();
                SecondCacheNetSpeedKeeper.BufferingSpeedInfoPoint point = new SecondCacheNetSpeedKeeper.BufferingSpeedInfoPoint(diffRange, start, end,
                        callBack.getCurrentPosition(), callBack.getBufferedMs(), kgDownloadingInfo.getDownloadedSize());

                SecondCacheNetSpeedKeeper.getInstance().addPoint(point);

            }
            return;
        }

        if (isCurrentStreamPending()) return;
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 16, kgDownloadingInfo));
    }

    /**
     * True when there is no cache stream or its handle differs from currentStreamPtr, e.g. a
     * stream handle of 5000 while currentStreamPtr is -1 after a release. Most event forwarders
     * return early on true, so messages flow only while the built stream is the one the player
     * holds.
     */
    private boolean isCurrentStreamPending() {
        StreamUrlInfo stream = currentCacheStream;
        return stream == null || stream.getFileSize() != currentStreamPtr;
    }

    /**
     * Needs both the config gate and an open strategy. The failure handling runs before the
     * pending check, so a failed or stopped download of the current file still rebuilds the buffer
     * after the handle has moved. Message 17 carries the result code in arg1.
     */
    public void onDownloadStateChanged(long mediaId, final KGDownloadingInfo kgDownloadingInfo, @IntRange(from = 0) int downloadResultCode, KGFile file) {
        if (!isCacheEnabled()) {
            return;
        }
        if(!isStrategyOpen()){
            return;
        }
        onBufferCacheStateChanged(kgDownloadingInfo, downloadResultCode, file);
        if (isCurrentStreamPending()) return;
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 17, (int) downloadResultCode, 0, kgDownloadingInfo));
    }


    /**
     * Records secondCache before any check so later BI reports see it, counts it into the stall
     * history when above 1, reports BI unless hard-disabled, and posts message 19 when caching is
     * enabled and the stream is live. Example: secondCache 3 increments slot 6 and posts message
     * 19 with arg1 = 3; secondCache 1 does neither.
     */
    public void onBufferNotEnoughPause(KGTalleRel talleRel, int secondCache, boolean pauseCase, boolean releaseStreamExist, long bufferingMs) {
        this.secondCache = secondCache;
        if (talleRel == null) {
            return;
        }
        if (secondCache > 1) {
            saveSecondCount();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(tag, "onBufferNotEnoughPause：%s, mSecondCache:%s", talleRel.getSongDisplayName(), secondCache);
        }

        if (isCacheDisabled()) {
            return;
        }

        List<Pair<Long, Long>> tmp = new ArrayList<>(cacheRangeList);
        SecondCacheNetSpeedKeeper.getInstance().onSendCacheBI(talleRel, secondCache, mainActivityShow, pageId, pauseCase, releaseStreamExist, bufferingMs);
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        if (secondCache > 1) {
            this.getHandler().sendMessage(Message.obtain(this.getHandler(), 19, (int) secondCache, 0, talleRel));
        }
    }

    /**
     * On a FAILED or STOP download whose file key matches currentMusic, re-runs usedCacheStrategy
     * for that song with the stored range and hands the result, possibly null, to
     * callBack.onCacheStateChanged, then reports the event. Skipped entirely after onMusicStop
     * until a new stream is built.
     */
    private void onBufferCacheStateChanged(KGDownloadingInfo kgDownloadingInfo, @IntRange(from = 0) int downloadResultCode, KGFile file) {
        if(kgDownloadingInfo==null){
            return;
        }
        if (isMusicStop) {
            if (file != null) {
                DebugLog.logInfoWithStack(tag, "isMusicStop onBufferCacheStateChanged " + kgDownloadingInfo.getDownloadState2().name() + ":" + file.getMusicName() + " error:" + downloadResultCode + "  info.getMusicHash():" + kgDownloadingInfo.getMusicHash() + " kgfile.musichash:" + file.getMusicHashLowerCase() + " current FileHash:" + currentMusic.getFileAlias());
            }
            return;
        }
        if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED || kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
            if (file != null) {
                DebugLog.logInfoWithStack(tag, "onBufferCacheStateChanged " + kgDownloadingInfo.getDownloadState2().name() + ":" + file.getMusicName() + " error:" + downloadResultCode + "  info.getMusicHash():" + kgDownloadingInfo.getMusicHash() + " kgfile.musichash:" + file.getMusicHashLowerCase() + " current FileHash:" + currentMusic.getFileAlias());
            }
            if (TextUtils.equals(kgDownloadingInfo.getFileKey(), currentMusic.getFileKey())) {
                StreamUrlInfo stream = usedCacheStrategy(currentMusic, null, lastEndMs, lastFinalEndMs);
                ICacheManagerCallBack iCacheManagerCallBack = callBack;
                if (iCacheManagerCallBack != null) {
                    iCacheManagerCallBack.onCacheStateChanged(stream);
                } else {
                    DebugLog.logErrorPair(tag, "onDownloadTaskStateChanged iCacheManagerCallBack == null!");
                }
                FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.playBufferTrace);
                task.setIvar1("downjob_stop_when_buffer");
                task.setIvar2(String.valueOf(kgDownloadingInfo.getDownloadState2().name()));
                task.setIvar3(String.valueOf(kgDownloadingInfo.getDownloadedSize()));
                task.setIvar4(String.valueOf(kgDownloadingInfo.getPieceEnd()));
                task.setIvar5(String.valueOf(bufferStrategy.isStrategyOpen()));
                task.setIvar6(String.valueOf(CacheStrategyManager2.usedStrategyName));
                task.setIvar7(String.valueOf(currentMusic.getMixId()));
                task.setIvar8(String.valueOf(currentMusic.getSongDisplayName()));
                EasyTraceReporter.reportDefault(task);
            }

        }
    }

    /**
     * Looks up download tasks for the file id and joins their state names with commas. Only when
     * isBiPick() is true does a DOWNLOADING or SUCCEEDED task set the flag and capture the
     * downloaded size and piece end, with the last task in the list winning. A report is sent
     * whenever the flag stays false, which includes every call while isBiPick() is false, with the
     * sizes left at -1.
     */
    private void checkFileDownloading(KGFile file) {
        List<KGDownloadingInfo> downloadingInfoList = FileManager.getInstance().getDownloadingByIds(new long[]{file.getFileId()});
        if (downloadingInfoList != null && !downloadingInfoList.isEmpty()) {
            boolean isP2PDownloading = false;
            StringBuilder downloadStateBuilder = new StringBuilder();
            long piceStart = -1;
            long downloadPiceEnd = -1;
            for (KGDownloadingInfo kgDownloadingInfo : downloadingInfoList) {
               downloadStateBuilder.append(kgDownloadingInfo.getDownloadState2().name()).append(",");

                DebugLog.logErrorPair(tag, "checkFileDowning-> name:" + file.getMusicName() + " fileId+" + file.getFileId() + " downloading:" + kgDownloadingInfo);
                if (HourCacheConfigHelper.getInstance().isBiPick()) {
                    if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                        isP2PDownloading = true;
                    }
                    piceStart = kgDownloadingInfo.getDownloadedSize();
                    downloadPiceEnd = kgDownloadingInfo.getPieceEnd();
                }

            }
            // Drops the comma after the last state name.
            if (downloadStateBuilder.length() > 0) {
                downloadStateBuilder.deleteCharAt(downloadStateBuilder.length() - 1);
            }
            if (!isP2PDownloading) {
                FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.playBufferTrace);
                task.setIvar1("downjob_stop_when_checkFileDowning");
                task.setIvar2(downloadStateBuilder.toString());
                task.setIvar3(String.valueOf(piceStart));
                task.setIvar4(String.valueOf(downloadPiceEnd));
                task.setIvar5(String.valueOf(bufferStrategy.isStrategyOpen()));
                task.setIvar6(String.valueOf(CacheStrategyManager2.usedStrategyName));
                task.setIvar7(String.valueOf(file.getMixId()));
                task.setIvar8(String.valueOf(file.getMusicName()));
                EasyTraceReporter.reportDefault(task);
            }

        } else {
            DebugLog.logErrorPair(tag, "checkFileDowning-> name:" + file.getMusicName() + " fileId+" + file.getFileId() + " not downloading");

        }


    }


    /**
     * Posts message 9 with the media id and state info as a Pair, when caching is enabled and the
     * stream is live.
     */
    public void onDownloadStateInfo(long mediaId, DownloadStateInfo stateInfo) {
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;

        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 9, new Pair(mediaId, stateInfo)));
    }

    /**
     * Releases the strategy and unregisters the receiver; the receiver object stays in its field,
     * so a later registerReceiver reuses it.
     */
    public void onRelease() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "onRelease: ");
        }
        bufferStrategy.release();
        unregisterReceiver();
    }

    /**
     * When the finished song's stream was live, the ranges are copied here and reported on
     * TaskExecutor, which then clears the shared list. The copy gives the background report a
     * private list to iterate rather than the shared one. Message 7 follows if caching is enabled
     * and the stream is still live.
     */
    public void onMusicCompleted(KGTalleRel talleRel) {
        if (isCacheDisabled()) {
            return;
        }
        StreamUrlInfo stream = currentCacheStream;
        if (stream != null && stream.getFileSize() == currentStreamPtr) {
            final ArrayList<Pair<Long, Long>> tmp = new ArrayList<>(cacheRangeList);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    logBufferRanges("PlayBufferPoint", currentMusic, tmp);
                    SecondCacheNetSpeedKeeper.getInstance().onSendCacheBIFromNext(currentMusic, secondCache, mainActivityShow, pageId);
                    cacheRangeList.clear();
                    lastCacheMs = 0;
                }
            });
        }
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 7, (Object) talleRel));
    }

    /**
     * Formats the pairs as nested brackets, e.g. (0,5000) and (9000,12000) become
     * "[[0,5000],[9000,12000]]" and an empty list gives "[]". Sent only when the speed keeper's
     * isPickedForBi() is true and a song is known.
     */
    private void logBufferRanges(String page, KGTalleRel currentMusic, ArrayList<Pair<Long, Long>> pairs) {
        if(!RecentNetSpeedKeeper.getInstance().isPickedForBi()){
            return;
        }
        if (currentMusic == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Pair<Long, Long> pair : pairs) {
            sb.append("[").append(pair.first).append(",").append(pair.second).append("],");
        }
        // Removes the comma after the last pair.
        if (pairs.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        RecentNetSpeedKeeper.getInstance().reportSpeedInfo(page, sb.toString());

    }

    public void onPlayerStateChanged(int nPreStatus) {
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        // Message 5 carries the previous player status in arg1.
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 5, nPreStatus, 0));
    }

    public void onPlayModeChanged(int mode, KGTalleRel talleRel) {
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        // The strategy hears about the seek synchronously, before message 4 with the mode is
        // queued, so its state is already updated when the message is handled.
        bufferStrategy.notifyMusicSeek(mode, talleRel);
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 4, mode, 0));
    }


    public void onMusicStart(KGTalleRel talleRel) {
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        // Message 1 carries the song that started.
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 1, (Object) talleRel));
    }

    public void onMusicLoaded(KGTalleRel talleRel) {
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        // Message 6 carries the song that finished loading.
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 6, (Object) talleRel));
    }

    /**
     * Sets isMusicStop first, even when caching is off, so later download failures stop rebuilding
     * buffers. In the observe-only state it reports completion of the last range to the speed
     * keeper. With caching on it cancels downloads with the EMA_QUEUE_TYPE_ prefix, sets the cache
     * download mode to 0, and clears queued strategy messages before posting message 3, so the
     * stop message itself survives; no pending-stream check applies here.
     */
    public void onMusicStop(KGTalleRel talleRel) {
        this.isMusicStop = true;
        if (!isCacheEnabled()) {
            if (!isCacheDisabled()) {
                SecondCacheNetSpeedKeeper.getInstance().onBufferCompleted(1, null, -1, lastEndMs, lastFinalEndMs, talleRel);
            }
            return;
        }
        FileManager.getInstance().cancelTask3("EMA_QUEUE_TYPE_");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "onMusicStop: stopVirtualQueue FILE_QUEUE_TYPE:" + "EMA_QUEUE_TYPE_");
        }
        if (mediaUtils != null) {
            DebugLog.logDebugPair(tag, "onMusicStop: setCacheDownMode to 0");
            mediaUtils.setCacheDownMode(0);
        }
        bufferStrategy.clearMessages();
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 3, (Object) talleRel));
        bufferStrategy.checkStrategyChange();
    }


    public void onPlayError(KGTalleRel talleRel, PlayErrorInfo errorInfo) {
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;
        // Message 20 carries the song and error info as a Pair.
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 20, new Pair(talleRel, errorInfo)));
    }


    /**
     * The player's prepared stream pointer becomes currentStreamPtr, which makes a cache stream
     * with that handle live; a null stream changes nothing.
     */
    public void onPrepared(PlayStream mediaStream) {
        if (mediaStream != null) {
            long ptr = mediaStream.getStreamPtr();
            PlayerLogger.logPlayerEvent(tag, "onPrepared : " + ptr);
            setCurrentStreamPtr(ptr);
        }
    }

    public void onPlayStop() {
        if (!isCacheEnabled()) {
            return;
        }
        if (isCurrentStreamPending()) return;

        // Message 2 has no payload.
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 2));

    }

    /**
     * Stops the main pre-cache only if the completed stream is the current cache stream by
     * reference; completion of an older stream is ignored.
     */
    private void stopPreCacheDataSource(StreamUrlInfo streamBase) {
        DebugLog.logErrorPair(tag, "trace_0919 stopPreCacheDataSource " + streamBase + " current=> " + currentCacheStream);

        if (streamBase != currentCacheStream) return;
        if (mediaUtils == null) {
            mediaUtils = new MediaUtils();
        }
        mediaUtils.stopPreCacheDataSource();
    }


    /**
     * Sets the current handle and removes every occurrence of it from the release list, so a
     * handle reused after a release can be started again; -1 skips the cleanup. onStreamRelease
     * keeps the list free of duplicates, so count is 0 or 1.
     */
    public void setCurrentStreamPtr(long stream) {

        this.currentStreamPtr = stream;
        boolean isOnReleasePtr = false;
        int count = 0;
        if (stream != -1) {
            synchronized (releasePtrList) {
                while (releasePtrList.contains(stream)) {
                    isOnReleasePtr = releasePtrList.remove(Long.valueOf(stream));
                    count++;
                }
            }
        }
        PlayerLogger.logPlayerEvent(tag, "----------------------> setCurrentStreamPtr:" + stream + " isOnReleasePtr:" + isOnReleasePtr + " count:" + count);

    }

    /**
     * Runs on a background thread despite the method name, per ThreadMode.BACKGROUND. A config
     * update re-reads the close switch at once, while pickResult, strategyDisabled and
     * maxSecondCount stay as cached.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(ConfigUpdatedEvent event) {
        DebugLog.logErrorPair(tag, "UpdateConfigEvent->fetchRealTimeCloseConfig");
        refreshConfig();
    }


    /**
     * Implemented by the player side: supplies queue index, position and buffered length, and
     * receives strategy changes and rebuilt streams.
     */
    public interface ICacheManagerCallBack {
        int getQueueIndex();

        void onStrategyChanged(boolean b, long i);

        long getBufferedMs();

        void onCacheStateChanged(StreamUrlInfo stream);

        long getCurrentPosition();
    }

    public void resetStrategy() {
        // Re-reads the strategy's config; usedCacheStrategy and preloadMusic call it before
        // checking isStrategyOpen.
        bufferStrategy.refreshStrategyConfig();
    }

    public boolean isStrategyOpen() {
        return bufferStrategy.isStrategyOpen();
    }


    /**
     * Unregisters only if a receiver was created; the field is not cleared.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            BroadcastUtils.unregisterReceiver(receiver);
        }
    }

    /**
     * Registers a local receiver only when caching is enabled. It tracks the visible page id and
     * whether the main activity is shown, and forwards both to the strategy as message 18 after
     * either broadcast.
     */
    public void registerReceiver() {
        if (!isCacheEnabled()) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.fragment_page_change");
        intentFilter.addAction("com.zaltatro.android.action.main_activity_visible_change");
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.zaltatro.android.action.fragment_page_change".equals(intent.getAction())) {
                        int pageIdExtra = intent.getIntExtra("page_id", 528178838);
                        DebugLog.logDebugPair(tag, "onReceive pageId of fragment is: " + pageIdExtra);
                        // A missing page_id extra yields the default, which equals pageId's
                        // starting value and is ignored; otherwise pageId changes only when the
                        // value differs.
                        if (pageIdExtra != 528178838 && pageIdExtra != pageId) {
                            pageId = pageIdExtra;
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(tag, "checked pageId of current fragment is: " + pageId);

                        }
                    } else if ("com.zaltatro.android.action.main_activity_visible_change".equals(intent.getAction())) {
                        mainActivityShow = intent.getIntExtra("main_activity_show", 1);
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair(tag, "checked isMainActivityShowed: " + mainActivityShow);
                    }
                    // Sent after either action, even when neither value changed.
                    sendBufferMessage(mainActivityShow, pageId);
                }
            };
        }
        BroadcastUtils.registerLocalReceiver(receiver, intentFilter);
    }

    public boolean isPlayBufferEffective(String from) {
        boolean effective = isPlayBufferEffectiveInner(from);
        PlayerLogger.logPlayerEvent(tag, "isPlayBufferEffective : " + effective + "  :" + from);
        return effective;
    }

    /**
     * Effective means: caching enabled, no other audio active, a cache stream exists and its
     * handle is current, and fallback has not latched. The last check calls isFallBack, which can
     * latch fallback and send a report as a side effect.
     */
    private boolean isPlayBufferEffectiveInner(String from) {
        if (!isCacheEnabled()) {
            return false;
        }
        if (!isAudioAvailable()) {
            return false;
        }
        StreamUrlInfo stream = currentCacheStream;
        if (stream == null) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent(tag, "isPlayBufferEffectiveInner stream is null return1 false,from:" + from);
            }
            return false;
        }
        if (stream.getFileSize() == currentStreamPtr) {

            return !isFallBack(from);
        }

        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logPlayerEvent(tag, "isPlayBufferEffectiveInner StreamPtr is not the same return false，from:" + from);
        }
        return false;
    }

    private void sendBufferMessage(int mainActivityShow, int pageId) {
        if (!isCacheEnabled()) return;
        // arg1 carries mainActivityShow and arg2 carries pageId.
        this.getHandler().sendMessage(Message.obtain(this.getHandler(), 18, mainActivityShow, pageId));
    }

    /**
     * Sums the seven-slot stall history and compares it with getMaxSecondCount (default 3); at or
     * above the limit, fallback latches for the instance's lifetime. Example: [0,1,0,0,1,0,1] sums
     * to 3, meets 3 and latches, while [0,0,0,0,1,0,1] sums to 2 and does not. Each true result
     * sends a BI report when isBiPick() is true.
     */
    public boolean isFallBack(String from) {
        boolean isFallback = false;
        if (!fallBackTriggered) {
            secondCountSum = sumSecondCount(secondCountAry);

            fallbackCount = getMaxSecondCount();
            isFallback = secondCountSum >= fallbackCount;
        } else {
            isFallback = true;
        }

        if (isFallback) {
            fallBackTriggered = true;
            if (HourCacheConfigHelper.getInstance().isBiPick()) {
                FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.playBufferTrace);
                task.setIvar1("play_buffer_cache_fall_back");
                task.setIvar2(String.valueOf(pageId));
                task.setIvar3(String.valueOf(secondCountSum));
                task.setIvar4(String.valueOf(fallbackCount));
                task.setIvar5(String.valueOf(mainActivityShow));
                task.setIvar6(String.valueOf(secondCache));
                task.setIvar7(String.valueOf(CacheStrategyManager2.usedStrategyName));
                task.setIvar8(String.valueOf(Arrays.toString(secondCountAry)));
                EasyTraceReporter.reportDefault(task);
            }
        }
        if (DebugLog.anyLogEnabled)
            PlayerLogger.logPlayerEvent(tag, "isFallBack:" + isFallback + " historySecondCount:" + maxSecondCount + " fallbackCount:" + (fallbackCount) + " secondCountAry:" + Arrays.toString(secondCountAry));
        return isFallback;
    }

    /**
     * Builds a stream for a song ahead of its playback and pre-caches a 20 s window from startMs
     * on preloadMediaUtils. Requires the config gate, an open strategy after its config is
     * refreshed, and a non-null song. Example: startMs 30000 gives endMs = 30000 + 10 * 2 * 1000 =
     * 50000.
     */
    public StreamUrlInfo preloadMusic(String queueIndex, KGTalleRel talleRel, String from, long startMs) {
        if (!isCacheEnabled()) {
            return null;
        }
        resetStrategy();
        if (!bufferStrategy.isStrategyOpen()) {
            return null;
        }

        if (talleRel == null) {
            return null;
        }

        StreamUrlInfo cacheMusicPlayBuffer = createCacheMusicPlayBuffer(queueIndex, false, talleRel, from);
        if (DebugLog.anyLogEnabled && DebugLog.flag8Enabled) {
            KGPlayerManager.getInstance().showMessage("createCacheMusicPlayBuffer name:" + talleRel.getSongDisplayName() + " from: " + from + " res:" + (cacheMusicPlayBuffer != null) + " cacheMusicPlayBuffer: " + (cacheMusicPlayBuffer != null ? cacheMusicPlayBuffer.getFileSize() : "null"));
        }
        if (cacheMusicPlayBuffer == null) return null;
        long endMs = startMs + (10L * 2 * 1000);

        if (preloadMediaUtils == null) {
            preloadMediaUtils = new MediaUtils();
        }

        long streamBase = cacheMusicPlayBuffer.getFileSize();
        // The listener is replaced before the duplicate check, so a repeated request for the same
        // handle still installs a listener bound to the new window.
        preloadMediaUtils.setOnPreCacheEventListener(this, new PreCacheListener(this, startMs, endMs, 0, streamBase, talleRel));
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logPlayerEvent(tag, "Preload-预解码流缓冲区："
                    + " :" + talleRel.getSongDisplayName() + " mixid:" + talleRel.getMixId() + ", 片段预缓存 startms:" + startMs + " endtms:" + endMs + " downloadMode:0 stream: " + streamBase);
        }
        PreDecodeTask preDecodeTaskTmp = new PreDecodeTask();
        preDecodeTaskTmp.streamBase = streamBase;
        preDecodeTaskTmp.startMs = startMs;
        preDecodeTaskTmp.finalEndMs = endMs;
        preDecodeTaskTmp.downloadMode = 0;
        preDecodeTaskTmp.talleRel = talleRel;
        PreDecodeTask currentTask = preDecodeTask;
        // Same handle as the current task: the running preload is kept and not restarted.
        if (currentTask != null && streamBase == currentTask.streamBase) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent(tag, "streamBase == this.preDecodeTask.streamBase) :" + talleRel.getSongDisplayName() + " mixid:" + talleRel.getMixId() + ", 片段预缓存 startms:" + startMs + " endtms:" + endMs + " downloadMode:0 stream: " + streamBase);
            }
            return cacheMusicPlayBuffer;
        }
        // Swapped under preDecodeLock, matching the readers in isMusicPreLoaded,
        // createCacheMusicPlayBuffer and handlePreCacheCompleted; the task then starts with a
        // delayed restart of the current buffer.
        synchronized (preDecodeLock) {
            this.preDecodeTask = preDecodeTaskTmp;
        }
        startPreDecodeTask(preDecodeTaskTmp, true);
        return cacheMusicPlayBuffer;

    }

    /**
     * Null gives 0; e.g. [1,0,2] gives 3.
     */
    public int sumSecondCount(int[] intAry) {
        if (intAry == null) {
            return 0;
        }
        int sum = 0;
        for (int k : intAry) {
            sum += k;
        }
        return sum;
    }


    /**
     * Last page id from the page-change broadcast; it starts at the same value the receiver uses
     * as its default for a missing extra.
     */
    public int pageId = 528178838;
    /**
     * Stays 1 until a visibility broadcast says otherwise; 1 is also the default for a missing
     * extra.
     */
    public int mainActivityShow = 1;


    /**
     * Preload listener: a completion calls onPreDecodeBufferFinished with this preload's song and
     * window. PreCacheEventRouter passes result 0 on every completion, so result == 0 holds for
     * events arriving through it. The manager is held weakly, and a cleared reference turns each
     * callback into a no-op.
     */
    private static class PreCacheListener extends PreCacheEventRouter {
        private WeakReference<PlayBufferCacheManager> managerRef;

        public PreCacheListener(PlayBufferCacheManager manager, long startMs, long finalEndMs, int downloadMode, long streamBase, KGTalleRel talleRel) {
            super();
            managerRef = new WeakReference<>(manager);
            this.startMs = startMs;
            this.finalEndMs = finalEndMs;
            this.downloadMode = downloadMode;
            this.streamBase = streamBase;
            this.talleRel = talleRel;
        }

        /**
         * Request values captured per preload, since the listener outlives the call that built it.
         */
        long streamBase;
        KGTalleRel talleRel;
        long startMs;
        long finalEndMs;
        int downloadMode;

        @Override
        public void onCacheCompleted(long duration, long offset, long mStreamPtr, int result) {
            PlayBufferCacheManager manager = managerRef.get();
            if (manager != null) {
                manager.onPreDecodeBufferFinished(talleRel, startMs, finalEndMs, result == 0);
            }
        }

        @Override
        public void onCacheProgress(long duration, long offset, long mStreamPtr, long ext3) {
        }

        @Override
        public void onCacheCreate(long streamPtr) {
        }

        @Override
        public void onCacheError(int i) {

        }

        @Override
        public void onCacheWarning(int i) {

        }
    }

    /**
     * Main-segment listener: completion moves to TaskExecutor, where handlePreCacheCompleted
     * reports to this request's bufferingCallBack with the router's position as ext3. The manager
     * is held weakly, and a cleared reference ends the callback early.
     */
    private static class CallbackPreCacheListener extends PreCacheEventRouter {
        private WeakReference<PlayBufferCacheManager> managerRef;

        public CallbackPreCacheListener(PlayBufferCacheManager manager, boolean keepFloatBuffer, long startMs, long finalEndMs, int downloadMode, long streamBase, final KGTalleRel talleRel, final IBufferingCallBack bufferingCallBack) {
            super();
            managerRef = new WeakReference<>(manager);
            this.keepFloatBuffer = keepFloatBuffer;
            this.startMs = startMs;
            this.finalEndMs = finalEndMs;
            this.downloadMode = downloadMode;
            this.streamBase = streamBase;
            this.talleRel = talleRel;
            this.bufferingCallBack = bufferingCallBack;
        }

        long streamBase;

        IBufferingCallBack bufferingCallBack;
        KGTalleRel talleRel;
        long startMs;
        long finalEndMs;
        int downloadMode;
        boolean keepFloatBuffer;

        @Override
        public void onCacheCompleted(final long duration, long offset, long mStreamPtr, int result) {
            final PlayBufferCacheManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            // The manager reference resolved above is captured by the runnable, so the handling
            // runs on TaskExecutor rather than on the thread that delivered the event.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    manager.handlePreCacheCompleted(bufferingCallBack, duration);
                }
            });

        }

        @Override
        public void onCacheProgress(long duration, long offset, long mStreamPtr, long ext3) {
        }

        @Override
        public void onCacheCreate(long ext1) {
        }

        @Override
        public void onCacheError(int i) {

        }

        @Override
        public void onCacheWarning(int i) {

        }
    }

    /**
     * Splits the player's pre-cache events into the callbacks the listeners above take: events 1
     * and 2 (done) -> onCacheCompleted(position, 0, 0, 0), 4 (interrupted) -> onCacheError(error
     * code), 0 -> onCacheCreate(cache id), any other -> onCacheProgress(position, 0, 0, event).
     */
    private abstract static class PreCacheEventRouter implements MediaUtils.OnPreCacheEventListener {
        @Override
        public void OnPreCacheEvent(MediaUtils sender, Object source, int cacheId, int event, int errorCode, long pos) {
            if (event == 1 || event == 2) {
                onCacheCompleted(pos, 0, 0, 0);
            } else if (event == 4) {
                onCacheError(errorCode);
            } else if (event == 0) {
                onCacheCreate(cacheId);
            } else {
                onCacheProgress(pos, 0, 0, event);
            }
        }

        public abstract void onCacheCompleted(long duration, long offset, long mStreamPtr, int result);

        public abstract void onCacheProgress(long duration, long offset, long mStreamPtr, long ext3);

        public abstract void onCacheCreate(long streamPtr);

        public abstract void onCacheError(int i);

        public abstract void onCacheWarning(int i);
    }

}
