package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import com.zaltatro.android.app.eq.musicmagic.MusicAccompanyHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.permission.PermissionTraceOp;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.syncplayer.PartyPlayManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PlaybackBufferStats;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import app.broadcast.BroadcastUtils;

import app.elder.ElderModeUtils;
import app.elder.SpecialChannelChecker;

import app.user.CommonEnvManager;

import app.realtime.ConfigManager2;

import app.misc2.PersonFmQueue;

import app.stats.event.PlaybackEventTracker;

import bluetooth2.SongQualityBluetooth;

import app.eq.chain.SoundEffectManager;

import app.tallerel.BatchQueueInfoHelper;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicLong;

import app.download6.StreamUrlInfo;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    public static KGPlayerManager instance;
    public static long lastFileId = 0L;
    private boolean isAutoNextWhenNoNetwork = false;
    private boolean stateFlag = false;
    private long currentMixId;
    private boolean autoPlay = true;
    private int qualityType = AudioQuality.QUALITY_NONE.getType();
    private final NonRepeatRandom indexWrapper = new NonRepeatRandom();
    private int retryCount = 0;
    private boolean bufferingPaused = false;
    public boolean isPlayPending;
    public int bufferCount;
    public int bufferSizeSeconds = 20;
    public long lastPlayedMixId = -1;
    private PlayerListener listener = new PlayerListener(this);
    private int historyCounter = 0;
    private long bufferedPosition = 0;
    private ReloadTimer reloadTimer = new ReloadTimer();
    PersonFmQueue currentRequest = null;
    private int playMode;
    private String cachedTrackInfo;
    private volatile boolean errorSwitchPending;
    protected boolean fadeEnabled;

    private PlayQueue.OnQueueChangeListener queueChangeListener = playQueue -> onQueueReplaced(playQueue);

    private String currentLyricPath;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private boolean autoPlayPending;

    public final int stateInit = 1;
    public final int stateReady = 2;
    public final int stateLoading = 3;
    public final int stateIdle = 4;
    public final int retryIntervalMs = 5;
    public final int bufferSizeA = 6;
    public final int stateIdle2 = 7;
    public final int statePreparing = 8;
    public final int statePlaying = 9;

    public final int fadeDurationMs = 10;
    public final int effectMode = 11;
    public final int stateStopped = 12;
    public final int retryLimit = 13;
    public final int stateBuffering = 14;
    public final int MODE_REPEAT_SINGLE = 15;
    public final int minIntervalMs = 16;
    public final int stateRetry = 17;
    public final int stateFlagTwo = 18;
    public final int stateResume = 19;
    public final int maxCacheSize = 20;

    public final int statePaused = 22;
    public final int maxQueueSize = 23;
    public final int bufferSizeMax = 24;
    public final int checkDelayMs = 25;
    public final int fadeDelayMs = 26;
    public final int qualityHiRes = 27;
    public final int sampleRate = 28;
    public final int modeIntro = 29;
    public final int stateBuffering2 = 30;
    public final int bufferSizeLimit = 31;

    public final int stateEnd = 32;

    private int checkIntervalMs = 300000;
    private int errorCount = 0;
    private boolean firstPlay = true;
    private boolean seeking = false;
    private boolean allowAutoNext = true;
    private boolean prepared = false;
    private volatile boolean releasing = false;
    protected boolean paused = false;
    private boolean restoring = false;
    private long lastSeekPosition = -1L;
    private boolean resumePending = false;
    private boolean playRequested = false;
    public byte[] queueLock = new byte[0];
    private ArrayList<KGTalleRel> originalQueue = null;
    private ArrayList<KGTalleRel> shuffledQueue = null;
    private ArrayList<KGTalleRel> pendingQueue = null;
    private ArrayList<KGTalleRel> backupQueue = null;
    public final byte[] historyLock = new byte[0];
    private final ArrayList<KGTalleRel> historyList = new ArrayList<>();
    private final BatchQueueInfoHelper batchQueueInfoHelper = new BatchQueueInfoHelper();
    public final byte[] cacheLock = new byte[0];
    private final ArrayList<KGTalleRel> cachedList = new ArrayList<>();
    public boolean cacheReady = false;
    private final Object mixIdLock = new Object();
    private final AtomicLong lastActiveTime = new AtomicLong(SystemClock.elapsedRealtime());

    // Access-ordered map that keeps at most 200 entries
    private final LinkedHashMap<String, Long> recentTimes = new LinkedHashMap<String, Long>(16, 0.75F, true) {
        // Eviction is decided by the proxy when it supports this call. Otherwise the cap of 200
        // below applies.
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Long> entry) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(entry, this, 342777045426208L);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
            }
            // The map is built with accessOrder true, so the eldest entry is the least recently
            // read or written one. Adding a 201st key drops it and leaves 200.
            return size() > 200;
        }
    };
    public boolean autoNext = false;
    public boolean manualNext = false;
    private Object playLock = new Object();
    private final List<KGTalleRel> removedList = new ArrayList<>();
    public boolean pendingPlay = false;
    public boolean pendingPause = false;
    private long lastPlayTime = 0L;
    private boolean restarting = false;
    private long pendingMixId = -1L;
    private long startTime = 0L;
    private int switchCount = 0;
    private int failCount = 0;
    private boolean timerRunning = false;
    private Timer timer = null;
    private int skipCount = 0;
    private int errorCode = 0;
    private int errorExtra = 0;
    private int retryTimes = 0;
    private int lastQuality = 0;
    private String lastHash = "";
    private volatile boolean stopping = false;
    public byte[] stateLock = new byte[0];
    private String lastChangeReason = "";
    public int playCount = 0;
    public boolean quickPlay = false;
    public boolean silentMode = false;
    private int resumePosition = 0;
    private boolean resumed = false;
    public int playQueueMode = PlayQueue.DEFAULT_PLAY_MODE;
    /**
     * This relies on declaration order: playQueueMode is already assigned here, so both fields
     * start at PlayQueue.DEFAULT_PLAY_MODE.
     */
    private int lastQueueMode = playQueueMode;
    private boolean modeChanged = false;

    // Restarts the echo engine when it reports error -21
    private EchoEngine.OnEchoEngineListener echoListener = new EchoEngine.OnEchoEngineListener() {
        @Override
        public void onMessage(int what, int ext1, int ext2, byte[] data) {
            if (SwordSwitches.switches4 != null &&
                    SwordProxy.proxy4Arg(what, ext1, ext2, data, this, 350903123671076L).isSupported) {
                return;
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "onMessage: what=" + what + ", ext1=" + ext1
                        + ", ext2=" + ext2 + ", dataLength=" + (data != null ? data.length : 0));
            }
            // Only a message with what 0, ext1 0 and ext2 -21 triggers a restart. Everything else
            // is just logged.
            if (what != 0) {
                return;
            }
            if (ext1 != 0) {
                return;
            }
            if (-21 != ext2) {
                return;
            }
            // The restart holds the EchoEngine class monitor, so two error messages arriving
            // together cannot tear down and rebuild the engine at the same time.
            synchronized (EchoEngine.class) {
                // A restart only happens while the switching flag is set. Any failed init or start
                // clears it, so later -21 messages are ignored until something sets it again.
                if (KGPlayerManager.getEchoEngine(KGPlayerManager.this) != null
                        && KGPlayerManager.getSwitchingFlag(KGPlayerManager.this)) {
                    // The old engine is stopped and released before a new one is fetched. The
                    // listener is then attached again to whatever getInstance returns.
                    KGPlayerManager.getEchoEngine(KGPlayerManager.this).stop();
                    KGPlayerManager.getEchoEngine(KGPlayerManager.this).release();
                    KGPlayerManager.setEchoEngine(KGPlayerManager.this, EchoEngine.getInstance());
                    KGPlayerManager.getEchoEngine(KGPlayerManager.this)
                            .setOnEchoEngineListener(KGPlayerManager.getEchoListener(KGPlayerManager.this));
                    int code = KGPlayerManager.getEchoEngine(KGPlayerManager.this).init(AppState.getContext());
                    // start only runs when init returned 0, so code holds the first nonzero result
                    // of the two calls.
                    if (code == 0) {
                        KGPlayerManager.getEchoEngine(KGPlayerManager.this).setVolume(10.0F);
                        code = KGPlayerManager.getEchoEngine(KGPlayerManager.this).start();
                    }
                    if (code != 0) {
                        KGPlayerManager.setSwitchingFlag(KGPlayerManager.this, false);
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "onMessage: echo code=" + code);
                    }
                }
            }
        }
    };
    private long lastEchoTime = 0L;
    private final List<QueueTask> queueTasks = new ArrayList<>();
    private volatile int taskState = 0;
    private boolean delayedPlay = false;
    private int pendingSeek = 0;
    private final Object seekLock = new Object();
    PartyPlayManager.PlayerListener partyListener = null;
    private boolean partyMode = false;
    private Boolean supportCache = null;
    private boolean deviceSupported = SystemUtils.checkDeviceSupport();
    @Deprecated
    protected IPlayStateListener playStateListener = null;
    private final int invalidIndex = -1;
    private Context context;
    public InstructionScheduler workScheduler;
    private final IPlaybackEvent playbackEvent;
    private final BackgroundWorkScheduler backgroundScheduler;
    private DlnaPlayerManager localPlayer;
    private PlayStream kgPlayer2;
    private AudioFocusHelper2 audioFocusHelper;

    @Override
    public void onInfo(int result, int what, byte[] info) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy3Arg(result, what, info, this, 344486442435110L).isSupported) {
            return;
        }

        // The base class only receives a null string. The raw byte payload is handled by the
        // switch below.
        super.onInfo(result, what, (String) null);

        if (DebugLog.debugEnabled) {
            // For this code the payload is binary PCM, so it is not turned into a String for the
            // log.
            if (result == 1685024873) {
                DebugLog.logErrorPair("KGPlayerManager", "onInfo what:" + result + ",extra:" + what);
            } else {
                DebugLog.logErrorPair("KGPlayerManager", "onInfo what:" + result + ",extra:" + what + ",byte data:" + new String(info));
            }
        }

        switch (result) {
            case 20:
                FlashLightAndDjManager.getInstance().onPlayerInfoData(info);
                break;
            case 102:
                PlayerLogger.logSimple("KGPlayerManager", "onInfo QualitySeamless 102 无缝切音质result: " + what);

                // what 2 means the seamless quality switch finished. The flag is cleared, the
                // session is re-sent and the buffering state is ended.
                if (what == 2) {
                    getPlayer().seamlessSwitching = false;
                    sendPlayerSession(getPlayStatus(), 5, true);

                    onPlayerAction("com.zaltatro.android.buffering_resume_play");
                    PlaybackBufferStats.INSTANCE.setBuffering(false);

                } else if (what == 3) {
                    PlayerLogger.logPlayerEvent("KGPlayerManager", "102无缝切音质失败 replay: " + getCurrentMediaTitle() +
                            ", isAutoPlay: " + isAutoPlay() + ", getQualitySeamlessWay:" + getQualitySeamlessWay());
                    // what 3 means the seamless switch failed. The way is reset to 0, and autoplay
                    // is forced on before the replay, so the same mix restarts and plays.
                    setQualitySeamlessWay(0);

                    setAutoPlay(true);
                    replayOnHashUpdateFail(getCurrentMixId());
                }
                break;
            case 20000:
            case 20001:
            case 20002:
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "traceSongCutInfo: " + result);
                }

                PlayTraceReporter.INSTANCE.reportDecodeError(result, info, currentRequestWrapper, getCurrentPosition(), getDuration());
                break;
            case 1701995109:
                Float ebur128Result = PlayController.ebur128ResultFromBytes(info);
                // Nothing is reported when the payload does not parse or no request is current.
                if (ebur128Result != null && currentRequestWrapper != null) {
                    DebugLog.logDebugPair("KGPlayerManager", "KPLAYER_INFO_EBUR128_RESULT ebur128" + ebur128Result);
                    try {
                        PlayTraceReporter.INSTANCE.checkSongLoudness(currentRequestWrapper, ebur128Result);
                    } catch (Exception e) {
                        KGUncaughtHandler.sendCrashToBugTree(e, "checkSongLoudness");
                    }
                }
                break;
            case 1701997938:
                PlayController.RMSResult rmsResult = PlayController.rMSResultFromBytes(info);
                if (rmsResult != null && currentRequestWrapper != null) {
                    DebugLog.logDebugPair("KGPlayerManager", "KPLAYER_INFO_RMS_RESULT rmsResult：" + rmsResult.toString());
                    PlayTraceReporter.INSTANCE.reportRmsResult(currentRequestWrapper, rmsResult);
                }
                break;
            case 1919315314:
                PlayController.RMSFallResult rmsFallResult = PlayController.rMSFallResultFromBytes(info);
                if (rmsFallResult != null && currentRequestWrapper != null) {
                    DebugLog.logDebugPair("KGPlayerManager", "KPLAYER_INFO_RMS_FALL_RESULT rmsFallResult： " + rmsFallResult);
                    PlayTraceReporter.INSTANCE.reportRmsFall(currentRequestWrapper, rmsFallResult, lastChangeReason);
                    // The change reason goes with exactly one fall report and is then cleared, so
                    // a later report cannot carry a stale reason.
                    lastChangeReason = "";
                }
                break;
            case 1886611049:
                int pi = PlaybackServiceUtil.getVccConfigId();
                // The payload is only used when extra matches the current VCC config id. Any other
                // id is only logged.
                if (what == pi) {
                    Long aLong = PlayController.eburLongResultFromBytes(info);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("player_viper", "onInfo2 what:" + result + ",extra:" + what + ",configId:" + pi + ",longResult data:" + aLong);
                    }
                    if (aLong != null) {
                        long mixId = getCurrentMixId();
                        Intent intent = new Intent("com.zaltatro.android.action.eq.vcc_process");
                        intent.putExtra("action_mix_id", mixId);
                        intent.putExtra("time_ms", aLong);
                        intent.putExtra("is_start", true);
                        BroadcastUtils.sendBroadcast(intent);
                    }
                } else {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("player_viper", "onInfo2 what:" + result + ",extra:" + what + ",configId:" + pi + ",byte data:" + new String(info));
                    }
                }
                break;
            case 1685024873:
                // Header layout, little-endian: int sample rate, int channels, long pts, int
                // format, int byte size. That is 24 bytes, followed by the PCM samples.
                if (info != null && info.length >= 36) {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(info);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int sampleRate = byteBuffer.getInt();
                    int channels = byteBuffer.getInt();
                    long timestamp = byteBuffer.getLong();
                    int format = byteBuffer.getInt();
                    int size1 = byteBuffer.getInt();
                    // The declared size must fit in what follows the header. For example, a
                    // 36-byte payload leaves 12 bytes, so a size of up to 12 is accepted, giving 6
                    // shorts.
                    if (size1 <= byteBuffer.remaining()) {
                        // An odd byte size drops its last byte, because the array holds size1 / 2
                        // samples.
                        short[] sh1 = new short[size1 / 2];
                        // The short view starts at the current position, right after the header,
                        // and keeps the little-endian order set above.
                        byteBuffer.asShortBuffer().get(sh1);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "PARAM_T_TYPE_TING_SET_PUSH_PCM_OUT receive pcm out data samplerate: " + sampleRate + " channels:" + channels + " pts:" + timestamp + " format:" + format + " size:" + size1);
                        }
                        // Samples are only fed on while record mode is active for the current
                        // quality.
                        if (MusicAccompanyHelper.getInstance().isRecordModeForQuality(getCurrentQuality())) {
                            MusicAccompanyHelper.getInstance().feedVoiceData(sh1);
                        }
                    }
                }
                break;
        }
    }

    public KGPlayerManager() {
        this.context = AppState.getContext();
        // The player is set up before the queue callbacks below are registered on playQueue.
        initPlayer(true);
        resetToFirstTrack();
        workScheduler = new InstructionScheduler("KGPlayerManager$background");
        this.playbackEvent = new PlaybackEventTracker(this.context);
        this.backgroundScheduler = new BackgroundWorkScheduler("KGPlayerManager$mSongEffect");
        localPlayer = DlnaPlayerManager.getInstance(this);
        createCrossPlatformManager();
        createIotPlayerManager();
        kgPlayer2 = new PlayStream();
        audioFocusHelper = new AudioFocusHelper2();
        // Each queue cycle is only broadcast as an intent. Its two arguments are not used.
        playQueue.setCycleCallback(new PlayQueue.IPlayQueueCycleCallback() {
            @Override
            public void onCycle(int i, int i2) {
                if (SwordSwitches.switches4 != null &&
                        SwordProxy.proxy2Arg(i, i2, this, 326271485861413L).isSupported) {
                    return;
                }

                Intent intent = new Intent("com.zaltatro.android.play_queue_cycle");
                KGPlayerManager.broadcastIntent(KGPlayerManager.this, intent);
            }
        });
        playQueue.setQueueChangeListener(this.queueChangeListener);

        setInterceptCallback(new QueuePlayerManager.OnInterceptCycleCallback() {
            @Override
            public void onIntercept(boolean intercept) {
                if (SwordSwitches.switches4 != null &&
                        SwordProxy.proxy1Arg(intercept, this, 357573207981093L).isSupported) {
                    return;
                }

                // The pause reason is 106 when the cycle was intercepted, otherwise 105.
                pauseWithReason(true, intercept ? 106 : 105);
                KGTalleRel mediaInfo = getCurrentMedia();
                // The default target is 10 before the end, in the same units getDuration returns.
                long seekTo = getDuration() - 10;

                // In personal FM mode 1282 with autoNext set, outside the special and elder
                // channels, a clip in clip mode 1 seeks to 10 before its range end instead. For
                // example, a range end of 60000 gives 59990.
                if (autoNext && DefaultPrefs.getInstance().getPersonalFmMode() == 1282
                        && !SpecialChannelChecker.isSpecialChannel()
                        && !ElderModeUtils.isElderChannel()) {

                    if (mediaInfo != null) {
                        if (KGPlayerManager.getClipMode(KGPlayerManager.this) == 1) {
                            if (mediaInfo.getHashValue2() != null) {
                                MusicConInfo musicConInfo =
                                        findMusicConInfo(mediaInfo.getHashValue2());
                                if (musicConInfo != null) {
                                    seekTo = (musicConInfo.getRangeEnd() - 10);
                                }
                            }
                        }
                    }
                }

                // The long target is narrowed to int for seekTo.
                KGPlayerManager.this.seekTo((int) seekTo);
                CommonEnvManager.setFlag121(true);
                CommonEnvManager.setFlag122(true);
                KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.playstatechanged");

                // The cycle broadcast and the song-change notice are skipped only when both
                // intercepted and intercept are true.
                if (!intercepted || !intercept) {
                    KGPlayerManager.this.onPlayerAction("com.zaltatro.android.intercept_cycle");
                    // currentRequest is assigned further down in this constructor, after this
                    // callback is registered. The callback therefore depends on it having run by
                    // then.
                    KGPlayerManager.this.currentRequest.onSongChanged(KGPlayerManager.this, mediaInfo,
                            0, false, true, false, 0);
                }
            }
        });
        SoundEffectManager.getInstance().attachPlayer(KGPlayerManager.this);
        SongQualityBluetooth.getInstance().register();

        // A throw from the permission trace is only reported, so construction carries on.
        try {
            PermissionTraceOp.handlePermissionTrace();
            DebugLog.logInfo("qzr-auto-download PermissionTraceOp.handlePermissionTrace");
        } catch (Throwable t) {
            KGUncaughtHandler.sendCrashToBugTree(t);
        }

        this.currentRequest = new PersonFmQueue(this.context);
        // Static and taken from wall-clock milliseconds, so the most recently constructed manager
        // sets the value.
        lastFileId = System.currentTimeMillis();

        // Snapshot logging is on unless the config key turns it off. It defaults to true.
        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.queueSnap, true)) {
            getPlayQueue().setSnapListener(new PlayQueue.SnapQueueListener() {
                @Override
                public void onQueueEvent(String action, PlayQueue q) {
                    if (SwordSwitches.switches4 != null &&
                            SwordProxy.proxy2Arg(action, q, this, 326280075796007L).isSupported) {
                        return;
                    }

                    // This builds "mixId|" for each slot, and a null item leaves the slot empty.
                    // For example, items 12, null, 34 give "12||34|".
                    StringBuilder storage = new StringBuilder();
                    try {
                        for (int i = 0; i < getQueueList().size(); i++) {
                            KGTalleRel item = (KGTalleRel) getQueueList().get(i);
                            storage.append(item == null ? "" : item.getMixId());
                            storage.append("|");
                        }
                    } catch (Exception ignore) {
                    }
                    PlayerLogger.logSimple("queueSnap", "action:" + action + ",info:" + storage.toString());
                }

                @Override
                public void onIndexChanged(int pos) {
                    if (SwordSwitches.switches4 != null &&
                            SwordProxy.proxy1Arg(pos, this, 326275780828710L).isSupported) {
                        return;
                    }

                    PlayerLogger.logSimple("queueSnap", "posChange: pos = " + pos);
                }
            });
        }

        PlayBufferCacheManager.getInstance().setCallBack(new PlayBufferCacheManager.ICacheManagerCallBack() {

            @Override
            public int getQueueIndex() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult virtualF = SwordProxy.proxy0Arg(this, 350130029546528L);
                    if (virtualF.isSupported) {
                        return (int) virtualF.result;
                    }
                }
                return getCurrentIndex();
            }

            @Override
            public void onStrategyChanged(boolean isFullBuffer, long delay) {
                if (SwordSwitches.switches4 != null &&
                        SwordProxy.proxy2Arg(isFullBuffer, delay, this,
                                350134324513825L).isSupported) {
                    return;
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("KGPlayerManager", "PlayBufferCacheManager ==> startNextMusicCache send msg MSG_START_CACHE_NEXT_SONG");
                }
                // Any queued instruction 3 is removed first, so only the latest cache-next
                // request, with its own delay, stays pending.
                workScheduler.removeInstructions(3);
                WorkInstruction obtain = workScheduler.obtainInstruction(3, Boolean.valueOf(isFullBuffer));
                workScheduler.sendInstructionDelayed(obtain, delay);
            }

            @Override
            public long getBufferedMs() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult virtualF = SwordProxy.proxy0Arg(this,
                            350121439611430L);
                    if (virtualF.isSupported) {
                        return  (long) virtualF.result;
                    }
                }
                return getPlayingBufferTime();
            }

            @Override
            public void onCacheStateChanged(StreamUrlInfo info) {
                if (SwordSwitches.switches4 != null &&
                        SwordProxy.proxy1Arg(info, this, 350138619481122L).isSupported) {
                    return;
                }

                // The stream pointer is updated on both the controller and the cache manager only
                // when a controller exists. Otherwise neither is changed.
                if (KGPlayerManager.getPlayerController(KGPlayerManager.this) != null) {
                    long fileSize = info.getFileSize();
                    KGPlayerManager.getPlayerController(KGPlayerManager.this).setStreamPtr(fileSize);
                    PlayBufferCacheManager.getInstance().setCurrentStreamPtr(fileSize);
                }
            }

            @Override
            public long getCurrentPosition() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult virtualF = SwordProxy.proxy0Arg(this, 350125734578727L);
                    if (virtualF.isSupported) {
                        return (long) virtualF.result;
                    }
                }
                return KGPlayerManager.this.getCurrentPosition();
            }
        });
    }

    public static String getUnknownArtistName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 344224449426465L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }

        String un;
        try {
            un = AppState.getContext().getResources().getString(R.string.unknown_artist_name);
        } catch (Exception e) {
            // This literal is used when the resource lookup throws.
            un = "未知歌手";
        }
        return un;
    }

    /**
     * Returns false without playing when local playback is not allowed, and true once playback has
     * been started.
     */
    private boolean playAfterDelay(final KGTalleRel mediaInfo, boolean isManualNext) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(mediaInfo, isManualNext, this,
                    343301031444002L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        if (!canPlayLocal()) {
            return false;
        }

        // A positive pending seek is used once and then reset to 0. Zero starts from the
        // beginning. A negative value is reported, playback starts from 0, and the value is left
        // as it is.
        if (pendingSeek > 0) {
            playWithPosition(mediaInfo, isManualNext, pendingSeek);
            pendingSeek = 0;
        } else if (pendingSeek >= 0) {
            playWithPosition(mediaInfo, isManualNext, 0);
        } else {
            ERM.getInstance().report(11624986);
            playWithPosition(mediaInfo, isManualNext, 0);
        }
        return true;
    }

}
