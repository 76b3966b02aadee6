package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.android.netmusic.radio.runner.RunningRadioPlayerHelper;
import com.zaltatro.android.netmusic.weaknet.WeakNetManager;
import com.zaltatro.android.recommend.RecommendPrefs;
import com.zaltatro.android.recommend.songrec.SongRecQueueHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.queueupload.QueueInfoSyncManager;
import com.zaltatro.common.player.syncplayer.PartyPlayManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.valrenix.limited.LimitedPlayRecorder;
import com.zaltatro.framework.valrenix.server.ServerEventBus;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlState;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.MusicQueueStore;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.server.header.QuaroNex;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import config.ConfigManager;
import app.effect4.KGCoreEffectController;
import app.user.CommonEnvManager;
import audio.TeFsTable;
import personfm.PersonFmState;
import playsource.PlaySourceManager;
import app.tallerel.BatchQueueInfoHelper;
import queuerestore.QueueRestoreHelper;
import radio.RadioChannelHolder;
import radioqueue.RadioQueueManager;
import runreport.RunReporter;
import seamless.SeamlessPlayManager;
import app.lormetec.LorreRelVoiceTipUtils;
import wrapperfix.WrapperRestoreHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private String audioFormat;
    private volatile long lastReloadId;
    private boolean needResumePlay;
    private int playMode;
    private KGPlayerManagerCallBack playerCallBack;
    private volatile boolean loadingRadioMode;
    public int bufferCount;
    private long lastMixId;
    protected volatile boolean isLoading;
    private boolean bufferCacheEnabled = false;
    private boolean autoPlayEnabled = true;
    private boolean bufferingPaused = false;
    public int bufferSizeSeconds = 20;
    private Lock queueLock = new ReentrantLock();
    private long bufferedPosition = 0L;
    private ReloadTimer reloadTimer = new ReloadTimer();
    public final int statePreparing;
    public final int stateIdle;
    public final int stateStopped;
    public final int MODE_REPEAT_SINGLE;
    public final int statePaused;
    public final int maxQueueSize;
    private boolean isQueueReloading;
    private boolean queueLoaded;
    protected boolean flagLocked;
    private boolean isAutoNext;
    private long pendingSeekPos;
    private final BatchQueueInfoHelper batchSongsSender;
    private final AtomicLong positionCounter;
    public boolean autoNext;
    public int lastPlayMode;
    private int savedPlayMode;
    private volatile int evbeVikMode;
    private boolean isAdPlaying;
    PartyPlayManager.PlayerListener partyPlayerListener;
    private boolean hasCloudSync;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private Context context;
    private final IPlaybackEvent playbackEvent;

    /**
     * Reports buffering when the given song is the current one and playback is controlled locally.
     */
    public void notifyBufferingIfCurrent(@IntRange(from = -2147483648L) long mixId) {
        // When the proxy hook reports the call as handled, the method returns at once without
        // running its own body; every method here starts with the same check.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixId, this, 344490737402407L).isSupported) {
            return;
        }
        IMedia media = curMedia;
        // A buffering report for a song that is no longer current is ignored, as is any report
        // while PlayControlState is not 0.
        if (media != null && ((KGTalleRel) media).getMixId() == mixId
                && PlayControlState.getState() == 0) {
            IPlaybackEvent event = playbackEvent;
            if (event != null) {
                event.onBuffering();
            }
            onPlayerAction("com.zaltatro.android.play_buffering");
        }
    }

    /**
     * Restores the saved play queue; a non-null wrapper is inserted (or jumped to) afterwards.
     */
    public void reloadQueue(KGTalleRel insertWrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(insertWrapper, this, 343210837129253L).isSupported) {
            return;
        }
        boolean hasInsert = insertWrapper != null;
        // queueLock is always taken before the playQueue monitor in this method; code that holds
        // playQueue and then asks for queueLock can deadlock against a reload.
        queueLock.lock();
        try {
            flagLocked = true;
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTrace("KGPlayerManagermusicQueue_reloadQueue");
            }
            long seekPos;
            int pos;
            boolean canResume;
            boolean needResume;
            KGTalleRel currentMedia;
            synchronized (playQueue) {
                // The current value is passed as the fallback, so a missing preference keeps the
                // buffer cache setting unchanged.
                bufferCacheEnabled = MusicPrefs.getInstance().isBufferCacheEnabled(bufferCacheEnabled);
                setPlayMode(MusicPrefs.getInstance().getMusicType(0));
                setQueueInfo(MusicPrefs.getInstance().getQueueInfo());
                PersonFmState personFmState = PersonFmState.INSTANCE;
                if (personFmState.isEnabled() && RecommendPrefs.getPrefs().getInt("KEY_PERSONFM_CLIMA", -1) == 1
                        && personFmState.getMode() == 2
                        && ConfigManager.getInstance().getBoolean(KGConfigKeysBase.personFmClimax, true)) {
                    ServerEventBus.post(new AudioClimaxSelectSongInfo(1));
                }
                boolean isDradeRex;
                if (playMode == 1) {
                    Channel channel = RadioChannelHolder.getCurrentChannel();
                    // Guess-you-like is detected either by channel type 9 or by the fixed channel
                    // name; a null channel means it is not guess-you-like.
                    if (channel != null && (channel.getType() == 9
                            || channel.getName() != null && channel.getName().equals("\u731c\u4f60\u559c\u6b22"))) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("KGPlayerManager", "initDradeRexStateOnRecoveryQueue");
                        }
                        isDradeRex = true;
                    } else {
                        isDradeRex = false;
                    }
                    KGPlayerManagerCallBack callBack = playerCallBack;
                    if (callBack != null) {
                        callBack.setChannel(channel);
                    }
                    if (channel != null) {
                        RadioChannelHolder.setCurrentChannelId(channel.getId());
                        setChannelId(channel.getId());
                    }
                    PlaybackServiceUtil.setRadioChannelInfo(RadioChannelHolder.getChannelInfo());
                } else {
                    isDradeRex = false;
                }
                // The seamless mode is read before the queue is loaded, so the seamless player is
                // set up before songs are added.
                evbeVikMode = SeamlessModeUtil.getMode();
                SeamlessPlayManager.getInstance().setMode(evbeVikMode);
                ArrayList list = MusicQueueStore.getInstance().loadQueue();
                if (!CollectionUtil.isEmpty(list)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("KGPlayerManager", "musicQueue_reloadQueue, queueSize: " + list.size());
                    }
                    // Additions are bracketed by beginBatch and endBatch, so the queue is filled
                    // as one batch rather than song by song.
                    playQueue.beginBatch();
                    for (KGTalleRel wrapper : (ArrayList<KGTalleRel>) list) {
                        try {
                            WelbeRexComUtils.fixWrapper(wrapper);
                            WrapperRestoreHelper.restore(wrapper);
                            playQueue.add(wrapper);
                        } catch (Exception e) {
                            // only a sample of the failures is reported
                            if (new SecureRandom().nextFloat() < 0.1) {
                                PlayTraceReporter.INSTANCE.report(false, "reloadQueue", e.getLocalizedMessage());
                            }
                            DebugLog.logException("KGPlayerManager", e);
                        }
                    }
                    playQueue.endBatch();
                    if (playQueue.size() <= 0) {
                        // An empty restored queue returns here, before isQueueReloading is cleared
                        // and before either finish broadcast; the finally block still clears
                        // flagLocked and releases queueLock.
                        return;
                    }
                    pos = MusicPrefs.getInstance().getCurrentPos();
                    PlayerLogger.logSimple("KGPlayerManager",
                            "musicQueue_reloadQueue getCurrentPos:" + pos + ", curPlayQueueSize:" + playQueue.size());
                    if (isDradeRex) {
                        KGTalleRel wrapper = playQueue.get(pos);
                        String hash = wrapper == null ? "" : wrapper.getHash();
                        DradeRexHelper.Recorder.getInstance().setCurrentHash(hash);
                    }
                    if (DradeRexHelper.isDradeRexMode()) {
                        KGTalleRel wrapper = playQueue.get(pos);
                        if (wrapper != null) {
                            KugouSongsDao.saveMusic(wrapper.getMusic());
                            DradeRexHelper.onSongStarted(wrapper.getHash(), 0L, DefaultPrefs.getInstance().getPlaySessionId(),
                                    wrapper.getDisplayName(), wrapper.getSourcePath(), wrapper.getSourceType());
                        }
                    }
                    LimitedPlayRecorder.onQueueRestored(getCurrentIndex());
                    QueueRestoreHelper.onQueueRestored(getCurrentIndex());
                    // a saved song key overrides the saved position when it is found in the queue
                    String repeatKey = MusicPrefs.getInstance().getRepeatSongKey();
                    // The matched key is cleared right away, so it overrides the saved position on
                    // one restore only. Without a match the saved position stands.
                    if (!TextUtils.isEmpty(repeatKey) && !CollectionUtil.isEmpty(playQueue.getList())) {
                        for (int i = 0; i < playQueue.getList().size(); i++) {
                            if (TextUtils.equals(repeatKey, ((KGTalleRel) playQueue.getList().get(i)).getQueueKey())) {
                                PlayerLogger.logWarn("KGPlayerManager",
                                        "musicQueue_reloadQueue_modify repeat pos:" + pos + ", i:" + i);
                                MusicPrefs.getInstance().setRepeatSongKey("");
                                PlayTraceReporter.INSTANCE.report(false, "modifyPos",
                                        i + "," + ((KGTalleRel) playQueue.getList().get(i)).getListId());
                                pos = i;
                                break;
                            }
                        }
                    }
                    // Clamps the position into the queue, for example a saved position of 7 with 5
                    // songs becomes 4 and -1 becomes 0. On an empty queue this branch is never
                    // reached because of the earlier return.
                    if (pos < 0) {
                        pos = 0;
                    } else if (pos >= getQueueSize()) {
                        pos = getQueueSize() - 1;
                    }
                    playQueue.setCurrentIndex(pos);
                    playQueue.setState(1);
                    queueLoaded = true;
                    currentMedia = getCurrentMedia();
                    if (currentMedia != null) {
                        KGPlayerManagerCallBack callBack = playerCallBack;
                        // Restore mode 0 resumes from the saved last position. Any other mode only
                        // announces the queue change and starts from 0 without resuming.
                        if (callBack != null && callBack.getRestoreMode() == 0) {
                            seekPos = MusicPrefs.getInstance().getLastPosition();
                            // Queue type 1, program mode, sync play mode and player mode 2 have
                            // their play state reset before resuming.
                            if (getQueueType() == 1 || isProgramMode() || isSyncPlayMode()
                                    || PlaybackServiceUtil.getPlayerMode() == 2) {
                                resetPlayState();
                            }
                            canResume = true;
                            // In program mode the queue is restored but playback is not resumed.
                            needResume = !isProgramMode();
                        } else {
                            onPlayerAction("com.zaltatro.android.music.queuechanged");
                            seekPos = 0L;
                            canResume = false;
                            needResume = false;
                        }
                    } else {
                        // A non-empty queue with no current media is reported as an error and
                        // nothing is resumed.
                        ERM.getInstance().report(11600063, 101);
                        seekPos = 0L;
                        canResume = false;
                        needResume = false;
                    }
                } else {
                    seekPos = 0L;
                    pos = 0;
                    canResume = false;
                    needResume = false;
                    currentMedia = null;
                }
                // Runs after the current index is settled, and also for an empty list, so the
                // seamless player follows the restored index.
                if (SeamlessModeUtil.isEnabled()) {
                    SeamlessPlayManager.getInstance().setCurrentIndex(getCurrentIndex());
                }
                if (isRadioQueueMode()) {
                    RadioQueueManager.getInstance().restore();
                }
                SongRecQueueHelper.INSTANCE.onQueueReloaded();
                isQueueReloading = false;
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.reload_queue_finish"));
            }
            reloadTimer.addLog("rq2");
            // Resume runs only when the saved state allowed it, no insert wrapper was passed, and
            // either no reload id is set yet (lastReloadId <= 0) or a mix id was already recorded.
            // With an insert wrapper, the insert branch below decides what plays instead.
            if (canResume && (lastReloadId <= 0L || lastMixId != 0L) && !hasInsert) {
                if (needResume) {
                    WelbeRexComUtils.onRestorePlay(currentMedia);
                    if (currentMedia != null) {
                        lastMixId = currentMedia.getMixId();
                        playQueue.setCurrentIndex(pos);
                    }
                    PlayerLogger.logSimple("KGPlayerManager", "reloadQueue needResumePlay:" + needResumePlay + ",pos:" + seekPos);
                    restorePlay(currentMedia, needResumePlay, seekPos, 0L, true);
                }
                setReloadState(2);
            }
            PlaySourceManager.getInstance().onQueueReloaded();
            if (getCurrentMedia() == null) {
                PlaySourceManager.getInstance().setHasMedia(false);
            }
            flagLocked = false;
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.reload_queue_load_source_finish"));
            QueueInfoSyncManager.getInstance().syncCurrentIndex(getInstance().getCurrentIndex());
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.endTrace("KGPlayerManagermusicQueue_reloadQueue");
            }
            isAutoNext = true;
            // pendingSeekPos holds the restored seek position, or 0 whenever resume was not
            // allowed or the queue was empty.
            pendingSeekPos = seekPos;
            sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
            DraneRaQueueManager.INSTANCE.onQueueReloaded();
            if (hasInsert) {
                int index = 0;
                while (true) {
                    // Linear search for the insert wrapper; a song counts as already queued only
                    // when both mixId and listId match, and index becomes -1 when nothing matches.
                    if (index >= playQueue.size()) {
                        index = -1;
                        break;
                    }
                    KGTalleRel wrapper = playQueue.get(index);
                    if (wrapper.getMixId() == insertWrapper.getMixId()
                            && TextUtils.equals(wrapper.getListId(), insertWrapper.getListId())) {
                        break;
                    }
                    index++;
                }
                // Not queued yet: the climax segment is removed from both the music extra info and
                // the wrapper, so the song is inserted to play in full.
                if (index == -1) {
                    // not queued yet: insert it as a full song instead of the climax clip
                    KGMusic music = insertWrapper.getMusic();
                    if (music != null) {
                        ExtraInfo extraInfo = music.getExtraInfo();
                        if (extraInfo != null && extraInfo.climaxSegment != null) {
                            extraInfo.clearClimaxSegment();
                            music.applyExtraInfo(extraInfo);
                        }
                    }
                    insertWrapper.setClimaxInfo(null);
                    insertWrapper.setPlayFull(true);
                    String sourcePath = insertWrapper.getSourcePath();
                    // The suffix is appended only when it is not already present, so restoring the
                    // same wrapper twice does not stack it.
                    if (!sourcePath.endsWith("\u542c\u5168\u66f2")) {
                        insertWrapper.setSourcePath(sourcePath + "/\u542c\u5168\u66f2");
                    }
                    playWrappers(new KGTalleRel[]{insertWrapper}, true);
                    if (DebugLog.isTestMode()) {
                        ToastUtil.show(getContext(), "\u901f\u542c\u63d2\u64ad");
                    }
                } else {
                    if (DebugLog.isTestMode()) {
                        ToastUtil.show(getContext(), "\u901f\u542c\u63d2\u64ad: \u5df2\u5728\u961f\u5217\u4e2d");
                    }
                    // Already in the queue: jump to it instead of inserting a duplicate entry.
                    playAtIndex(index);
                }
            }
        } finally {
            // flagLocked is cleared again here so the early return or an exception never leaves it
            // set; on the normal path it was already cleared before the finish broadcast.
            flagLocked = false;
            queueLock.unlock();
        }
    }

    public void setEffectGain(float gain) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(gain, this, 344851514660899L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setViper3DAdvanceAngle(gain);
        }
    }

    public void setAutoPlayEnabled(boolean autoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoPlay, this, 345689033295910L).isSupported) {
            return;
        }
        autoPlayEnabled = autoPlay;
    }

    public void setEffectEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 344967478779430L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setAmbientEnabled(enabled);
        }
    }

    public void turnOnLoadingRadioMode() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345435630221859L).isSupported) {
            return;
        }
        switchQueueMode(10);
        onPlayerAction("com.zaltatro.android.turn_on_loading_radio_mode");
    }

    public boolean checkNetworkAndShowTips(boolean showDialog) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(showDialog, this, 343691873473573L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true when online playback should be blocked, either because net mode is off or
        // because the device is unsupported. showDialog only controls the broadcasts and never
        // changes the result.
        if (!CommonEnvManager.checkNetMode()) {
            if (showDialog) {
                Intent intent = new Intent("com.zaltatro.android.action.show_offline_dialog");
                intent.putExtra("from", "player");
                BroadcastUtils.sendBroadcast(intent);
                if (RunnerManager.isActive()) {
                    // With the runner active, a connected network with net mode off is reported as
                    // unavailable; otherwise the running radio is resumed if needed.
                    if (NetworkUtils.isNetworkConnected(AppState.getContext()) && !CommonEnvManager.checkNetMode()) {
                        RunReporter.onNetworkUnavailable();
                    } else {
                        RunningRadioPlayerHelper.resumeIfNeeded(context);
                    }
                }
            }
            return true;
        }
        if (SystemUtils.isUnsupportedDevice(context)) {
            if (showDialog) {
                Intent intent = new Intent("com.zaltatro.android.action.traffic.protection");
                intent.putExtra("from", "player");
                BroadcastUtils.sendBroadcast(intent);
                if (RunnerManager.isActive()) {
                    RunReporter.onNetworkUnavailable();
                }
            }
            return true;
        }
        return false;
    }

    public int getMaxQueueSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344417722957350L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bufferSizeSeconds;
    }

    public void playWrappers(KGTalleRel[] musics, boolean hasHead) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(musics, hasHead, this, 344645356227619L).isSupported) {
            return;
        }
        // A null or empty array is ignored. While playback is locked, a tip is shown and nothing
        // is inserted.
        if (musics != null && musics.length >= 1) {
            if (isPlaybackLocked()) {
                showMessage(getResString(R.string.show_tips_on_loading_mode));
                return;
            }
            insertWrappers(musics, hasHead);
        }
    }

    public boolean isLoadingRadioMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343468535171105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return loadingRadioMode;
    }

    public void onBufferNotEnoughPause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344499327337505L).isSupported) {
            return;
        }
        onPlayerAction("com.zaltatro.android.play_buffering");
        if (bufferCacheEnabled) {
            IPlaybackEvent event = playbackEvent;
            if (event != null) {
                event.onBuffering();
            }
            // Counting happens only with buffer cache on. The first pause always counts, and later
            // pauses count only while isHasMoreOrPlaying holds, for example three pauses while
            // playing give bufferCount 3.
            if (bufferCount == 0 || isHasMoreOrPlaying()) {
                bufferCount++;
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "onBufferNotEnoughPause: 缓冲次数 = " + bufferCount + ",curStatusIsPlaying:" + isHasMoreOrPlaying());
            }

            if (bufferCount > 1 && isHasMoreOrPlaying()) {
                QuaroNex.getInstance();
                QuaroNex.bufferStartTime = SystemClock.elapsedRealtime();
            }

        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PanBC", "缓冲次数false");
        }
        // A count above 1 marks a repeated buffering pause and is the only case passed to the
        // weak-net recorder and to collectEnvInfo.
        if (bufferCount > 1) {
            WeakNetManager.getInstance().recordBufferPause();
        }
        DebugLog.logInfoWithStack("testweak", "onBufferNotEnoughPause onBufferNotEnoughPause onBufferNotEnoughPause " + bufferCount);
        // Pending time and buffer position are stamped only while actually playing, so a pause
        // that comes in while stopped keeps the previous values.
        if (isPlaying() && isHasMoreOrPlaying()) {
            QuaroNex.getInstance();
            QuaroNex.pendingTime = SystemClock.elapsedRealtime();
            QuaroNex.getInstance();
            QuaroNex.bufferPts = super.getCurrentPosition();
        }
        setBufferingPaused(true);
        SongQualityKeeper.getInstance().onBufferSecondCache(bufferCount, getCurrentMedia());
        PlayBufferCacheManager.getInstance().onBufferNotEnoughPause(getCurrentMedia(), bufferCount, bufferCacheEnabled, isLoading, bufferedPosition);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "onBufferNotEnoughPause collectEnvInfo 缓冲次数:" + bufferCount);
        }
        int count = bufferCount;
        if (count > 1) {
            collectEnvInfo(count, 30000);
        }
        // When net playback is ready, this pause is also turned into play error 1020 with the
        // download-timeout message, reported both to onPlayError and to the buffer cache manager.
        if (isNetPlayReady()) {
            PlayErrorInfo errorInfo = new PlayErrorInfo();
            errorInfo.setErrorSource(getResString(R.string.info_play_failure_net_music_download_timeout));
            errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1020.getCode());
            onPlayError(errorInfo);
            PlayBufferCacheManager.getInstance().onPlayError(getCurrentMedia(), errorInfo);
        }
    }

    public int applyEffectLevel(float level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, this, 344988953616419L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // -99 is returned when the core player is not in use, since the ambient level cannot be
        // applied then.
        return isUsingCorePlayer() ? ((KGCoreEffectController) getEffectController()).setAmbientLevel(level) : -99;
    }

    public void setBufferingPaused(boolean bufferingPaused) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bufferingPaused, this, 344391953153568L).isSupported) {
            return;
        }
        this.bufferingPaused = bufferingPaused;
    }

    public void setEffectBypass(boolean effectBypass) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(effectBypass, this, 345001838518310L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setVinylEnabled(effectBypass);
        }
    }

    /**
     * Fills in the album id of the current song when it has none yet.
     */
    public void updateCurrentAlbumId(long mixId, int albumId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mixId, albumId, this, 343120642815008L).isSupported) {
            return;
        }
        // A non-positive album id never overwrites anything.
        if (albumId <= 0) {
            return;
        }
        KGTalleRel currentMedia = getCurrentMedia();
        // Only fills a missing album id (<= 0) and only when mixId is positive and matches the
        // current song. In file mode the id is stored as a string on the file entity.
        if (currentMedia != null && mixId > 0L && currentMedia.getAlbumId() <= 0L) {
            boolean isSameSong = mixId == currentMedia.getMixId();
            if (currentMedia.isFileMode()) {
                if (isSameSong) {
                    currentMedia.getKGFile().setAlbumId(String.valueOf(albumId));
                }
            } else if (isSameSong) {
                currentMedia.getMusic().setAlbumID(albumId);
            }
        }
    }

    public void clearQueue(boolean bTips) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bTips, this, 344039765829670L).isSupported) {
            return;
        }
        // The whole clear runs under the playQueue monitor. Playback is stopped before the queue
        // is emptied, and the stored queue is cleared as well, so a later reloadQueue finds
        // nothing to restore.
        synchronized (playQueue) {
            setQueueAction(7);
            setPlayMode(0);
            stop();
            playQueue.clear();
            setEvbeVikMode(0);
            MusicQueueStore musicQueueStore = MusicQueueStore.getInstance();
            musicQueueStore.clearQueue();
            LorreRelVoiceTipUtils.stopVoice();
            batchSongsSender.reset();
            // Without tips the queue and meta change actions are not sent.
            if (bTips) {
                onPlayerAction("com.zaltatro.android.music.queuechanged");
                onPlayerAction("com.zaltatro.android.music.metachanged");
            }
        }
    }

    public long getCurrentSongId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344185794720288L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KGTalleRel kgTalleRel = getCurrentMedia();
        if (kgTalleRel != null) {
            return kgTalleRel.getSongId();
        }
        return -1L;
    }

    public long getCurrentDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344357593414688L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KGTalleRel kgTalleRel = getCurrentMedia();
        // With buffer cache on, a positive file duration takes priority over the player duration.
        if (bufferCacheEnabled && kgTalleRel != null) {
            long duration = kgTalleRel.getFileDuration();
            if (duration > 0L) {
                return duration;
            } else if (isPlayerReady() && isPrepared()) {
                return super.getDuration();
            }

        }

        // Without buffer cache, or when the cached branch found nothing, the player duration is
        // used if it is ready. Otherwise the file duration is returned even when it is 0: cache
        // on, file duration 0 and player not ready returns 0, not -1. -1 is returned only when
        // there is no current media.
        if (isPlayerReady() && isPrepared()) {
            return super.getDuration();
        } else if (kgTalleRel != null) {
            return kgTalleRel.getFileDuration();
        }
        return -1L;
    }
}
