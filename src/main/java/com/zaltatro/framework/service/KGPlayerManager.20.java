package com.zaltatro.framework.service;

import android.content.Intent;
import android.text.TextUtils;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.mymusic.fav_radar.FavRadar;
import com.zaltatro.android.recommend.RecommendPrefs;
import com.zaltatro.android.recommend.songrec.SongRecManager;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.player.queueupload.QueueInfoSyncManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.limited.FeeSpecialLimitedUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.MusicQueueStore;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.effect4.KGCoreEffectController;
import app.feelimit.LanleLixInterceptUtils;
import app.lorrerel.LorreRelPartDao;
import app.provider.FeeStatusDao;
import app.misc2.PlayQueueManager;
import braleren.ObleVelPlayerManager;
import app.norritia.NorriTiaOperation;
import app.garrinia.ObleVelNewUserSearchManager;
import app.draderex.PersonFmMode;
import app.valrovel.ValroVelOperation;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Player manager for the KGTalleRel queue. It restores the saved queue, keeps the play mode,
 * and retries playback after authorization failures.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    /**
     * Monitor for writes to conInfos in setMusicConInfos.
     */
    private static Boolean conInfoLock = new Boolean(false);
    private volatile long lastReloadId;
    private boolean needResumePlay;
    private long lastCheckedMixId;
    private int playMode;
    private KGPlayerManagerCallBack playerCallBack;
    private ExecutorService executor;
    private volatile boolean errorSwitchPending;
    private long lastMixId2;
    private volatile boolean syncFlag;
    private boolean bufferCacheEnabled = false;
    private boolean defaultEnabled = true;
    private int retryCount = 0;
    private Lock queueLock = new ReentrantLock();
    private int historyCounter = 0;
    private ReloadTimer reloadTimer = new ReloadTimer();
    public final int constAlpha;
    public final int constBeta;
    public final int constGamma;
    public final int constDelta;
    public final int constEpsilon;
    public final int constZeta;
    public final int constEta;
    public final int constTheta;
    private boolean isQueueReloading;
    private boolean queueLoaded;
    protected boolean flagLocked;
    private boolean isAutoNext;
    private long pendingSeekPos;
    private final ArrayList<KGTalleRel> wrapperList;
    private final AtomicLong sequenceCounter;
    private Object attachment;
    private boolean switchFlag;
    private volatile int evbeVikMode;
    private boolean secondaryFlag;
    private final int initMode;
    public PlayerWorkScheduler workScheduler;

    /**
     * Any pending instruction 27 is removed before a new one is posted 100 ms later. A burst of
     * calls within 100 ms therefore yields one metadata notification.
     */
    public void sendMetadataChanged() {
        // When the switches exist and the proxy reports the call as supported, the proxy handles
        // it and this body is skipped. The same guard opens every method here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345658968524327L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ottoPxy", "send MSG_NOTIFY_METADATA_CHANGED");
        }
        workScheduler.removeInstructions(27);
        WorkScheduler scheduler = workScheduler;
        scheduler.sendInstructionDelayed(scheduler.obtainInstruction(27), 100L);
    }

    /**
     * Runs entirely under queueLock. flagLocked is true only while the body runs and is reset in
     * finally, even on an exception. When shouldAbortReload() is true, only isAutoNext is set.
     */
    public void reloadQueue() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343206542161956L).isSupported) {
            return;
        }
        queueLock.lock();
        try {
            if (!shouldAbortReload()) {
                flagLocked = true;
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.startTiming("KGPlayerManagermusicQueue_reloadQueue");
                }
                // Defaults to false. When false, the queue is left empty with index -1 and
                // pendingSeekPos ends at -1. When true, the saved songs, position and seek
                // position are restored.
                boolean historyEnabled = ConfigManager2.getInstance().getBoolean(new ConfigKey("realtime.listen.switch.history_queue_enable"), false);
                PlayerLogger.logSimple("KGPlayerManager", "\u961f\u5217\u91cd\u8f7d\u914d\u7f6e - \u52a0\u8f7d\u5386\u53f2: " + historyEnabled);
                long resumePos;
                if (!historyEnabled) {
                    // The restore work runs only while isQueueReloading is true. That flag is
                    // cleared inside the playQueue lock, so a later call skips straight to the
                    // shared steps after this block.
                    synchronized (playQueue) {
                        if (isQueueReloading) {
                            restoreSavedPlayMode();
                            bufferCacheEnabled = MusicPrefs.getInstance().isNetPlay(bufferCacheEnabled);
                            setPlayMode2(MusicPrefs.getInstance().getMusicType(0));
                            setQueueInfo(MusicPrefs.getInstance().getQueueInfo());
                            playQueue.clear();
                            playQueue.finishLoad();
                            // An index of -1 leaves the queue with no current item.
                            playQueue.setIndex(-1);
                            isQueueReloading = false;
                            queueLoaded = true;
                            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.reload_queue_finish"));
                        }
                    }
                    notifyCallback(2);
                    ObleVelPlayerManager.getInstance().reloadQueueAfterLogin();
                    ObleVelPlayerManager.getInstance().applyObleVelSwitch(false);
                    resumePos = 0L;
                } else {
                    KGTalleRel wrapper;
                    int position;
                    int shouldLoad;
                    int needLoad;
                    int queueNotEmpty;
                    // Reading and clearing isQueueReloading under this lock means only one caller
                    // restores the saved queue.
                    synchronized (playQueue) {
                        boolean reloading = isQueueReloading;
                        wrapper = null;
                        if (reloading) {
                            restoreSavedPlayMode();
                            bufferCacheEnabled = MusicPrefs.getInstance().isNetPlay(bufferCacheEnabled);
                            setPlayMode2(MusicPrefs.getInstance().getMusicType(0));
                            setQueueInfo(MusicPrefs.getInstance().getQueueInfo());
                            PersonFmMode personFmMode = PersonFmMode.INSTANCE;
                            // The climax selection is set only when all four hold: new personal FM
                            // is playing, the pref is 1 (default -1), the personal mode is 2, and
                            // the auto config is on (default true).
                            if (personFmMode.isPlayingNewPersonFm() && RecommendPrefs.getInstance().getInt("KEY_PERSONFM_CLIMA", -1) == 1
                                    && personFmMode.getPersonalMode() == 2 && ConfigManager2.getInstance().getBooleanConfig(KGConfigKeysBase.guessLikeAuto, true)) {
                                FeeSupportServerUtils.setAudioClimaxSelectSong(new AudioClimaxSelectSongInfo(1));
                            }
                            int guessChannel;
                            // Play mode 1 restores the saved channel. guessChannel becomes 1 for
                            // FM sort 9 or a name equal to the fixed string, which later requests
                            // an upload of the current song's hash.
                            if (playMode == 1) {
                                Channel channel = PlayQueueManager.loadChannel();
                                if (channel != null && (channel.getFmSort() == 9
                                        || channel.getFmName() != null && channel.getFmName().equals("\u731c\u559c\u6b22\u4f60"))) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoAndFile("KGPlayerManager", "initDradeRexStateOnRecoveryQueue");
                                    }
                                    guessChannel = 1;
                                } else {
                                    guessChannel = 0;
                                }
                                KGPlayerManagerCallBack callBack = playerCallBack;
                                if (callBack != null) {
                                    callBack.setChannel(channel);
                                }
                                PlayQueueManager.setLastPlayIndex(channel.getFmId());
                                setPlayIndex(channel.getFmId());
                                PlaybackServiceUtil.addToRemoteQueue(PlayQueueManager.loadHistoryQueue());
                            } else {
                                guessChannel = 0;
                            }
                            // evbeVikMode is taken and passed to NorriTiaOperation before the
                            // saved songs are read.
                            evbeVikMode = SeamlessModeUtil.consumeSeamlessMode();
                            NorriTiaOperation.getInstance().onEvbeVikPlayModeChanged(evbeVikMode);
                            ArrayList<KGTalleRel> list = MusicQueueStore.getInstance().getQueueSongs();
                            if (!CollectionUtil.isEmpty(list) && list.size() > 0) {
                                KGTalleRel first = list.get(0);
                                // Only the first song's link source (1014, 1049 or 1030) decides
                                // whether the queue can expire. A createDate of 10 or less counts
                                // as unset and never expires.
                                if (first != null
                                        && (first.getLinkSource() == 1014 || first.getLinkSource() == 1049 || first.getLinkSource() == 1030)) {
                                    ExtraInfo info = first.getExtraInfo();
                                    boolean cleanEnabled = SettingPrefs.getInstance().isRecCleanEnabled();
                                    PlayerLogger.logSimple("KGPlayerManager", "musicQueue_reloadQueue time:" + info.createDate);
                                    int timeoutHours = ConfigManager2.getInstance()
                                            .getInt(new ConfigKey("listen.recommend.recommend_clean_time_out"), 24);
                                    // A recommendation queue older than the configured hours is saved to history and dropped
                                    if (cleanEnabled && info.createDate > 10L && System.currentTimeMillis() - info.createDate > timeoutHours * 3600000) {
                                        // A failure to save to history is only logged, and the
                                        // queue is still cleared.
                                        try {
                                            KGTalleRel[] wrappers = list.toArray(new KGTalleRel[0]);
                                            RecentQueueListManager.getInstance()
                                                    .recordPlayDefault(getPlayMode(), wrappers, 0, new KGTalleRel[0], false, null);
                                            RecentQueueListManager.getInstance().commitRecord();
                                            PlayerLogger.logSimple("KGPlayerManager",
                                                    "musicQueue_reloadQueue \u8fc7\u671f\u961f\u5217\u5df2\u4fdd\u5b58\u5230\u5386\u53f2\u961f\u5217");
                                        } catch (Exception e) {
                                            PlayerLogger.logPlayerEvent("KGPlayerManager",
                                                    "musicQueue_reloadQueue \u4fdd\u5b58\u8fc7\u671f\u961f\u5217\u5230\u5386\u53f2\u961f\u5217\u5931\u8d25: "
                                                    + e.getMessage());
                                        }
                                        list.clear();
                                        setPlayMode2(0);
                                        setQueueInfo(null);
                                        PlayerLogger.logSimple("KGPlayerManager", "musicQueue_reloadQueue \u6e05\u695a\u961f\u5217");
                                        PlayTraceReporter.INSTANCE.tracePlayInfo("cleanQueue", "\u63a8\u8350\u961f\u5217\u8fc7\u671f", "", "");
                                    }
                                }
                            }
                            if (!CollectionUtil.isEmpty(list)) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoAndFile("KGPlayerManager", "musicQueue_reloadQueue, queueSize: " + list.size());
                                }
                                playQueue.clear();
                                // Each song has its follow tag and new-user flag cleared before it
                                // is added. A song that throws is skipped and the rest still load.
                                // Roughly one failure in ten (random value below 0.1) is reported.
                                for (KGTalleRel item : list) {
                                    try {
                                        WelbeRexComUtils.clearFollowTag(item);
                                        ObleVelNewUserSearchManager.clearNewUserFlag(item);
                                        playQueue.add(item);
                                    } catch (Exception e) {
                                        if (new SecureRandom().nextFloat() < 0.1) {
                                            PlayTraceReporter.INSTANCE.reportQueueException(false, "reloadQueue", e.getLocalizedMessage());
                                        }
                                        DebugLog.logException("KGPlayerManager", e);
                                    }
                                }
                                playQueue.finishLoad();
                                // queueNotEmpty is 0 when every song failed to add, which later
                                // skips loading and the callback notification.
                                if (playQueue.size() <= 0) {
                                    PlayerLogger.logSimple("KGPlayerManager",
                                            "musicQueue_reloadQueue \u5386\u53f2\u961f\u5217\u4e3a\u7a7a\uff0c\u8df3\u8fc7\u540e\u7eed\u961f\u5217\u5904\u7406");
                                    queueNotEmpty = 0;
                                } else {
                                    queueNotEmpty = 1;
                                }
                                position = MusicPrefs.getInstance().getCurPos();
                                PlayerLogger.logSimple("KGPlayerManager",
                                        "musicQueue_reloadQueue getCurrentPos:" + position + ",curPlayQueueSize:" + playQueue.size()
                                        + ",playMode:" + getQueuePlayMode());
                                if (guessChannel != 0) {
                                    KGTalleRel current = playQueue.get(position);
                                    String hash = current == null ? "" : current.getHashValue2();
                                    DradeRexHelper.FmBridge.create().requestUpload(hash);
                                }
                                if (DradeRexHelper.isPlayingGuessChannel()) {
                                    KGTalleRel current = playQueue.get(position);
                                    if (current != null) {
                                        KugouSongsDao.insertMusic(current.getMusic());
                                        DradeRexHelper.refreshFmDao(current.getHashValue2(), 0L, DefaultPrefs.getInstance().getPersonalFmMode(), current.getDradeRexMark(),
                                                current.getSource(), current.getSongSource());
                                    }
                                }
                                FeeSpecialLimitedUtils.resetTrackerInfoOnReload(getQueueList());
                                LanleLixInterceptUtils.cleanRecommendTrackerInfoList(getQueueList());
                                // A saved current song id that matches a queue key id overrides
                                // the saved position. It is then reset to "", so the override
                                // applies only once.
                                String curSongId = MusicPrefs.getInstance().getCurSongId();
                                if (!TextUtils.isEmpty(curSongId) && !CollectionUtil.isEmpty(playQueue.getList())) {
                                    for (int index = 0; index < playQueue.getList().size(); index++) {
                                        if (TextUtils.equals(curSongId, ((KGTalleRel) playQueue.getList().get(index)).getQueueKeyId())) {
                                            PlayerLogger.logPlayerEvent("KGPlayerManager",
                                                    "musicQueue_reloadQueue_modify repeat pos:" + position + ", i:" + index);
                                            MusicPrefs.getInstance().setCurSongId("");
                                            PlayTraceReporter.INSTANCE.reportQueueException(false, "modifyPos",
                                                    index + "," + ((KGTalleRel) playQueue.getList().get(index)).getSongDisplayName());
                                            position = index;
                                            break;
                                        }
                                    }
                                }
                                // Clamps the position into the queue. For example, a saved
                                // position of 7 with 5 songs becomes 4, and -1 becomes 0.
                                if (position < 0) {
                                    position = 0;
                                } else if (position >= getQueueSize()) {
                                    position = getQueueSize() - 1;
                                }
                                // The index and queueLoaded are set before getCurrentMedia(),
                                // which depends on that index.
                                playQueue.setIndex(position);
                                playQueue.setState(1);
                                queueLoaded = true;
                                wrapper = getCurrentMedia();
                                if (wrapper != null) {
                                    KGPlayerManagerCallBack callBack = playerCallBack;
                                    // The seek position is restored only when the callback reports
                                    // position 0. A null callback or a nonzero position just sends
                                    // queuechanged, and nothing is loaded.
                                    if (callBack != null && callBack.getCurrentPosition() == 0) {
                                        resumePos = MusicPrefs.getInstance().getSeekPos();
                                        if (getPlayMode() == 1 || canPlayLocal() || isPlayModeSupported() || PlaybackServiceUtil.getQueueCount() == 2) {
                                            setRepeatOneMode();
                                        }
                                        // needLoad is 1 only when canPlayLocal() is false.
                                        // Otherwise shouldLoad stays 1, so the callback is still
                                        // notified but nothing is loaded.
                                        if (!canPlayLocal()) {
                                            shouldLoad = 1;
                                            needLoad = 1;
                                        } else {
                                            needLoad = 0;
                                            shouldLoad = 1;
                                        }
                                    } else {
                                        onPlayerAction("com.zaltatro.android.music.queuechanged");
                                        shouldLoad = 0;
                                        needLoad = 0;
                                        resumePos = 0L;
                                    }
                                } else {
                                    // A non-empty queue with no current media is reported as error
                                    // 11600063/101 and nothing is loaded.
                                    ERM.getInstance().reportError(11600063, 101);
                                    shouldLoad = 0;
                                    needLoad = 0;
                                    resumePos = 0L;
                                }
                            } else {
                                // An empty saved list leaves shouldLoad at 0, so neither the load
                                // nor the callback notification runs.
                                position = 0;
                                shouldLoad = 0;
                                needLoad = 0;
                                queueNotEmpty = 1;
                                resumePos = 0L;
                            }
                            if (SeamlessModeUtil.isDraneRaEnabled()) {
                                NorriTiaOperation.getInstance().restoreChannel(getQueueList());
                            }
                            if (isNetworkAvailable()) {
                                ValroVelOperation.getInstance().restoreCurAlbumInfo();
                            }
                            SongRecManager.instance.loadCurrentEntity();
                            // isQueueReloading is cleared only after a full restore. The
                            // reload_queue_finish broadcast on this path is sent only here.
                            isQueueReloading = false;
                            FavRadar favRadar = FavRadar.INSTANCE;
                            if (favRadar.isFavRadarQueue(this)) {
                                favRadar.loadMoreSongs(this);
                            }
                            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.reload_queue_finish"));
                        } else {
                            position = 0;
                            shouldLoad = 0;
                            needLoad = 0;
                            queueNotEmpty = 1;
                            resumePos = 0L;
                        }
                    }
                    reloadTimer.addLog("rq2");
                    // Loading runs after the playQueue lock is released, still under queueLock.
                    if (queueNotEmpty != 0 && shouldLoad != 0) {
                        if (needLoad != 0) {
                            WelbeRexComUtils.resetWelbeRexFields(wrapper);
                            if (wrapper != null) {
                                // Tracing is skipped on the first reload, when no earlier reload
                                // id or mix id was recorded.
                                if (lastReloadId > 0L || lastMixId2 != 0L) {
                                    PlayTraceReporter.INSTANCE.tracePlayInfo("reloadSong", lastReloadId + "-" + String.valueOf(preparedMedia), lastMixId2 + "-" + wrapper.getMixId(),
                                            wrapper.getSongDisplayName());
                                }
                                // Stores the mix id for comparison on the next reload.
                                lastMixId2 = wrapper.getMixId();
                                playQueue.setIndex(position);
                            }
                            PlayerLogger.logSimple("KGPlayerManager", "reloadQueue needResumePlay:" + needResumePlay + ",pos:" + resumePos);
                            loadWrapperDefault(wrapper, needResumePlay, resumePos, 0L, true);
                        }
                        notifyCallback(2);
                    }
                    ObleVelPlayerManager.getInstance().reloadQueueAfterLogin();
                    // The free-listen switch is turned off only when the reload leaves no current
                    // media.
                    if (getCurrentMedia() == null) {
                        ObleVelPlayerManager.getInstance().applyObleVelSwitch(false);
                    }
                }
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.reload_queue_load_source_finish"));
                QueueInfoSyncManager.getInstance().requestUploadSongs(getInstance().getQueueList());
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("KGPlayerManagermusicQueue_reloadQueue");
                }
                isAutoNext = true;
                // -1 when history is off. Otherwise it is the restored seek position, or 0 when
                // nothing was resumed.
                pendingSeekPos = !historyEnabled ? -1L : resumePos;
                DraneRaQueueManager draneRaQueueManager = DraneRaQueueManager.INSTANCE;
                draneRaQueueManager.reconnectUsbDevice();
                sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
                draneRaQueueManager.handleQueueSwitchBack();
                FavRadar favRadar = FavRadar.INSTANCE;
                if (favRadar.isFavRadarQueue(this)) {
                    favRadar.registerReceiver();
                }
                return;
            }
            // Even when the reload is aborted, auto-next is still set.
            isAutoNext = true;
        } finally {
            // Always cleared and unlocked, including after an early return or an exception.
            flagLocked = false;
            queueLock.unlock();
        }
    }

    public void setMusicConInfos(MusicConInfo[] infos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(infos, this, 345396975515682L).isSupported) {
            return;
        }
        // conInfos is replaced as a whole array under conInfoLock.
        synchronized (conInfoLock) {
            conInfos = infos;
            return;
        }
    }

    /**
     * Applies only when the core player is in use; otherwise the call has no effect.
     */
    public void setEffectEnabled5(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 344838629759008L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setViper3DEnabled(enabled);
        }
    }

    /**
     * Returns the current media's album id only when not playing from the network. Returns -1 when
     * playing from the network or when there is no current media.
     */
    public long getCurrentSongId() {
        if (SwordSwitches.switches4 != null) {
            // Value-returning methods return the proxy's result, cast to their return type, in
            // place of their own value.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344198679622179L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (!isNetPlay() && currentMedia != null) {
            return currentMedia.getAlbumId();
        }
        return -1L;
    }

    public int getPlayMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344679715966499L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playMode;
    }

    /**
     * Null or empty arrays are ignored. While playback is pending the insert is refused with a
     * tip. Otherwise the queue is saved right after inserting, whether or not notify is set.
     */
    public void insertMusics(int position, KGTalleRel[] wrappers, boolean notify) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(position, wrappers, notify, this, 343331096215585L).isSupported) {
            return;
        }
        if (wrappers != null && wrappers.length > 0) {
            if (hasPendingPlayback()) {
                showMessage(getResString(R.string.show_tips_on_loading_mode));
                return;
            }
            playQueue.insert(position, wrappers);
            if (notify) {
                onPlayerAction("com.zaltatro.android.music.queuechanged");
            }
            saveQueueInfoNow();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "doInsert position\uff1a" + position);
            }
        }
    }

    /**
     * Reports errorSwitchPending.
     */
    public boolean isLoading() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343558729485350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return errorSwitchPending;
    }

    /**
     * Traces error type 6 for preparedMedia before handling the error with -100 codes.
     */
    public void onPlayError(PlayErrorInfo info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 345388385581088L).isSupported) {
            return;
        }
        traceError(preparedMedia, 6, -1);
        handleError(info, -100, -100);
    }

    /**
     * The reload runs on TaskExecutor, so this returns before it finishes.
     */
    public void setAutoPlayAsync(boolean autoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoPlay, this, 343232311966242L).isSupported) {
            return;
        }
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                KGPlayerManager.this.reloadQueueAfterScan(autoPlay);
            }
        });
    }

    /**
     * Only during an active session: instruction 5 fires after 500 ms, and instruction 4, carrying
     * preparedMedia, fires after 1000 ms.
     */
    public synchronized void scheduleProgressUpdate() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343928096678436L).isSupported) {
            return;
        }
        if (isActiveSession()) {
            workScheduler.sendEmptyInstructionDelayed(5, 500L);
            WorkInstruction instruction = workScheduler.obtainInstruction(4, 0, 0, preparedMedia);
            workScheduler.sendInstructionDelayed(instruction, 1000L);
        }
    }

    /**
     * The same mode is also passed to CommonEnvManager.setRetryCount.
     */
    public void setPlayMode2(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 344684010933796L).isSupported) {
            return;
        }
        playMode = mode;
        CommonEnvManager.setRetryCount(mode);
    }

    public void setEffectLevel(int level) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(level, this, 344842924726305L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setViper3DRotationSpeed(level);
        }
    }

    /**
     * Returns true only when a reload of preparedMedia was posted. Returns false when there is no
     * prepared media, when this mix id was already checked, or when a branch declines. Check
     * codes: 8 means the retry config is on; 6 is a non-fee song with SSVIP; 4 is a fee song for a
     * Unicom user; 3 means a stored hash offset was found; 5 means no offset was found; 7 means
     * the song already had an offset.
     */
    boolean tryResetCheck() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344598111586848L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final KGTalleRel current = preparedMedia;
        // Each song is retried at most once after an authorization failure
        if (current != null && lastCheckedMixId != current.getMixId()) {
            // The mix id is recorded before any early return, so even a false result uses up the
            // single attempt for that song.
            lastCheckedMixId = current.getMixId();
            int checkCode;
            if (FeeFunctionConfigUtils.isVipPlayAuthFailRetryOn()) {
                current.setPartFlagValue(true);
                current.setPartFlag(true);
                checkCode = 8;
            } else if (current.getHashOffset() == null) {
                int feeSong;
                if (!MusicPkgFeeUtilsV3.isFeeBasic(current.getMusicTransParam()) && !FeeStatusDao.isMusicpackAdvance(current.getMixId())) {
                    feeSong = 0;
                } else {
                    feeSong = 1;
                }
                // A non-fee song without SSVIP returns here, before anything is logged or
                // reported.
                if (feeSong == 0 && !VipIdentityUtils.isAllowSSvip()) {
                    return false;
                }
                // This reads as (non-fee and SSVIP) or Unicom. A non-fee song without SSVIP has
                // already returned, so this branch takes every remaining non-fee song, plus fee
                // songs only for Unicom users.
                if (feeSong == 0 && VipIdentityUtils.isAllowSSvip() || CommonEnvManager.isUnicomUser()) {
                    current.setPartFlagValue(true);
                    current.setPartFlag(true);
                    if (feeSong == 0) {
                        checkCode = 6;
                    } else {
                        checkCode = 4;
                    }
                } else {
                    HashOffset offset = LorreRelPartDao.queryHashOffset(current);
                    if (offset != null) {
                        current.setHashOffsetValue(offset);
                        checkCode = 3;
                    } else {
                        if (VipIdentityUtils.isVipSwitchEnabled()) {
                            current.setPartFlagValue(true);
                            current.setPartFlag(true);
                        }
                        checkCode = 5;
                    }
                }
            } else {
                if (FeeFunctionConfigUtils.isDisableSecondRetry()) {
                    return false;
                }
                checkCode = 7;
            }
            PlayerLogger.logSimple("KGPlayerManager", "tryResetCheckWhenAuthorizeFail crc: " + checkCode + ",name:" + current.getSongDisplayName());
            int reportCode;
            if (TrackerInfo.isValid(current.getTrackerInfo()) && FeeFunctionConfigUtils.isSongTrackerFailCleanAuthOn()) {
                // Adding 100 marks reports where tracker info was also cleared. For example, check
                // code 3 is reported as 103.
                reportCode = checkCode + 100;
                PlayerLogger.logSimple("KGPlayerManager", "tryResetCheckWhenAuthorizeFail clean trackerInfo name:" + current.getSongDisplayName());
                current.setPrimaryTrackerInfo(null);
                if (current.getMusic() != null && current.getMusic().getExtraInfo() != null) {
                    current.getMusic().getExtraInfo().clearTrackerInfo();
                }
            } else {
                reportCode = checkCode;
            }
            LorreRelPartUtils.reportPlayAuthError(current, reportCode);
            // Code 5 is always reported, but without the VIP switch it is not retried.
            if (checkCode == 5 && !VipIdentityUtils.isVipSwitchEnabled()) {
                return false;
            }
            // The reload is posted rather than run inline. It uses the captured song, not whatever
            // preparedMedia holds when it runs, and it reads isAutoPlay() at run time.
            workScheduler.post(new Runnable() {
                @Override
                public void run() {
                    KGPlayerManager manager = KGPlayerManager.this;
                    manager.loadDataSource(current, manager.isAutoPlay());
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Falls back to the unknown artist name when there is no current media.
     */
    public String getPlayingName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344190089687585L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            return currentMedia.getAlbumName();
        }
        return getUnknownArtistName();
    }

    /**
     * Returns an empty string when there is no current media or it has no music.
     */
    public String getPlayingMvHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344168614850596L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null && currentMedia.getMusic() != null) {
            return currentMedia.getMusic().getMvHashValue();
        }
        return "";
    }
}
