package com.zaltatro.framework.service;

import app.alarm.store.AdConfig;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.server.header.QuaroNex;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kgplayer.PlayerHolder;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.syncplayer.PartyPlayManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackBufferStats;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SeamlessFadeController;
import com.zaltatro.framework.service.util.SeamlessSwitcher;
import com.zaltatro.framework.tasksys.IForceCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download.manager.FileManagerFacade;
import focus.AudioFocusHelper;
import app.audio.precache.NetPlayCacheManager;
import playrecord.PlayRecord;
import stat.PlayStatistics;
import plugin2.StorageUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    public static boolean sShowFirstPlayRemind = true;
    public static KGPlayerManager instance;
    public static long lastFileId;
    public static volatile int apmMode = 6;
    private static boolean sIsInitialized;
    private static Boolean conInfoLock = new Boolean(false);
    private volatile boolean errorSwitchPending;
    private boolean isMuted;
    private boolean needResumePlay;
    private long lastDeniedMixId;
    public volatile boolean isLoading;
    private volatile long currentMixId;
    private String currentPath;
    private volatile long lastCheckedMixId;
    private volatile String currentSessionId;
    private String loadedSongName;
    private boolean fromCache;
    private boolean isBusy;
    private long lastReloadId;
    private long lastMixId;
    private String audioFormat;
    private int historyCounter;
    private boolean isReloading;
    private volatile PlayerHolder playerHolder;
    private long savedPosition;
    private long lastAutoPlayTime;
    private String currentLyricPath;
    private boolean historyDirty;
    public int featureRequestCount;
    private String currentPlayUrl;
    private QueueInfo queueInfo;
    private int errorCount;
    private boolean isLocalPlaying;
    private PlayRecord playRecord;
    private KGTalleRel lastMedia;
    private String sessionKey;
    private int retryCount;
    private int playMode;
    public int playSource;
    private KGPlayerManagerCallBack callBack;
    private String refinedHash;
    public int channelDuration;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private long currentPositionMs;
    private IIotPlayerManager iotPlayerManager;
    private long lastPositionMs;
    private long startPositionMs;
    private long endPositionMs;
    private volatile boolean pendingRelease;
    private boolean isPreloading;
    private long bufferedPosition;
    /**
     * Last (what, extra) seen by onInfo. Volatile because it is replaced as a whole new pair
     * rather than updated in place.
     */
    private volatile IntPair cachedState;
    private volatile KGPlayerSessionEntity sessionEntity;
    private String currentUrl;
    private volatile int loadState;
    private int prepareRetryCount;
    public int bufferCount;
    private ExecutorService executor;
    private IFeesDataInsertCallback feesDataInsertCallback;
    private IForceCallback forceCallback;
    private volatile boolean isReleased;
    private EchoEngine echoEngine;
    private String currentMixIds;
    private long lastPlayTime;
    private volatile boolean echoEnabled;
    private String lastChangeReason;
    public boolean autoStartFlag;
    protected volatile boolean fadeEnabled;
    protected boolean needFadeIn;
    private volatile float volumeFactor;
    private long fadeInEndMs;
    private boolean isSharePlay = false;
    private boolean completed = false;
    private boolean forceLocal = false;
    private boolean allowAutoNext = true;
    private boolean needLoadAdvance = false;
    private int currentQuality = AudioQuality.QUALITY_NONE.getType();
    private boolean hasReportedHalfway = false;
    private boolean autoPlayPending = true;
    /**
     * Shared by every shuffle pick, so back-to-back picks avoid repeating an index.
     */
    private final NonRepeatRandom shuffleRandom = new NonRepeatRandom();
    private volatile int playOrder = 1;
    private String lastUrl = "";
    private int channelIndex = 0;
    private boolean isSeeking = false;
    public int batchSize = 20;
    public long lastPlayedId = -1L;
    public long lastPlayedMixId = -1L;
    private PlayerHelper playerHelper = new PlayerHelper(this);
    private PlayerStateHelper stateHelper = new PlayerStateHelper(this);
    private String cacheKey = "";
    private Lock queueLock = new ReentrantLock();
    /**
     * Fixed capacity of two listener slots.
     */
    private IKGPlayerSessionListener[] sessionListeners = new IKGPlayerSessionListener[2];
    private boolean firstPrepare = true;
    private int prepareCount = 0;
    private long fadeOutPosition = 0L;
    private volatile float targetVolume = 1.0F;
    private PlayInfoHolder playInfoHolder = new PlayInfoHolder();
    private LoadInfoHolder loadInfoHolder = new LoadInfoHolder();
    public volatile boolean isDataPending = false;
    AudioFocusHelper audioFocusHelper = null;
    private final BroadcastReceiver connectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the proxy reports the call as handled, the receiver returns before any of its
            // own checks run.
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 326292960698402L).isSupported) {
                return;
            }
            // The action is matched ignoring case. A null intent or any other action is ignored.
            if (intent == null || !"com.zaltatro.android.action.kugou_play_connect_state".equalsIgnoreCase(intent.getAction())) {
                return;
            }
            // A missing "state" extra counts as false, so only an explicit true stops
            // cross-platform playback.
            if (intent.getBooleanExtra("state", false)) {
                // The local player is reset before the cross-platform player is paused, and only
                // while that player reports it is in use.
                if (crossPlatformPlayer != null && crossPlatformPlayer.isUsing()) {
                    KGPlayerManager.this.reset();
                    crossPlatformPlayer.pausePlayback();
                }
            }
        }
    };
    String lastHint = "";
    private PlayQueue.OnQueueChangeListener queueChangeListener;
    public final int msgPlay;
    public final int msgPause;
    public final int msgStop;
    public final int msgNext;
    public final int msgPrev;
    public final int msgSeek;
    public final int msgPrepare;
    public final int msgReset;
    public final int msgRelease;
    public final int msgLoad;
    public final int msgReload;
    public final int msgBuffer;
    public final int msgError;
    public final int msgComplete;
    public final int msgQueueChange;
    public final int msgModeChange;
    public final int msgQualityChange;
    public final int msgVolume;
    public final int msgSpeed;
    public final int msgEcho;
    public final int msgFade;
    public final int msgCache;
    public final int msgPreCache;
    public final int msgSession;
    public final int msgParty;
    public final int msgCrossPlatform;
    public final int msgIot;
    public final int msgTimer;
    public final int msgRetry;
    public final int msgFocus;
    public final int msgNotify;
    private int lastErrorCode;
    private int lastErrorExtra;
    private boolean isFirstStart;
    private boolean hasShownTip;
    private boolean needSeek;
    private boolean isSwitching;
    private volatile boolean stopRequested;
    protected boolean notifyEnabled;
    private boolean timerRunning;
    private long timerStart;
    private boolean isRestoring;
    private boolean restoreFinished;
    public byte[] queueSyncLock;
    private ArrayList<KGTalleRel> historyList;
    private ArrayList<KGTalleRel> pendingList;
    private ArrayList<KGTalleRel> randomList;
    private ArrayList<KGTalleRel> originList;
    public final byte[] historyLock;
    private final ArrayList<KGTalleRel> playedList;
    private final PlayStatistics playStatistics;
    public final byte[] cacheLock;
    private final ArrayList<KGTalleRel> skippedList;
    public boolean isInitialized;
    private final Object positionLock;
    private final AtomicLong playSequence;
    private final LinkedHashMap<String, Long> playTimeMap;
    public boolean isTrialPlay;
    public boolean isListenPart;
    private Object syncToken;
    private final List<KGTalleRel> insertList;
    public boolean fromUser;
    public boolean fromNotification;
    private long lastPauseTime;
    private boolean pausedByUser;
    private long lastResumeTime;
    private long lastSeekTime;
    private int qualityBarPosition;
    private int magicBarPosition;
    private boolean timerEnabled;
    private Timer progressTimer;
    private int timerCount;
    private int timerInterval;
    private int seekCount;
    private int switchCount;
    private int errorRetryCount;
    private String lastErrorMsg;
    private volatile boolean isStopping;
    public byte[] stateLock;
    private String lastPlayHash;
    public int playScene;
    public boolean isGuidePlay;
    public boolean isRadioPlay;
    private int radioType;
    private boolean radioLoading;
    public int loadIndex;
    private int loadOffset;
    private boolean loadPending;
    private EchoEngine.OnEchoEngineListener echoEngineListener;
    private long lastEchoTime;
    private final List<SongStatus> songStatusList;
    private volatile int sessionState;
    private boolean sessionActive;
    private int sessionCount;
    private final Object sessionLock;
    PartyPlayManager.PlayerListener partyPlayerListener;
    private boolean partyMode;
    private Boolean supportSeamless;
    private boolean seamlessChecked;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private final int playerType;
    private Context context;
    public PlayTask playTask;
    private final IPlaybackEvent playbackEvent;
    private final StateTask stateTask;
    private DlnaPlayerManager dlnaPlayerManager;
    private PlayStream kgPlayer2;
    private RetryHandler retryHandler;

    /**
     * Picks random indices in [0, n) and avoids handing out the same index twice in a row.
     */
    public static class NonRepeatRandom {
        public int lastIndex;
        public SecureRandom random = new SecureRandom();

        /**
         * Returns 0 when i <= 0. When i == 1 it always returns 0, because the retry condition
         * needs i > 1. Otherwise it draws until the result differs from lastIndex. For example,
         * with i = 3 and lastIndex = 1, only 0 or 2 can come back. lastIndex starts at 0, so the
         * first draw for i > 1 is never 0.
         */
        public int nextDifferentRandom(int i) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(i, this, 357568913013796L);
                if (proxyOneArg.isSupported) {
                    // If the proxy handles the call, its boxed Integer result is returned in place
                    // of a draw.
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            if (i <= 0) {
                return 0;
            }
            int i2;
            do {
                i2 = this.random.nextInt(i);
            } while (i2 == this.lastIndex && i > 1);
            // The result is remembered even for i == 1, so the next call with a larger i will
            // avoid it.
            this.lastIndex = i2;
            return i2;
        }
    }

    /**
     * Handles player info events. The first argument selects the branch and the second narrows it.
     * str carries extra data that some branches parse.
     */
    @Override
    public void onInfo(int i, int i2, final String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(i, i2, str, this, 344473557533219L).isSupported) {
            return;
        }
        // The base class receives null rather than str. Only this method sees the data string.
        super.onInfo(i, i2, (String) null);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "onInfo what:" + i + ",extra:" + i2 + ",data:" + str);
        }
        // Party mode gets the raw event before the local handling below.
        if (this.partyPlayerListener != null && isPartyMode()) {
            this.partyPlayerListener.onInfo(i, i2);
        }
        switch (i) {
            // Buffering start. Buffer speeds are attached only when a prepared, playing track uses
            // the new buffering path.
            case 0:
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGPlayerManager", "KPLAYER_INFO_BUFFERING_START: 缓冲次数 = " + this.bufferCount + "," + ("curStatusIsPlaying:" + shouldUseNewBuffering()));
                }
                sendPlayerSession(getPlayStatus(), 0, false);
                onBufferNotEnoughPause();
                QuaroNex.getInstance().setPrepareEnd();
                if (isPrepared() && isPlaying() && shouldUseNewBuffering()) {
                    addSongStatus(2);
                    NetPlayCacheManager.SpeedInfo speedInfo = NetPlayCacheManager.getInstance(this.context).getSpeedInfo();
                    long avgSpeed;
                    long currentSpeed;
                    // Without speed info, both speeds are reported as 0 rather than skipping the
                    // buffer event.
                    if (speedInfo != null) {
                        currentSpeed = speedInfo.speedNow;
                        avgSpeed = speedInfo.speedAvg;
                    } else {
                        avgSpeed = 0L;
                        currentSpeed = 0L;
                    }
                    QuaroNex.getInstance().setBufferEvent(super.getCurrentPosition(), avgSpeed, currentSpeed);
                }
                // The global buffering flag is set on every buffering start, even when the status
                // and APM steps above were skipped.
                PlaybackBufferStats.INSTANCE.setBuffering(true);
                break;
            // Buffering end. The APM type is S when the track can play locally and N otherwise.
            case 1:
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGPlayerManager", "KPLAYER_INFO_BUFFERING_END: 缓冲次数 = " + this.bufferCount + this.isPlaying());
                }
                sendPlayerSession(getPlayStatus(), 1, false);
                onPlayerAction("com.zaltatro.android.buffering_resume_play");
                ApmDataEnum apmDataEnum = ApmDataEnum.N;
                if (canPlayLocal()) {
                    apmDataEnum = ApmDataEnum.S;
                }
                QuaroNex.getInstance().reportBufferApm(this.preparedMedia, apmDataEnum, true, null);
                QuaroNex.getInstance().setFirstFrame(this.isPlaying());
                if (isPrepared() && this.isPlaying() && shouldUseNewBuffering()) {
                    addSongStatus(1);
                    QuaroNex.getInstance().setBufferState(true);
                }
                PlaybackBufferStats.INSTANCE.setBuffering(false);
                break;
            // Start-playing info. Only extras 5, 6 and 8 send a session update and a list-changed
            // broadcast.
            case 2:
                if (i2 == 5 || i2 == 6 || i2 == 8) {
                    sendPlayerSession(i2, -1, false);
                    if (i2 == 5) {
                        addSongStatus(1);
                        checkForegroundService();
                    }
                    // With no pending quality bar position, the play-state broadcast is skipped
                    // when isSameRequest reports a repeat of this event.
                    if (this.qualityBarPosition == 0 && !isSameRequest(i, i2)) {
                        onPlayerAction("com.zaltatro.android.music.playstatechanged");
                    }
                    // A pending quality bar position forces the play-state broadcast on extra 5
                    // and is then cleared. Any other extra leaves it set.
                    if (this.qualityBarPosition != 0 && i2 == 5) {
                        onPlayerAction("com.zaltatro.android.music.playstatechanged");
                        this.qualityBarPosition = 0;
                    }
                    onPlayerAction("com.zaltatro.android.music.listchanged");
                }
                if (i2 == 5) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "QualitySeamless QualityBarPosition getQualitySeamlessWay()：" + getQualitySeamlessWay());
                    }
                    // A positive seamless quality way is consumed once playing starts. Both it and
                    // the bar position go back to 0.
                    if (getQualitySeamlessWay() > 0) {
                        this.qualityBarPosition = 0;
                        setQualitySeamlessWay(0);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "QualitySeamless reset QualityBarPosition 0 and setQualitySeamlessWay none");
                        }
                    }
                    // Echo is turned on only for tracks that cannot play locally, and only after
                    // the guide has been shown.
                    if (!canPlayLocal()) {
                        if (AdConfig.isGuideShown()) {
                            enableEcho(true);
                        }
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGPlayerManager", "onInfo KPLAYER_INFO_STARTPLAYING QualityBarPosition=" + this.qualityBarPosition);
                    break;
                }
                break;
            // Pre-cache info.
            case 28:
                // When a segment or the whole file completes, the current stream's file key is
                // paused before the next song's cache is scheduled. The cache-alarm and
                // cache-enough branches act only when hasNextCache is true for the current media.
                // The first stops pre-caching. The second restarts it after 1000.
                if (i2 == PlayController.KPLAYER_PRECACHE_INFO_SEGMENT_COMPLETE || i2 == PlayController.KPLAYER_PRECACHE_INFO_FILE_COMPLETE) {
                    if (this.kgPlayer2 != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "onInfo  updatePassiveMode(true) fileKey:" + this.kgPlayer2.getFileKey() + " streamptr:" + this.kgPlayer2.getStreamPtr());
                        }
                        FileManagerFacade.setPaused(this.kgPlayer2.getFileKey(), true);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "开始预缓存 KPLAYER_INFO_PRECACHE_INFO  then startCache..." + i2);
                    }
                    scheduleNextSongCache(true, 500);
                } else if (i2 == PlayController.KPLAYER_PRECACHE_INFO_CACHE_ALARM && KGPlayerCacheUtil.getInstance().hasNextCache(getInstance().getCurrentMedia())) {
                    PlayerLogger.logSimple("KGPlayerManager", "KPLAYER_PRECACHE_INFO_CACHE_ALARM stopPreCache: " + i2);
                    stopPreCache();
                } else if (i2 == PlayController.KPLAYER_PRECACHE_INFO_CACHE_ENOUGH && KGPlayerCacheUtil.getInstance().hasNextCache(getInstance().getCurrentMedia())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "开始预缓存下一首 KPLAYER_INFO_PRECACHE_INFO  then startCache: " + i2);
                    }
                    startPreCache(true, 1000);
                }
                break;
            // Seamless playback callbacks. Extra 10 tries to start the next song now, and only
            // when playListSeamMode <= 0.
            case 100:
                PlayerLogger.logSimple("KGPlayerManager", "无缝播放收到回调100 extra: " + i2 + ", data: " + str);
                if (i2 == 10) {
                    if (PreDecodePlayUtil.playListSeamMode <= 0) {
                        if (PreDecodePlayUtil.tryPlayNextNow()) {
                            MixLayerStateManager.getInstance().onCross("startSeamless");
                        }
                    } else if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("KGPlayerManager", "isOpenPlayListSeamless tryPlayNextNow return...mode: " + PreDecodePlayUtil.playListSeamMode);
                    }
                } else if (i2 == 11) {
                    // str is parsed as an int. A missing or unparsable value becomes 0.
                    SeamlessFadeController.getInstance().startCrossFade(StorageUtils.parseIntOrDefault(str, 0));
                } else if (i2 == 12) {
                    SeamlessFadeController.getInstance().startCheckSmartSeamless(StorageUtils.parseIntOrDefault(str, 0));
                }
                break;
            // Pre-decode status for the current song.
            case 101:
                PlayerLogger.logSimple("KGPlayerManager", "预解码信息 what:" + i + ",extra:" + i2 + ",data:" + str + ", sCurSongId:" + SeamlessSwitcher.currentSongId);
                final KGTalleRel currentMedia = getCurrentMedia();
                // With no current media this returns before cachedState is updated, so the
                // previous pair stays in place.
                if (currentMedia == null) {
                    return;
                }
                // The key combines the queue key id with the user-selected quality type. A quality
                // change therefore yields a different key.
                final String buildSongKey = SeamlessSwitcher.buildSongKey(currentMedia.getQueueKeyId(), currentMedia.getUserSelQualityLevel().getType());
                // Extra 4 switches players only if the key matches the song the switcher is
                // tracking. Otherwise it only starts caching the next song.
                if (i2 == 4) {
                    if (TextUtils.equals(SeamlessSwitcher.currentSongId, buildSongKey)) {
                        if (DebugLog.getNetworkLogEnabled()) {
                            PlayerLogger.logSimple("KGPlayerManager", "SeamlessSwitcher101 startSwitchPlayer: " + getCurrentPosition());
                        }
                        SeamlessSwitcher.startSwitchPlayer(buildSongKey);
                    } else {
                        if (DebugLog.getNetworkLogEnabled()) {
                            PlayerLogger.logSimple("KGPlayerManager", "预解码完成  startPreCache 开始准预缓存下一首..." + SeamlessSwitcher.currentSongId);
                        }
                        startCache(false, 0);
                    }
                } else if (i2 == 30) {
                    PlayerLogger.logSimple("KGPlayerManager", "SeamlessSwitcher101  call onBackUpSeekComplete...");
                    SeamlessSwitcher.onBackupSeekComplete(buildSongKey);
                } else if (i2 == 5) {
                    if (DebugLog.getNetworkLogEnabled()) {
                        PlayerLogger.logSimple("KGPlayerManager", "SeamlessSwitcher101 onBackUpPlaying getCurrentPosition: " + getCurrentPosition() + ", getStandbyPosition: " + getPlayer().getStandbyPosition());
                    }
                    // After the backup player starts playing, any pending quality bar position is
                    // dropped.
                    SeamlessSwitcher.onBackupPlaying(buildSongKey);
                    this.qualityBarPosition = 0;
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("KGPlayerManager", "onInfo: KPLAYER_PRLOAD_STATUS_PLAYING QualityBarPosition=" + this.qualityBarPosition);
                    }
                } else if (i2 == 7 && TextUtils.equals(SeamlessSwitcher.currentSongId, buildSongKey)) {
                    PlayerLogger.logPlayerEvent("KGPlayerManager", "SeamlessSwitcher101 statusError loadDataSource: " + currentMedia.getSongDisplayName() + ",isAutoPlay: " + isAutoPlay());
                    // On a backup error for the tracked song, seamless switching is cleared and
                    // auto play is turned on before the switcher is told.
                    setQualitySeamlessWay(0);
                    setAutoPlay(true);
                    SeamlessSwitcher.onBackupPlayError(buildSongKey);
                }
                break;
            case 999:
                QuaroNex.getInstance().setId3InLastFile(i2);
                break;
            case 1000:
            case 1003:
            case 1004:
                // These three codes are all reported the same way, as "what,extra".
                ERM.getInstance().report(11291606, i + "," + i2);
                QuaroNex.getInstance().recordCantonInfo(this.preparedMedia, ApmDataEnum.T8, true, getAudioInfos(), i, i2);
                break;
            default:
                break;
        }
        // Written after the switch, so branches above still see the previous event's pair,
        // including through isSameRequest. Every path except the null-media return in 101 ends
        // here.
        this.cachedState = new IntPair(i, i2);
    }

    /**
     * When the proxy handles the call, this returns at once.
     */
    @Override
    public void pause() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 343996816156196L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // This overload only calls setAutoPlay2(false). The overload taking an int goes through
        // pauseWithReason.
        setAutoPlay2(false);
    }

    @Override
    public void pause(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(i, this, 344001111123493L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // false is passed as the first argument together with the caller's value.
        pauseWithReason(false, i);
    }

    /**
     * Immutable pair of the last onInfo arguments, read through the static accessors.
     */
    private static class IntPair {
        private int first;
        private int second;

        static int getSecond(IntPair intPair) {
            return intPair.second;
        }

        static int getFirst(IntPair intPair) {
            return intPair.first;
        }

        public IntPair(int i, int i2) {
            this.first = i;
            this.second = i2;
        }
    }

    /**
     * One status entry with an associated long value.
     */
    private class SongStatus {
        private int status;
        private long time;

        static int getStatus(SongStatus songStatus) {
            return songStatus.status;
        }

        /**
         * Returns the long stored in time.
         */
        static long getPosition(SongStatus songStatus) {
            return songStatus.time;
        }

        /**
         * Only the status and the long are kept. The KGTalleRel argument is not stored.
         */
        public SongStatus(KGTalleRel kGTalleRel, int i, long j) {
            this.status = i;
            this.time = j;
        }
    }
}
