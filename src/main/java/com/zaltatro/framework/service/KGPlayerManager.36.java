package com.zaltatro.framework.service;

import android.util.Pair;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.misc2.PersonFmQueue;
import app.realtime.ConfigManager2;
import app.runmode.MiniAppToastState;
import app.playback2.PlayDayCounter;
import app.stats.EasyTraceReporter;
import dranera.CommonDraneRaHelper;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.android.netmusic.radio.runner.RunningRadioPlayerHelper;
import com.zaltatro.android.predownload.PreDownloadManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.KGBasePlayerAdapter;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler;
import com.zaltatro.framework.database.PlayRecordDao;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlayBatchSongsParam;
import com.zaltatro.framework.service.util.PlaybackController;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.setting.operator.UnInsertHistoryMusicPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.tasksys.IForceCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import playqueue.PlayQueue2;
import music.recenttag.RecentTagHelper;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteException;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    public static KGPlayerManager instance = null;
    private MiniAppToastState cacheManager;
    private volatile KGBasePlayerAdapter kgPlayer;
    private IForceCallback forceCallback;
    private KGTalleRel cachingWrapper;
    private String currentUrl;
    public volatile boolean isLoading;
    private boolean isAutoNextWhenNoNetwork = false;
    private long currentMixId;
    private boolean autoPlay = true;
    private int errorCount;
    private int errorCode;
    private String audioFormat;
    private volatile float playbackSpeed;
    private volatile IntPair cachedState;
    private boolean isLocalPlaying = false;
    private String currentPath2 = "";
    private PlayStream kgPlayer2;
    private int retryCount = 0;
    private String refinedHash;
    private boolean bufferingPaused = false;
    public long lastPlayedId = -1L;
    public long lastPlayedMixId = -1L;
    private PlayerListener listener = new PlayerListener(this);
    private EvbeVikPlayerHandler mainPlayerHandler = new EvbeVikPlayerHandler(this);
    private String cachedTrackInfo;
    private int lastPosition;
    private long lastDeniedMixId;
    private long lastPlayTime;
    private boolean autoPlayPending;
    private boolean historyDirty = true;
    private int historyCounter = 0;
    private long lastPositionMs;
    private long bufferedPosition = 0;
    private boolean isPreloading;
    private volatile float volumeFactor = 1.0f;
    public volatile boolean isDataPending = false;
    PersonFmQueue currentRequest = null;

    public final int stateIdle2;
    public final int statePreparing;
    public final int effectMode;
    public final int stateStopped;
    public final int retryLimit;
    private int lowMemoryTipCount;
    public final int stateBuffering;
    public final int MODE_REPEAT_SINGLE;
    public final int minIntervalMs;
    public final int maxCacheSize;
    public final int checkDelayMs;
    private final ArrayList<KGTalleRel> pendingMusics;
    public boolean autoNext;
    public final int fadeDelayMs;
    private boolean hasReportedHalfway;
    public final int qualityHiRes;
    public int bufferSizeOption;
    public InstructionScheduler workScheduler;
    private final IPlaybackEvent playbackEvent;
    private long endPositionMs;
    private volatile boolean bufferingPaused2;
    private final BackgroundWorkScheduler backgroundScheduler;

    /**
     * Runs deferred player work keyed by the instruction's what code. Every handled case returns,
     * so no case falls through into the next one, and codes without a case are ignored.
     */
    public class InstructionScheduler extends InstructionHandler {

        @Override // com.zaltatro.framework.common.utils.stacktrace.InstructionHandler
        public void handleInstruction(final WorkInstruction instruction) {
            // When the switch table is present and the proxy reports the call as supported, this
            // instruction is dropped and none of the cases below run.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 335101938753573L).isSupported) {
                return;
            }
            WorkInstruction anInstruction;
            switch (instruction.what) {
                case 1:
                    final KGTalleRel kgTalleRel = (KGTalleRel) instruction.obj;
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "r3 " + (kgTalleRel == null ? "null" : kgTalleRel.getSongDisplayName()));
                    }
                    try {
                        // arg1 counts attempts for this wrapper. It starts at 0, and each retry
                        // re-sends the same wrapper with arg1 plus one.
                        int addToHistory = KGPlayerManager.queryWrapperPosition(KGPlayerManager.this, kgTalleRel, instruction.arg1);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("KGPlayerManager", "addToHistory result = " + addToHistory + ", msg.arg1 = " + instruction.arg1);
                        }
                        // A result of 0 is retried after 500 ms while arg1 is 0 or 1, so there are
                        // at most three attempts. On the third, a 0 falls to the last branch and
                        // the wrapper is saved as not inserted.
                        if (addToHistory == 0 && instruction.arg1 < 2) {
                            anInstruction = new WorkInstruction();
                            anInstruction.what = 1;
                            anInstruction.obj = kgTalleRel;
                            anInstruction.arg1 = instruction.arg1 + 1;
                            KGPlayerManager.this.workScheduler.sendInstructionDelayed(anInstruction, 500L);
                            return;
                        } else if (addToHistory > 0) {
                            ArrayList<KGTalleRel> kgmusicwrapperlist = UnInsertHistoryMusicPrefs.getInstance().getWrappers();
                            if (kgmusicwrapperlist.size() > 0) {
                                if (DebugLog.debugEnabled) {
                                    DebugLog.logDebugPair("KGPlayerManager", "insertMusic Exception2, kgmusicwrapperlist.size() = " + kgmusicwrapperlist.size());
                                }
                                // This stays null when every saved wrapper now succeeds, and that
                                // null is what gets saved below.
                                ArrayList<KGTalleRel> kgmusiclist = null;
                                for (KGTalleRel kgmusicwrapper : kgmusicwrapperlist) {
                                    int value = KGPlayerManager.queryWrapperPosition(KGPlayerManager.this, kgmusicwrapper, 0);
                                    if (value < 0) {
                                        if (kgmusiclist == null) {
                                            kgmusiclist = new ArrayList<KGTalleRel>();
                                        }
                                        kgmusiclist.add(kgmusicwrapper);
                                        if (DebugLog.debugEnabled) {
                                            DebugLog.logDebugPair("KGPlayerManager", "insertMusic Exception2, kgmusicwrapper.getDisplayName() = " + kgmusicwrapper.getSongDisplayName());
                                        }
                                    }
                                }
                                if (kgmusiclist != null && kgmusiclist.size() > 0 && DebugLog.debugEnabled) {
                                    DebugLog.logDebugPair("KGPlayerManager", "insertMusic Exception3, setHistory failedkgmusiclist.size() = " + kgmusiclist.size());
                                }
                                UnInsertHistoryMusicPrefs.getInstance().saveWrappers(kgmusiclist);
                            }
                        } else {
                            UnInsertHistoryMusicPrefs.getInstance().addWrapper(kgTalleRel);
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair("KGPlayerManager", "insertMusic Exception1, appendHistory wrapper.getDisplayName() = " + kgTalleRel.getSongDisplayName());
                            }
                        }
                        // Both paths return. The only difference is that the wrapper is also added
                        // to PlayQueue2 while the runner is running.
                        if (RunnerManager.isRunning()) {
                            PlayQueue2.getInstance().add(kgTalleRel);
                            return;
                        }
                        return;
                    } catch (SQLiteException e) {
                        DebugLog.reportException(e);
                        return;
                    }
                case 2:
                    // The position is stored for every instruction, finished or not, before the
                    // finish check.
                    PlayRecordDao.updatePosition(instruction.arg1, instruction.arg2);
                    boolean reportProgress = true;
                    Boolean isFinished = (Boolean) instruction.obj;
                    // A finished play only gets type 5 when arg2 is at least 30000. For example,
                    // arg2 of 29999 leaves the type unchanged.
                    if (isFinished != null && isFinished.booleanValue()) {
                        if (instruction.arg2 < 30000) {
                            reportProgress = false;
                        }
                        if (reportProgress) {
                            PlayRecordDao.updateType(instruction.arg1, 5);
                        }
                    }
                    KGTalleRel currentMedia = KGPlayerManager.this.getCurrentMedia();
                    // The paused state is pushed to the playback event only for songs whose type
                    // is not 0, and only while unhealth mode is on.
                    if (currentMedia != null && currentMedia.getSongType() != 0) {
                        if (KGPlayerManager.isUnhealthModeOn(KGPlayerManager.this)) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoWithStack("health", "playerManagerCallback.isUnhealthSpeed(): " + KGPlayerManager.getCallBack(KGPlayerManager.this).isPaused() + ", isUnhealthSpeed = true是不健康");
                            }
                            KGPlayerManager.getPlaybackEvent(KGPlayerManager.this).onBufferingChanged(KGPlayerManager.getCallBack(KGPlayerManager.this).isPaused());
                        }
                    }
                    PlayDayCounter.updatePlayCountDaily();
                    return;
                case 3:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "handle MSG_START_CACHE_NEXT_SONG");
                    }
                    try {
                        // A missing or non-Boolean obj means false.
                        boolean z = false;
                        Object obj = instruction.obj;
                        if (obj instanceof Boolean) {
                            z = ((Boolean) obj).booleanValue();
                        }
                        boolean startPreCache = KGPlayerManager.this.startPreCache(z);
                        DebugLog.logDebugPair("KGPlayerManager", "_startPreCache_result:" + startPreCache);
                        // When pre-caching does not start, another cache check is scheduled and
                        // pending pre-downloads are flushed. The result is logged either way.
                        if (!startPreCache) {
                            KGPlayerManager.this.scheduleCacheCheck();
                            PreDownloadManager.getInstance().flush();
                        }
                        PlayBufferCacheManager.getInstance().logStartPreCache(startPreCache, "startPreCache");
                        return;
                    } catch (Exception e) {
                        KGUncaughtHandler.sendCrashToBugTree(e, "startPreCache");
                        return;
                    }
                case 4:
                    KGPlayerManager.this.recordPlayback((KGTalleRel) instruction.obj);
                    return;
                case 5:
                    SettingPrefs.getInstance().incrementPlayNum();
                    return;
                case 6:
                    KGPlayerManager.setSongListPlaying(KGPlayerManager.this, false);
                    return;
                case 7:
                    // The play index works as an error counter here. At 2 or more it is reset to 0
                    // and playback pauses, so repeated errors stop after a few tries instead of
                    // looping.
                    if (KGPlayerManager.getPlayIndex(KGPlayerManager.this) >= 2) {
                        KGPlayerManager.setBufferState(KGPlayerManager.this, 0);
                        KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.musicservicecommand.pause");
                        KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.playstatechanged");
                        if (RunnerManager.isActive()) {
                            RunningRadioPlayerHelper.resumeIfNeeded(KGPlayerManager.getServiceContext(KGPlayerManager.this));
                        }
                        return;
                    }
                    // The counter is raised before the queue-size check, so a queue of one song
                    // pauses on the first error: 0 becomes 1, and 1 >= 1.
                    KGPlayerManager.setBufferState(KGPlayerManager.this, KGPlayerManager.getPlayIndex(KGPlayerManager.this) + 1);
                    if (KGPlayerManager.getPlayIndex(KGPlayerManager.this) >= KGPlayerManager.this.getQueueSize()) {
                        KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.musicservicecommand.pause");
                        KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.playstatechanged");
                        return;
                    } else if (KGPlayerManager.getPlayMode(KGPlayerManager.this) == 3) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "next--mHowDoIfError == ERROR_PREV");
                        }
                        KGPlayerManager.this.playPreviousWithMode(101);
                        KGPlayerManager.handleWrapperStart(KGPlayerManager.this, KGPlayerManager.this.getCurrentMedia());
                        return;
                    } else if (KGPlayerManager.getPlayMode(KGPlayerManager.this) == 1) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "next--mHowDoIfError == ERROR_NEXT");
                        }
                        KGPlayerManager.this.setStatusAndStop(102);
                        KGPlayerManager.handleWrapperStart(KGPlayerManager.this, KGPlayerManager.this.getCurrentMedia());
                        return;
                    } else {
                        KGPlayerManager.this.pause(65);
                        return;
                    }
                case 8:
                    KGPlayerManager.setPauseState(KGPlayerManager.this, true);
                    return;
                case 9:
                    DraneRaQueueManager.instance.saveQueueToFile();
                    return;
                case 10:
                    KGPlayerManager.setFadeState(KGPlayerManager.this, false);
                    return;
                case 11:
                    // The check needs a prepared wrapper with a file. Otherwise nothing is
                    // reported.
                    if (KGPlayerManager.this.preparedMedia == null || ((KGTalleRel) KGPlayerManager.this.preparedMedia).getFile() == null) {
                        return;
                    }
                    long fileDuration = ((KGTalleRel) KGPlayerManager.this.preparedMedia).getFile().getUserIndex();
                    long duration = KGPlayerManager.this.getDuration();
                    int minInterval = ConfigManager2.getInstance().getInt(CommonConfigKeys.playCheckSongDuration, 0);
                    // Both values are cut to whole seconds before subtracting. For example, 200900
                    // and 199100 become 200 and 199, an interval of 1.
                    int interval = Math.abs(((int) (duration / 1000)) - ((int) (fileDuration / 1000)));
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugFormat("KGPlayerManager", "MiloDuration MSG_CHECK_SONG_DURATION duration:%d, stdTime:%d, fileDuration:%d, interval:%d, minInterval:%d", Long.valueOf(duration), Long.valueOf(fileDuration), Integer.valueOf(((KGTalleRel) KGPlayerManager.this.preparedMedia).getFile().getDuration()), Integer.valueOf(interval), Integer.valueOf(minInterval));
                    }
                    // A mismatch is reported only when both durations are positive and the gap
                    // exceeds the configured minimum. With the default of 0, any gap of one whole
                    // second or more is reported.
                    if (duration > 0 && fileDuration > 0 && interval > minInterval && KGPlayerManager.this.preparedMedia != null && ((KGTalleRel) KGPlayerManager.this.preparedMedia).getFile() != null) {
                        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SONG_DURATION_MISMATCH).setIvar1(((KGTalleRel) KGPlayerManager.this.preparedMedia).getMixId() + "").setIvar2(((KGTalleRel) KGPlayerManager.this.preparedMedia).getFile().getNormalizedHash()).setIvar3(((KGTalleRel) KGPlayerManager.this.preparedMedia).getFileKey()).setIvar4(duration + "").setIvar5(fileDuration + "").setIvar6((duration - fileDuration) + "").setIvar7(((KGTalleRel) KGPlayerManager.this.preparedMedia).getFile().getDuration() + "").setIvar8(((KGTalleRel) KGPlayerManager.this.preparedMedia).getExtraId() + "").setIvar9(((KGTalleRel) KGPlayerManager.this.preparedMedia).getFileQuality() + "").setIvar10(((KGTalleRel) KGPlayerManager.this.preparedMedia).getSongDisplayName()).setIvar11(interval + "").setFo(((KGTalleRel) KGPlayerManager.this.preparedMedia).getSource()));
                        return;
                    }
                    return;
                case 12:
                    KGTalleRel talleRel = (KGTalleRel) instruction.obj;
                    if (talleRel != null) {
                        // A negative arg2 passes false as the last flag, and any other value
                        // passes true. arg1 is passed through unchanged.
                        KGPlayerManager.startWrapperPlayback(KGPlayerManager.this, talleRel, instruction.arg1, KGPlayerManager.this.isAutoPlay(), instruction.arg2 >= 0);
                        return;
                    } else {
                        ERM.getInstance().report(11600063, 109);
                        return;
                    }
                case 13:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "handle MSG_BACK_MUTE_PLAY_PAUSE...");
                    }
                    // Pauses only while playing and only when the music stream volume is at or
                    // below 0.
                    if (SystemUtils.getCurrentMusicVolume(KGPlayerManager.getServiceContext(KGPlayerManager.this)) <= 0 && KGPlayerManager.this.isPlaying()) {
                        KGPlayerManager.this.pause(101);
                        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.MUTE_PAUSE).setSvar1("mutePause").setIvar1(KGPlayerManager.this.getCurrentMixId2() + "").setIvar2(KGPlayerManager.this.getCurrentMediaTitle()).setIvar3(SystemUtils.getAudioOutputName()));
                        return;
                    }
                    return;
                case 14:
                    KGTalleRel deleteMusic = (KGTalleRel) instruction.obj;
                    KGTalleRel currentMusic = KGPlayerManager.this.getCurrentMedia();
                    // Identity comparison: the removal happens only when obj is the same instance
                    // as the current media and playback is running.
                    if (deleteMusic != null && deleteMusic == currentMusic && KGPlayerManager.this.isPlaying()) {
                        RecentTagHelper.removeRecentListen(deleteMusic);
                        return;
                    }
                    return;
                case 15:
                    KGTalleRel changeMusic = (KGTalleRel) instruction.obj;
                    KGTalleRel currentMusic2 = (KGTalleRel) KGPlayerManager.this.preparedMedia;
                    // Compared by identity with the prepared media, so an instruction queued for a
                    // song that has since been replaced does nothing.
                    if (changeMusic != null && changeMusic == currentMusic2) {
                        KGPlayerManager.handleFileChanged(KGPlayerManager.this, instruction.arg1, changeMusic.getFile());
                        return;
                    }
                    return;
                case 16:
                    KGTalleRel readyMusic = (KGTalleRel) instruction.obj;
                    KGTalleRel currentMusic3 = (KGTalleRel) KGPlayerManager.this.preparedMedia;
                    // Same identity rule as case 15. The ready handler receives the fixed value
                    // 60.
                    if (readyMusic != null && readyMusic == currentMusic3) {
                        KGPlayerManager.handleFileReady(KGPlayerManager.this, instruction.arg1, readyMusic.getFile(), 60L);
                        return;
                    }
                    return;
                case 17:
                    try {
                        KGPlayerManager.this.startPreTracker();
                        return;
                    } catch (Exception e2) {
                        DebugLog.reportException(e2);
                        return;
                    }
                case 18:
                    // The seek position is saved only while playing and not in speed-listen mode.
                    if (KGPlayerManager.this.isPlaying()) {
                        if (!KGPlayerManager.this.isSpeedListenMode()) {
                            MusicPrefs.getInstance().setSeekPos(KGPlayerManager.getPositionForSave(KGPlayerManager.this));
                        }
                        // Both values are reset to 0 only when at least one of them is already
                        // non-zero.
                        if (KGPlayerManager.getLastPauseTime(KGPlayerManager.this) != 0 || KGPlayerManager.getLastPlayPosition(KGPlayerManager.this) != 0) {
                            KGPlayerManager.setSeekBaseline(KGPlayerManager.this, 0L);
                            KGPlayerManager.setBufferedPosition(KGPlayerManager.this, 0L);
                        }
                        if (!KGPlayerManager.this.mIsDataSourcePrepared) {
                            KGPlayerManager.this.mIsDataSourcePrepared = true;
                        }
                    }
                    final long offset = PlaybackServiceUtil.getSyncOffset();
                    // Uses the absolute offset, so the player session is refreshed whether
                    // position runs ahead of or behind by more than 200.
                    if (Math.abs(offset) > 200) {
                        PlayerLogger.logSimple("KGPlayerManager", "refreshKGPlayerSession due to MSG_CHECK_SIMULATE_POSITION_DELTA: " + Math.abs(offset) + ", curPos: " + KGPlayerManager.this.getCurrentPosition() + ", getCurrentRealPosition:" + KGPlayerManager.this.getPositionOfCurrent() + ", getPlayer().getCurrentPosition: " + KGPlayerManager.this.getPlayer().getCurrentPosition() + ", getCurTokenPosition: " + PlaybackController.getInstance().getCurrentPosition());
                        KGPlayerManager.setSeekTarget(KGPlayerManager.this, 0);
                        KGPlayerManager.this.refreshPlayStatus();
                    }
                    // Any pending 18 is removed before re-sending, so only one periodic check is
                    // ever queued.
                    removeInstructions(18);
                    PlayConfigUtil instance = PlayConfigUtil.instance;
                    // Paused or stopped uses the max interval. Playing uses the default interval,
                    // or the min interval while DJ mode is open.
                    int delayMillis = instance.getSyncPlayTime();
                    if (KGPlayerManager.this.isPlaying()) {
                        if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                            delayMillis = instance.getSyncPlayTimeMin();
                        }
                    } else {
                        delayMillis = instance.getSyncPlayTimeMax();
                    }
                    sendEmptyInstructionDelayed(18, delayMillis);
                    return;
                case 19:
                    KGTalleRel deleteMusic2 = (KGTalleRel) instruction.obj;
                    KGTalleRel currentWrapper = KGPlayerManager.this.getCurrentMedia();
                    // Like case 14, but audiobook tracks never have their file deleted.
                    if (deleteMusic2 != null && deleteMusic2 == currentWrapper && KGPlayerManager.this.isPlaying() && !KGPlayerManager.this.isAudioBookTrack(currentWrapper)) {
                        RecentTagHelper.deleteMusicFile(deleteMusic2);
                        return;
                    }
                    return;
                case 20:
                    Object data = instruction.obj;
                    if (data == null) {
                        return;
                    }
                    ((Integer) data).intValue();
                    return;
                case 22:
                    KGPlayerManager.resumeFromPause(KGPlayerManager.this);
                    return;
                case 23:
                    KGTalleRel wrapper = (KGTalleRel) instruction.obj;
                    if (wrapper != null) {
                        KGPlayerManager.this.loadDataSource(wrapper, true);
                        return;
                    }
                    return;
                case 24:
                    KGTalleRel switchWrapper = (KGTalleRel) instruction.obj;
                    // Local fallback is tried only when no override quality is set for the
                    // wrapper. A null wrapper also leads to the preparing path below.
                    KGFile localKGFile = switchWrapper != null && MusicMagicChain.getInstance().getOverrideQuality(switchWrapper) == null
                            ? MusicFileQualityUtils.getLocalKGFile(switchWrapper.getHashValue2(), switchWrapper.getMixId(), switchWrapper.getSongDisplayName())
                            : null;
                    // With no local file, or a path that does not exist on disk, the preparing
                    // path runs and is told whether arg1 was 1.
                    if (localKGFile == null || !FileUtil.isFileExist(localKGFile.getFilePath())) {
                        KGPlayerManager.applyPreparing(KGPlayerManager.this, instruction.arg1 == 1);
                        return;
                    }
                    // A non-null local file implies a non-null wrapper, so switchWrapper is not
                    // null from here on.
                    if (switchWrapper.isUserSelQualityFlag()) {
                        // The message is shown only when the user picked the quality, not when it
                        // was chosen automatically.
                        KGPlayerManager.this.showMessage("网络异常，开启失败，先为你播放原曲");
                    }
                    KGPlayerManager.setSavedPosition(KGPlayerManager.this, switchWrapper.getMixId());
                    // The wrapper is switched to the local file with song type 0, and the
                    // user-selected quality flag is cleared before playback.
                    switchWrapper.setKgFile(localKGFile);
                    switchWrapper.setSongTypeValue(0);
                    KGPlayerManager.setUserSelectedQuality(KGPlayerManager.this, false);
                    KGPlayerManager.this.setSongNewEhc(35);
                    if (DebugLog.debugEnabled) {
                        PlayerLogger.logPlayerEvent("KGPlayerManager", "handle MSG_PLAY_LOCAL_WHEN_NO_NET kgFile:" + localKGFile);
                    }
                    // Playback restarts at 0 and starts right away unless a pause was requested.
                    KGPlayerManager.this.playWithPosition(switchWrapper, !KGPlayerManager.isPauseRequested(KGPlayerManager.this), 0L);
                    return;
                case 25:
                    KGPlayerManager.flushPending(KGPlayerManager.this);
                    return;
                case 26:
                    KGTalleRel retryWrapper = (KGTalleRel) instruction.obj;
                    if (retryWrapper != null) {
                        // The user-selected quality flag is cleared before reloading, the same as
                        // the local fallback in case 24.
                        KGPlayerManager.setUserSelectedQuality(KGPlayerManager.this, false);
                        KGPlayerManager.this.setSongNewEhc(35);
                        KGPlayerManager.this.loadDataSource(retryWrapper, KGPlayerManager.this.isAutoPlay());
                        return;
                    }
                    return;
                case 27:
                    KGPlayerManager.flushPendingOperation(KGPlayerManager.this);
                    return;
                case 28:
                    // obj must be a Pair of a List and a PlayBatchSongsParam. Any other type fails
                    // at the cast.
                    Pair batchData = (Pair) instruction.obj;
                    KGPlayerManager.getMusicQueue(KGPlayerManager.this).appendBatch((List) batchData.first, (PlayBatchSongsParam) batchData.second);
                    // Playback is finished only when appending the batch leaves the queue in its
                    // finished state.
                    if (KGPlayerManager.getMusicQueue(KGPlayerManager.this).isFinished()) {
                        KGPlayerManager.finishPlayback(KGPlayerManager.this);
                        return;
                    }
                    return;
                case 29:
                    KGPlayerManager.this.acquirePlayerOwnerNotify();
                    return;
                case 30:
                    // The beat callback is registered only when pick is open, the seamless mode is
                    // 2, and seamless is not allowed. In every other case the next song is
                    // pre-loaded with 0 and 0.
                    if (CommonDraneRaHelper.getInstance().isPickOpen() && PlaylistSeamlessPrefs.instance.getPlaylistSeamlessPlayMode() == 2 && !DraneRaQueueManager.instance.isSeamlessAllowed()) {
                        KGPlayerManager.this.registerBeatCallback();
                        return;
                    } else {
                        PreDecodePlayUtil.preLoadNext(0L, 0L);
                        return;
                    }
                case 31:
                    Integer key = (Integer) instruction.obj;
                    KGPlayerManager.getInstance().getStateMonitor().updateState(key);
                    // After the state update, seek bounds are applied from 0 to the current queue
                    // position.
                    KGPlayerManager.applySeekBounds(KGPlayerManager.this, 0, KGPlayerManager.getQueuePosition(KGPlayerManager.this));
                    return;
                case 32:
                    DraneRaQueueManager.instance.batchDownloadDjFiles();
                    return;
            }
        }
    }
}
