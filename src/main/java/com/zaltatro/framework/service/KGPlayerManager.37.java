package com.zaltatro.framework.service;

import android.text.TextUtils;
import app.share.apm.LyricPosterConfig2;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.eq.EqPresets;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.queueupload.QueueInfoSyncManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackStateHelper;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.downloadhistory.ThirdPlayerLBookStateMgr;
import genreapi.GenreFetcher;
import app.server.header.BufferStateInfo;
import logging.Logger2;
import app.misc2.BackgroundPullSwitch;
import app.misc2.PersonFmQueue;
import app.playback2.PlayDayCounter;
import app.user.CommonEnvManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction,
        PlaybackCommonVariable {
    private boolean statusFlag;
    private long lastRecordTime;
    private String sourceTag;
    private String playingTag;
    private int playSource;
    private KGPlayerManagerCallBack callBack;
    private IIotPlayerManager iotPlayerManager;
    private volatile int playState;
    private IFeesDataInsertCallback feesDataInsertCallback;
    private EchoEngine echoEngine;
    private volatile boolean stopping;
    public boolean enabled;
    protected volatile boolean loading;
    private int retryCount = 0;
    private StateHolder stateHolder = new StateHolder();
    PersonFmQueue personFmQueue = null;
    public final int optionFirst;
    public final int optionSecond;
    public final int optionThird;
    public final int optionFourth;
    public final int optionFifth;
    public final int optionSixth;
    public final int optionSeventh;
    public final int optionEighth;
    public final int optionNinth;
    public final int optionTenth;
    private final ArrayList<KGTalleRel> musicWrappers;
    public boolean playRequested;
    private boolean prepared;
    public PlayerWorkScheduler workScheduler;

    private class BackgroundWorkScheduler extends InstructionHandler {
        public BackgroundWorkScheduler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction msg) {
            // The whole instruction is skipped when the proxy switches are set and the proxy
            // reports the call as supported. The same guard wraps the recorder methods below.
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(msg, this, 345882306827299L).isSupported) {
                switch (msg.type) {
                    case 1: // load the song's genre and apply its effect preset
                        EffectRequest effectRequest = (EffectRequest) msg.data;
                        KGFile file = effectRequest.file;
                        long songId = effectRequest.sid;
                        // A missing file or a negative song id selects preset 0 without reading
                        // the database.
                        if (file == null || songId < 0) {
                            setEffectBands(EqPresets.getPresetGains(0));
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("KGPlayerManager", "empty data set genre 0");
                                return;
                            }
                            return;
                        }
                        int genreId = 0;
                        KGMusic music = KugouSongsDao.findById(songId);
                        if (music == null) {
                            setEffectBands(EqPresets.getPresetGains(0));
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("KGPlayerManager", "empty data set setEQ 0");
                                return;
                            }
                            return;
                        } else if (!(music.getGenreId() == -1)) {
                            setEffectBands(EqPresets.getPresetGains(music.getGenreId()));
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("KGPlayerManager", "kgmusic.getGenreId():" + music.getGenreId());
                                return;
                            }
                            return;
                        } else {
                            GenreFetcher.GenreResult genreResult = new GenreFetcher().fetchGenre(file);
                            // On a failed fetch genreId stays 0, nothing is written back, and
                            // preset 0 is applied. The next load of the same song will try the
                            // fetch again.
                            if (genreResult != null) {
                                genreId = genreResult.getGenreId();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoAndFile("KGPlayerManager", "load sucess:" + genreId);
                                }
                                // Writing the fetched id back means later loads of this song take
                                // the stored-genre branch instead of fetching again.
                                music.setGenreId(genreId);
                                Logger2.info("DBKugouSongs", "updateMusic()#KGPLayerManager#LOAD_SONG_EFFECT");
                                KugouSongsDao.updateMusic2(music);
                            } else if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("KGPlayerManager", "load falid:" + genreId);
                            }
                            setEffectBands(EqPresets.getPresetGains(genreId));
                            return;
                        }
                    case 2: // real load of the data source
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.startTiming("realLoadDataSource_msg_start");
                        }
                        // The element order and boxed types must match the sender: wrapper,
                        // Boolean, Boolean, Long, Long. A mismatch throws ClassCastException on
                        // this handler.
                        Object[] args = (Object[]) msg.data;
                        KGTalleRel wrapper = (KGTalleRel) args[0];
                        boolean booleanValue = ((Boolean) args[1]).booleanValue();
                        boolean booleanValue2 = ((Boolean) args[2]).booleanValue();
                        long longValue = ((Long) args[3]).longValue();
                        long longValue2 = ((Long) args[4]).longValue();
                        KGPlayerManager manager = KGPlayerManager.this;
                        // The outer instance is passed explicitly to the static helper, since this
                        // handler is an inner class.
                        KGPlayerManager.startPlayback(manager, wrapper, booleanValue, booleanValue2, longValue, longValue2);
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.stopTiming("realLoadDataSource_msg_end");
                            return;
                        }
                        return;
                    case 4: // load the data source
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.startTiming("loadDataSource_msg_start");
                        }
                        Object[] loadArgs = (Object[]) msg.data;
                        // The fifth flag is optional. With a 4-element array it reads as false,
                        // and only a longer array is cast at index 4.
                        boolean booleanValue3 = loadArgs.length > 4 && ((Boolean) loadArgs[4]).booleanValue();
                        KGPlayerManager loadManager = KGPlayerManager.this;
                        KGPlayerManager.startPlaybackFrom(loadManager, (KGTalleRel) loadArgs[0], ((Boolean) loadArgs[1]).booleanValue(), ((Long) loadArgs[2]).longValue(), ((Boolean) loadArgs[3]).booleanValue(), booleanValue3);
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.stopTiming("loadDataSource_msg_end");
                            return;
                        }
                        return;
                    case 3: // trace the playback preparation
                        Object[] traceArgs = (Object[]) msg.data;
                        // Null data is reported under a fixed code instead of being traced. Index
                        // 6 holds the LoadRequest, indexes 1 to 3 the longs, index 4 the flag and
                        // index 5 the buffer state.
                        if (traceArgs != null) {
                            KGPlayerManager.this.tracePlaybackPrepare((KGTalleRel) traceArgs[0], (LoadRequest) traceArgs[6], ((Long) traceArgs[1]).longValue(), ((Long) traceArgs[2]).longValue(), ((Long) traceArgs[3]).longValue(), ((Boolean) traceArgs[4]).booleanValue(), (BufferStateInfo) traceArgs[5]);
                            return;
                        } else {
                            ERM.getInstance().report(11725025, 4);
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Payload for instruction type 1. A null file or a negative sid falls back to preset 0.
     */
    private class EffectRequest {
        KGFile file;
        long sid;

        public EffectRequest(KGFile file, long sid) {
            this.sid = sid;
            this.file = file;
        }
    }

    private static class IntPair {
        private int first;
        private int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        static int second(IntPair pair) {
            return pair.second;
        }

        static int first(IntPair pair) {
            return pair.first;
        }
    }

    /**
     * Only the status and time are kept. The wrapper argument is not stored, and position()
     * returns the time.
     */
    private class SongStatus {
        private int status;
        private long time;

        public SongStatus(KGTalleRel wrapper, int status, long time) {
            this.status = status;
            this.time = time;
        }

        static int status(SongStatus songStatus) {
            return songStatus.status;
        }

        static long position(SongStatus songStatus) {
            return songStatus.time;
        }
    }

    /**
     * Measures play time for the current song as wall-clock time since onOpenSong minus paused
     * time. Example: open at 0 s, pause from 10 s to 15 s, ask at 30 s, and the result is 30 - 5 =
     * 25 s.
     */
    class PlayDurationRecorder {
        private long lastTickMs;
        private String logTag = "KGPlayerManager_PlayDurationRecorder";
        private long pauseStartMs;
        private long pausedMs;
        private boolean paused = false;
        private long playedMs;
        private long startMs;

        /**
         * Clears the remote-die-back mark after broadcasting, so a later check no longer finds it
         * set.
         */
        private static void showRemoteDieGuide() {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 351427109688870L).isSupported) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.show.remote_die_guide.dialog"));
                PlaybackStateHelper.getInstance().clearRemoteDieBack();
            }
        }

        public long getPlayDuration() {
            // When the proxy handles the call, its boxed Long is returned and nothing below runs.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 351422814721573L);
                if (proxy0Arg.isSupported) {
                    return ((Long) proxy0Arg.result).longValue();
                }
            }
            // While still paused, the pause so far is folded into pausedMs, so the result leaves
            // it out.
            if (this.paused) {
                long currentTimeMillis = System.currentTimeMillis();
                long pauseStart = this.pauseStartMs;
                this.pausedMs += currentTimeMillis - pauseStart;
            }
            this.lastTickMs = System.currentTimeMillis();
            this.playedMs = (this.lastTickMs - this.startMs) - this.pausedMs;
            long played = this.playedMs;
            // A zero or negative difference is reported as 0, so callers never get a negative
            // duration.
            if (played <= 0) {
                return 0;
            }
            return played;
        }

        public void onOpenSong() {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351409929819682L).isSupported) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile(this.logTag, "onOpenSong");
                }
                // All counters are reset so a new song's duration never carries time from the
                // previous one.
                this.playedMs = 0;
                this.pausedMs = 0;
                this.paused = false;
                this.pauseStartMs = 0;
                this.lastTickMs = 0;
                this.startMs = System.currentTimeMillis();
            }
        }

        public void onPause() {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351418519754276L).isSupported) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile(this.logTag, "PlayDurationRecorder onPause");
                }
                this.paused = true;
                this.pauseStartMs = System.currentTimeMillis();
                // The data-source loading mark is cleared on pause, as onPlay also does.
                KGPlayerManager.this.mIsLoadDataSource = false;
            }
        }

        public void onPlay() {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351414224786979L).isSupported) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile(this.logTag, "PlayDurationRecorder onPlay...");
                }
                // Only a pause recorded by onPause is added. A play call with no prior pause adds
                // nothing.
                if (this.paused) {
                    this.paused = false;
                    long currentTimeMillis = System.currentTimeMillis();
                    long pauseStart = this.pauseStartMs;
                    this.pausedMs += currentTimeMillis - pauseStart;
                }
                PlayDayCounter.scheduleFirstTimeSetup();
                long interval = System.currentTimeMillis() - KGPlayerManager.getStartTime(KGPlayerManager.this);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "CheckAutoPlay interval:" + interval + ",playFrom：" + KGPlayerManager.getPlayFrom(KGPlayerManager.this) + ",isNeedResumePlay:" + KGPlayerManager.isPendingStart(KGPlayerManager.this) + ",isAutoPlay:" + KGPlayerManager.this.isAutoPlay());
                    DebugLog.logDebugFormat("KGPlayerManager", "getAutoNextIndex1: %s,  tryGetNextNextIndex2: %s, tryGetNextNextIndex3: %s", KGPlayerManager.this.playQueue.getAutoNextIndex(), KGPlayerManager.this.playQueue.tryGetNextNextIndex(2), KGPlayerManager.this.playQueue.tryGetNextNextIndex(3));
                }
                // The auto-play report needs a recorded start time, plus either a pending resume
                // or a play source of 0 or less. The pending seek position is then set to -1.
                if (KGPlayerManager.getStartTime(KGPlayerManager.this) > 0 && (KGPlayerManager.isPendingStart(KGPlayerManager.this) || KGPlayerManager.getPlayFrom(KGPlayerManager.this) <= 0)) {
                    PlayTraceReporter.INSTANCE.reportAutoPlay(interval, KGPlayerManager.isPendingStart(KGPlayerManager.this), KGPlayerManager.this.getCurrentMediaTitle(), KGPlayerManager.getPlayFrom(KGPlayerManager.this), KGPlayerManager.this.isAutoPlay(), KGPlayerManager.this.songNewEhc);
                    KGPlayerManager.setPendingSeekPosition(KGPlayerManager.this, -1);
                }
                // The remote-die guide is posted 2000 ms later, and only when the state helper
                // reports a remote die-back and the mix queue manager asks for it. The
                // pending-resume flag is cleared either way.
                if (KGPlayerManager.isPendingStart(KGPlayerManager.this)) {
                    if (PlaybackStateHelper.getInstance().isRemoteDieBack() && DraneRaQueueManager.instance.needShowRemoteDieGuide()) {
                        KGPlayerManager.this.workScheduler.postDelayed(() -> {
                            PlayDurationRecorder.showRemoteDieGuide();
                        }, 2000L);
                    }
                    KGPlayerManager.setNeedResumePlay(KGPlayerManager.this, false);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "autoPlay reset isNeedResumePlay false ....");
                    }
                }
                LyricPosterConfig2.reportShare(KGPlayerManager.this.getCurrentMedia(), "1");
                CommonEnvManager.setMainPlayerResume(true);
                ThirdPlayerLBookStateMgr.getInstance().onMainPlayerPlay();
                QueueInfoSyncManager.getInstance().requestUpdateCurSong(KGPlayerManager.this.getCurrentMedia());
                KGPlayerManager.this.mIsLoadDataSource = false;
                KGPlayerManager.setResumePosition(KGPlayerManager.this, 0);
                // These status resets and the status refresh run only when the buffering flag is
                // not set.
                if (!KGPlayerManager.isBufferingFlag(KGPlayerManager.this)) {
                    KGPlayerManager.setPlayQueueChanged(KGPlayerManager.this, true);
                    BackgroundPullSwitch.setBackgroundPullNoNotification(false);
                    CommonEnvManager.setVipMuteEnabled(false);
                    DefaultPrefs.getInstance().setLastTaskRemoveTime(0);
                    KGPlayerManager.this.refreshPlayStatus();
                }
                KGPlayerManager.applySeekBounds(KGPlayerManager.this, 0, 300000);
                WorkScheduler workScheduler = KGPlayerManager.this.workScheduler;
                // Instruction 18 is removed before it is sent, so repeated play calls leave at
                // most one queued.
                if (workScheduler != null) {
                    workScheduler.removeInstructions(18);
                    KGPlayerManager.this.workScheduler.sendEmptyInstruction(18);
                    String playingHash = KGPlayerManager.this.getPlayingHash();
                    // Instruction 11 is re-armed for 5000 ms only when no source tag is recorded
                    // or the playing hash differs from it. The tag is then set to that hash, so
                    // resuming the same song does not restart the timer.
                    if (TextUtils.isEmpty(KGPlayerManager.getSourceTag(KGPlayerManager.this)) || !TextUtils.equals(KGPlayerManager.getSourceTag(KGPlayerManager.this), playingHash)) {
                        KGPlayerManager.this.workScheduler.removeInstructions(11);
                        KGPlayerManager.this.workScheduler.sendEmptyInstructionDelayed(11, 5000);
                        KGPlayerManager.setLastSourceTag(KGPlayerManager.this, playingHash);
                    }
                }
                MixLayerStateManager.getInstance().onMusicPlay("KGPlayerManager onPlay");
            }
        }

    }

    /**
     * Trace payload carried at index 6 of the type 3 instruction. Its fields are final once built.
     */
    private static class LoadRequest {
        public final boolean autoPlay;
        public final int ehc;
        public final List<SongStatus> items;
        public final long mixId;
        public final int playMode;

        public LoadRequest(List<SongStatus> items, long mixId, int ehc, boolean autoPlay, int playMode) {
            this.items = items;
            this.mixId = mixId;
            this.ehc = ehc;
            this.autoPlay = autoPlay;
            this.playMode = playMode;
        }
    }

    /**
     * Retained in source only, so the annotation is absent at runtime and does no checking of its
     * own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Enum_SongStatus {
        int PAUSE = 2;
        int PLAY = 1;
        int STOP = 3;
    }
}
