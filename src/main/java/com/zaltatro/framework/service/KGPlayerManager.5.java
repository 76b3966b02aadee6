package com.zaltatro.framework.service;

import app.stats.EasyTraceReporter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.android.recommend.songrec.SongRecManager;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.filemanager.protocol.SongUrlInfoBase;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.utils.AutoDownloadUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.netmusic.radio.protocol.RadioReportProtocol;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.tallerel.KeyFormatter;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.audio.precache.NetPlayCacheManager;
import app.color.PlayQueueRecoverHelper;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.braleren.FastClickUtils;
import app.norritia.NorriTiaOperation;
import keepalive.KeepAliveHelper;
import app.zalrovex.ZalroVexLibManager;
import app.valrovel.ValroVelOperation;

/**
 * Singleton playback manager for KGTalleRel queues. Nearly every method first asks SwordProxy;
 * when the proxy reports the call as supported, the method returns at once (with the proxy's
 * result where it has one) and its own body never runs.
 */
public class KGPlayerManager extends com.zaltatro.common.player.manager.QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    public static KGPlayerManager instance;
    public static long lastFileId;
    private boolean autoPlayPending;
    private volatile long lastLoadTime;
    private String currentPlayUrl;
    private volatile long lastBufferTime;
    private volatile String mLocalPath;
    private String currentPath;
    private boolean autoStartFlag;
    private long lastAutoPlayTime;
    private boolean foregroundChecked;
    private long currentMixId;
    public int bufferCount;
    private boolean isReloading;
    private long lastReloadId;
    private volatile IntPair cachedState;
    public int retryCount;
    private volatile boolean errorSwitchPending;
    protected boolean fadeEnabled;
    private boolean autoPlay = true;
    private String mHash = "";
    private String currentSessionId = "";
    private Lock queueLock = new ReentrantLock();
    private volatile float volumeFactor = 1.0f;
    public volatile boolean isDataPending = false;
    String lastErrorMessage = "";
    public final int stateIdle;
    public final int statePreparing;
    public final int statePrepared;
    public final int statePlaying;
    public final int statePaused;
    public final int stateStopped;
    public final int stateError;
    private boolean hasForceMade;
    private boolean reportedNoForeground;
    private Timer progressTimer;
    private int lastChannelId;
    private int lastChannelIndex;
    private int lastReportMode;
    private String lastReportHash;
    private Context context;
    public InstructionScheduler workScheduler;
    private final BackgroundWorkScheduler backgroundScheduler;

    /**
     * Immutable (type, quality) pair. Read through the static getters so callers need not touch
     * the private fields.
     */
    private static class IntPair {
        private int first, second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        static int getSecond(IntPair pair) {
            return pair.second;
        }

        static int getFirst(IntPair pair) {
            return pair.first;
        }
    }

    /**
     * Party and speed-listen modes save nothing. Otherwise music prefs are always saved. A full
     * save also writes the queue, the current channel when auto-mix is on, the novel channel only
     * when the network is available, and the song-rec entity.
     */
    private void saveQueue(boolean full) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(full, this, 343172182423076L).isSupported) {
            return;
        }
        if (!isPartyMode() && !isSpeedListenMode()) {
            if (RunnerManager.isActive()) {
                // An active runner session is recovered before the queue is saved.
                PlayQueueRecoverHelper.getInstance().recoverPlay(this);
            }
            saveMusicPrefs(true);
            if (full) {
                PlayConfigUtil cu = PlayConfigUtil.instance;
                if (cu.isOptPlayQueue()) {
                    DraneRaQueueManager.instance.saveQueueOptimized();
                } else {
                    DraneRaQueueManager.instance.saveQueueToFile();
                }
                if (SeamlessModeUtil.isDraneRaEnabled()) {
                    NorriTiaOperation.getInstance().saveCurrentChannel();
                }
                if (isNetworkAvailable()) {
                    ValroVelOperation.getInstance().saveCurChannel();
                }
                SongRecManager.instance.saveCurrentEntity();
            }
            if (isNetworkAvailable()) {
                PlayerLogger.logSimple("KGPlayerManager", "musicQueue saveQueue end:isFullSave:" + full + "|" + getQueueSize());
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoAndFile("KGPlayerManager", "musicQueue saveQueue-->over");
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("KGPlayerManager", "saveQueue: party mode return ");
            }
        }
    }

    private void reportLowPower(String warnCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(warnCode, this, 343605974126625L).isSupported) {
            return;
        }
        // Marks data as pending before the low-power trace is sent.
        this.isDataPending = true;
        EasyTraceReporter.reportDefault(new FunctionTraceTask(
                AppState.getContext(), FunctionPart1.PLAYER_LOW_POWER)
                .setSvar1("lowPower")
                .setSvar2(warnCode));
    }

    private boolean isSameRequest(int type, int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, quality, this, 344482147467813L);
            if (result.isSupported) return ((Boolean) result.result).booleanValue();
        }

        // Read the volatile field once so the null check and both comparisons see the same
        // snapshot even if cachedState is swapped meanwhile.
        IntPair prev = this.cachedState;
        // Only quality 5 can ever match. Cached (2, 5) and a call with (2, 5) gives true; cached
        // (2, 3) and a call with (2, 3) still gives false.
        return (quality == 5) && (prev != null)
                && (type == IntPair.getFirst(prev))
                && (quality == IntPair.getSecond(prev));
    }

    /**
     * Same as loadWrapper with preload always false.
     */
    private void loadWrapperDefault(KGTalleRel wrapper, boolean playWhenReady, long seekPos, long maxRetries, boolean immediate) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(wrapper, playWhenReady, seekPos, maxRetries, immediate, this, 343545844583459L).isSupported) {
            return;
        }
        loadWrapper(wrapper, playWhenReady, seekPos, maxRetries, immediate, false);
    }

    static void setLastLoadTime(KGPlayerManager manager, long time) {
        manager.lastLoadTime = time;
    }

    public static KGPlayerManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(null, 342987498826785L);
            if (sp.isSupported) {
                return (KGPlayerManager) sp.result;
            }
        }

        // Lazily creates the singleton under the class lock. The second null check stops two
        // racing callers from each building an instance.
        if (instance == null) {
            synchronized (KGPlayerManager.class) {
                if (instance == null) {
                    instance = new KGPlayerManager();
                }
            }
        }

        // In a gray channel build, a call from a non-master process is only reported; the instance
        // is still returned.
        boolean graySingleProcess = SystemUtils.isGrayChannel() && !AppState.isMasterProcess();
        if (graySingleProcess) {
            if (DebugLog.getNetworkLogEnabled()) {
                PlayerLogger.logAuto("KGPlayerManager", "getInstance 错误的进程调用");
            }
            // The NullPointerException is created only to capture the caller's stack trace for the
            // report and is never thrown.
            ERM.getInstance().reportException(11725025, 110,
                    SystemUtils.getChannelId2(AppState.getContext()) + ", " + Log.getStackTraceString(new NullPointerException()));
        }

        return instance;
    }

    private boolean isWrapperDownloaded(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 343584499289636L);
            if (result.isSupported) return ((Boolean) result.result).booleanValue();
        }

        return wrapper != null && wrapper.getMusic() != null && wrapper.getMusic().isFileDownloaded();
    }

    /**
     * Loading is asynchronous. A valid wrapper is handed to the background scheduler as
     * instruction 4, and nothing plays on the caller's thread.
     */
    private void loadWrapper(KGTalleRel wrapper, boolean playWhenReady, long seekPos, long maxRetries, boolean immediate, boolean preload) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(wrapper, playWhenReady, seekPos, maxRetries, immediate, preload, this, 343550139550756L).isSupported) {
            return;
        }

        // A null wrapper clears the refined hash, reports an event and loads nothing.
        if (wrapper == null) {
            clearRefinedHash("load_null");
            ERM.getInstance().reportEvent(11600063, 3451);
            return;
        }

        // An invalid wrapper is never queued. The refined hash is dropped only if it belongs to
        // the current mix id, and any pending auto-play is cancelled.
        if (isPlayInvalid(wrapper)) {
            if (wrapper.getMixId() == currentMixId) {
                clearRefinedHash("load_invalid");
            }
            autoPlayPending = false;
        } else {
            // The refined hash survives only for the same mix id at standard quality. A new song
            // or any other quality clears it.
            if (wrapper.getMixId() != currentMixId || wrapper.getFileQuality() != AudioQuality.QUALITY_STANDARD.getType()) {
                clearRefinedHash("song_or_quality_changed");
            }
            // Any not-yet-handled load is removed first, so only the latest request stays pending
            // and earlier ones are dropped.
            backgroundScheduler.removeInstructions(4);
            // Argument order that the handler of instruction 4 reads: wrapper, playWhenReady,
            // seekPos, immediate, preload. maxRetries is not passed on.
            WorkInstruction wi = WorkInstruction.obtain(backgroundScheduler, 4, new Object[]{wrapper, playWhenReady, seekPos, immediate, preload});
            wi.send();
        }
    }

    /**
     * Rebuilds the wrapper's file for the media that is already prepared. Returns false when the
     * wrapper is not that media or IoT is active. Otherwise returns true, even when the database
     * lookup finds nothing and the file is left unchanged.
     */
    private boolean updateLocalSource(KGTalleRel wrapper, boolean forcePreserve) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, forcePreserve, this, 343807837592608L);
            if (result.isSupported) return ((Boolean) result.result).booleanValue();
        }

        IMedia media = preparedMedia;
        // Identity comparison: an equal but different wrapper object is rejected.
        if (wrapper == null || media == null || media != wrapper) return false;
        if (isIotActive()) return false;

        boolean musicMode = wrapper.isMusicMode();
        if (musicMode) {
            int quality = wrapper.getFileQuality();
            // The file is rebuilt at the quality getAutoReduceQuality returns, which need not be
            // the wrapper's own quality.
            int autoReducedQuality = getAutoReduceQuality(quality, forcePreserve);
            wrapper.setKgFile(wrapper.getMusic().toKGFile(AudioQuality.fromType(autoReducedQuality)));
            hasForceMade = false;
            setSongNewEhc(35);
        } else if (wrapper.isKgFileMode()) {
            // An exact mix-id-and-hash match is preferred. The looser lookup by mix id or hash is
            // only the fallback.
            KGMusic mixResult = KugouSongsDao.findByMixIdAndHash(wrapper.getMixId(), wrapper.getHashValue2());
            if (mixResult == null) {
                mixResult = KugouSongsDao.getMusicByMixIdOrHash(wrapper.getMixId(), wrapper.getHashValue2());
            }
            if (mixResult != null) {
                int quality = wrapper.getFileQuality();
                int autoReducedQuality = getAutoReduceQuality(quality, forcePreserve);
                wrapper.setKgFile(mixResult.toKGFile(AudioQuality.fromType(autoReducedQuality)));
                hasForceMade = false;
                setSongNewEhc(35);
            }
        }
        return true;
    }

    /**
     * Static accessors let the anonymous TimerTask and Runnable reach private fields.
     */
    static void setLastReportMode(KGPlayerManager manager, int mode) {
        manager.lastReportMode = mode;
    }

    static void setLastChannelId(KGPlayerManager manager, int channelId) {
        manager.lastChannelId = channelId;
    }

    /**
     * Only wrappers with a file key name request a URL here. Without one the cache counts as
     * usable and true is returned at once.
     */
    private boolean checkCacheUsable(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(wrapper, this, 343704758375968L);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }

        if (!TextUtils.isEmpty(wrapper.getFileKeyName())) {
            PlayInfo2 ext = PlayInfo2.EMPTY;
            ext.setEnabled(true);
            UrlRequestor urlRequestor = new UrlRequestor(wrapper.getHashValue2(), "", wrapper.getFileQuality(),
                    false, false, false, ext, false, false, false,
                    null, false, null, wrapper.getFileKeyName(), wrapper.getInitiatorInfo(), null);
            boolean isAudiobook = AudiobookPayUtils.isAudiobookWrapper(wrapper);
            if (isAudiobook) {
                urlRequestor.setAudioBook(AudiobookPayUtils.isAudiobookWrapper(wrapper));
                urlRequestor.setPatchAdType(wrapper.getFreeForAd());
            }
            SongUrlInfoBase urlInfo = urlRequestor.getUrl();
            // A set play flag or an empty URL both count as failure. The flag is passed through
            // mapPlayMode and reported as net error -1000, and the method returns false.
            if (urlInfo.isPlayFlag() || TextUtils.isEmpty(urlInfo.getUrl())) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("zzm-log", "请求到的url为空");
                }
                int playFlag = urlInfo.getPlayFlag();
                playFlag = mapPlayMode(playFlag);
                handleNetPlayError(-1000, playFlag);
                return false;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("zzm-log", "缓存消耗劵成功");
            }
        }
        return true;
    }

    private static String buildCacheKey(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 343958161450019L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The key is the KeyFormatter result for hash, empty string and quality, with "-0"
        // appended.
        return KeyFormatter.buildKey(wrapper.getHashValue2(), "", wrapper.getFileQuality()) + "-0";
    }

    private void startChannelReportTimer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343898031906853L).isSupported) {
            return;
        }
        // At most one Timer is ever created. Its first run is immediate (delay 0), then it runs
        // every 300000 ms, which is 5 minutes.
        if (progressTimer == null) {
            // Reports the current radio channel every five minutes when it has changed
            (progressTimer = new Timer()).schedule(new TimerTask() {
                @Override
                public void run() {
                    if (PlaybackServiceUtil.isPlayingRadio()) {
                        Channel channel = PlaybackServiceUtil.getCurrentChannel();
                        if (channel != null) {
                            int channelId = channel.getChannelId();
                            int channelIndex = channel.getChannelType();
                            // Channels with a negative id or a type of 0 or less are skipped and
                            // leave the last-reported state untouched.
                            if (channelId >= 0 && channelIndex > 0) {
                                String channelName = channel.getChannelName();
                                String hash = KGPlayerManager.this.getCurrentHashValue();
                                int mode;
                                if (PlaybackServiceUtil.isPlaying()) {
                                    mode = 1;
                                } else {
                                    mode = 2;
                                }
                                // While playing (mode 1) every tick reports. While paused, a
                                // report goes out only if the mode changed, or if the hash is
                                // non-null and channel id, type or hash differs. A null hash with
                                // an unchanged paused mode sends nothing.
                                if (mode == 1 || KGPlayerManager.getLastReportMode(KGPlayerManager.this) != mode || hash != null && (channelId
                                        != KGPlayerManager.getLastChannelId(KGPlayerManager.this)
                                        || channelIndex != KGPlayerManager.getLastChannelIndex(KGPlayerManager.this)
                                        || !hash.equals(KGPlayerManager.getLastReportHash(KGPlayerManager.this)))) {
                                    RadioReportProtocol.getInstance(KGPlayerManager.accessContext(KGPlayerManager.this))
                                            .report(channelId, channelName, channelIndex, mode);
                                }
                                // The last-reported state is updated on every eligible tick,
                                // whether or not a report was sent.
                                KGPlayerManager.setLastChannelId(KGPlayerManager.this, channelId);
                                KGPlayerManager.setLastChannelIndex(KGPlayerManager.this, channelIndex);
                                KGPlayerManager.setLastReportMode(KGPlayerManager.this, mode);
                                KGPlayerManager.setLastReportHash(KGPlayerManager.this, hash);
                            }
                        }
                    }
                }
            }, 0L, 300000L);
        }
    }

    static void setLastChannelIndex(KGPlayerManager manager, int channelIndex) {
        manager.lastChannelIndex = channelIndex;
    }

    private void checkPlaybackEnvironment() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344477852500516L).isSupported) {
            return;
        }
        int volume = SystemUtils.getMusicVolume(AppState.getContext());
        // A volume of 0 or less while media is prepared is always reported. A background pause is
        // additionally scheduled, but only when no instruction 13 is already pending, so repeated
        // calls do not stack.
        if (volume <= 0) {
            IMedia media = preparedMedia;
            if (media != null) {
                PlayTraceReporter.instance.reportMuteVolume(volume, (KGTalleRel) media);
                if (!workScheduler.hasInstructions(13)) {
                    PlayConfigUtil config = PlayConfigUtil.instance;
                    if (config.isBackMutePauseEnabled() && !isKeepPlayingOnMute() && !KGSystemUtil.isAppOnForeground()) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "send MSG_BACK_MUTE_PLAY_PAUSE delay: " + config.getBackMutePauseMinutes());
                        }
                        WorkScheduler scheduler = workScheduler;
                        // The delay is in minutes, converted to ms: a setting of 3 gives 180000
                        // ms.
                        scheduler.sendInstructionDelayed(WorkInstruction.obtain(scheduler, 13), config.getBackMutePauseMinutes() * 60000);
                    }
                }
            }
        }
        // Once foregroundChecked is set, the foreground-service check below is skipped.
        if (foregroundChecked) {
            return;
        }
        // The check runs on the executor, off the caller's thread. The missing service is logged
        // every time but traced only once per manager, guarded by reportedNoForeground.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                boolean hasForeground = SystemUtils.hasForegroundService(AppState.getContext(), android.os.Process.myPid(), builder);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("RConnector", "hasForegroundService: " + hasForeground + builder);
                }
                if (!hasForeground) {
                    PlayerLogger.logSimple("KGPlayerManager", "loadDataSource has NoForegroundService: " + builder);
                    if (!KGPlayerManager.hasReportedNoForeground(KGPlayerManager.this)) {
                        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                                TraceEvents.NO_FOREGROUND_SERVICE).setIvar1(builder.toString())
                                .setIvar2(KeepAliveHelper.isEnabled() ? "1" : "0"));
                        KGPlayerManager.setReportedNoForeground(KGPlayerManager.this, true);
                    }
                }
            }
        });
    }

    private void handleAutoDownload(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 343837902363687L).isSupported) {
            return;
        }

        // Auto-download applies only to non-audiobook wrappers whose quality is not lossless,
        // multitrack, hi-res, Dolby, vinyl or super, whose file type is not 33, and only while
        // auto-download is available.
        if (wrapper != null && !AudioQuality.isLossless(wrapper.getFileQuality())
                && wrapper.getFileQuality() != AudioQuality.QUALITY_MULTITRACK.getType()
                && wrapper.getFile().getType() != 33
                && !AudioQuality.isHiRes(wrapper.getFileQuality()) && !AudioQuality.isDolby(wrapper.getFileQuality())
                && !AudioQuality.isVinyl(wrapper.getFileQuality()) && !AudioQuality.isSuper(wrapper.getFileQuality())
                && !AudiobookPayUtils.isAudiobookWrapper(wrapper) && AutoDownloadUtil.isAutoDownloadAvailable()) {
            // When "AutoDownloadSelQuality" is not allowed, only wrappers with the
            // user-selected-quality flag go on, and they download at the selected quality. When it
            // is allowed, the file's own quality is used.
            boolean allowed = PlayConfigUtil.instance.isSafeAllowed("AutoDownloadSelQuality");
            boolean useSelectedQuality = !allowed;
            if (!allowed && !wrapper.isUserSelQualityFlag()) {
                return;
            }
            if (wrapper.getMusic() != null && !ZalroVexLibManager.getInstance().isDownloadAllowed(wrapper.getMusic())) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lxj-auto-download", "it is not allow download");
                }
                return;
            }
            if (FastClickUtils.isFastDoubleClick()) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lxj-auto-download", "handleAutoSaveLogic isFastDoubleClickFromAutoSave");
                }
                return;
            }
            if (!AutoDownloadUtil.hasStoragePermission()) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lxj-auto-download", "handleAutoSaveLogic no permission");
                }
                // Without storage permission the dialog is shown and this attempt ends; nothing
                // retries it here.
                AutoDownloadUtil.showPermissionDialog();
                return;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lxj-auto-download", "handleAutoSaveLogic permission pass");
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("zlx_quality", "用户选择的音质已经缓存好，下载到本地处理");
            }
            // The database lookup and the download check run on the thread pool, not on the
            // caller's thread.
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    KGTalleRel target = wrapper;
                    if (target != null) {
                        AudioQuality aq = useSelectedQuality ? target.getSelectedQuality() : AudioQuality.fromType(target.getFileQuality());
                        DownloadTask task = DownloadTaskDao.getTaskByKey(wrapper.getFileKey());
                        // An existing task at the same quality blocks a new start, but only while
                        // "optAutoDown" is allowed.
                        if (task != null && task.getDownloadType() == aq.getType() && PlayConfigUtil.instance.isSafeAllowed("optAutoDown")) {
                            PlayerLogger.logSimple("KGPlayerManager", "下载中的任务，不自动开始边听边存下载" + task.getDownloadType());
                            return;
                        }
                        NetPlayCacheManager.checkAutoDownload(BelriVikUtils.buildWrapperFeeParam(wrapper), wrapper.getModule(), aq,
                                wrapper.getFileMixId(), wrapper.getHashValue2(), wrapper.getMixId(), wrapper.getInitiator(),
                                wrapper.getFeeAlbumId(), wrapper.getMusicSource(), wrapper.getFileAlias(), wrapper.getFileKey());
                    }
                }
            });
        }
    }
}
