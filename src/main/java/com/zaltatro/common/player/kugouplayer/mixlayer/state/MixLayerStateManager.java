/*
 * Routes every proxied AudioTrack call from a MixAudioTrack to one of three playback strategies,
 * chosen by a shared playback state. The state moves between play, ready-to-cross, cross,
 * paused-during-cross and seek. Player events (onCross, onMusicPlay, onMusicPause, onMusicSeek,
 * onSwitchDone) and the data written by the tracks themselves drive these moves. The class also
 * keeps the queue of live tracks under queueLock and decides which one is main. Track creation and
 * release register and unregister each track with the resampler and mixer singletons, and an empty
 * queue resets the shared output state before the next track is added.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.state;

import android.media.AudioTrack;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.IMixAudioProxy;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.mixer.TrackMixController;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleProcessor;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleUtils;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.MixTransitionManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.HeadPositionRecorder;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerBiSender;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerLogger;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportAudioTrack;

import app.realtime.BaseConfigManager;
import app.realtime.ConfigManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 混音轨道管理类
 */
public class MixLayerStateManager extends IMixAudioProxy implements IMixLayerStateCall {
    public static final String TAG = "MixLayerStateManager";
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile MixLayerStateManager sInstance;

    /**
     * Source-only int constants that type-check the state arguments; the initial value -1 of the
     * state fields lies outside this set and is shown as "未知" by stateName.
     */
    @IntDef(value = {
            State.STATE_PLAY,
            State.STATE_PRE_DECODE,
            State.STATE_READY_TO_CROSS,
            State.STATE_CROSS,
            State.STATE_SEEK,
            State.STATE_PAUSE_ON_CROSS,
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int STATE_PLAY = 0;
        int STATE_PRE_DECODE = 1;
        int STATE_READY_TO_CROSS = 2;
        int STATE_CROSS = 3;
        int STATE_SEEK = 4;
        int STATE_PAUSE_ON_CROSS = 5;
    }

    /**
     * Counter for throttled logging, shared by all callers of logCheckCount.
     */
    private int logCount;

    private void logCheckCount(String s) {
        logCheckCount(s, false);
    }

    /**
     * Logs with a stack trace on the 1st, 16th, 31st… call (logCount 0, 15, 30 before the
     * increment), or every time when log is true; a forced log does not advance the counter.
     */
    private void logCheckCount(String s, boolean log) {
        if (log || logCount++ % 15 == 0) {
            DebugLog.logInfoWithStack(TAG, s);
        }
    }

    /**
     * Non-logging shortcut used by every forwarded call except the ByteBuffer write.
     */
    private BaseStatePlayBack pickStatePlayback(MixAudioTrack mixAudioTrack) {
        return pickStatePlayback(mixAudioTrack, false);
    }

    /**
     * Unlike the ByteBuffer overload, this write never changes the state; it only forwards to the
     * strategy for the current state.
     */
    @Override
    public int write(MixAudioTrack mixAudioTrack, byte[] audioData, int offsetInBytes, int sizeInBytes) {
        return pickStatePlayback(mixAudioTrack).write(mixAudioTrack, audioData, offsetInBytes, sizeInBytes);
    }

    /**
     * Picks the strategy from the current state: CROSS goes to mixStatePlayback, PAUSE_ON_CROSS
     * goes to crossPauseStatePlayback, and every other state (including -1 and SEEK) goes to
     * mainPlayback.
     */
    private BaseStatePlayBack pickStatePlayback(MixAudioTrack mixAudioTrack, boolean log) {
        Boolean isMainTrack = mixAudioTrack.isMainTrackPlayer;
        BaseStatePlayBack playBack;

        String logFlag = log ? "log_" : "";
        // A track whose role is still undecided always uses mainPlayback, whatever the state.
        if (isMainTrack == null) {
            logCheckCount(logFlag + "pickStatePlayback isMain is null , used :mainPlayback -> " + mixAudioTrack.getTrackSongName(), log);
            playBack = mainPlayback;
        } else {
            int playBackState = this.playBackState.get();
            if (playBackState == MixLayerStateManager.State.STATE_CROSS) {
                logCheckCount(logFlag + "pickStatePlayback isMain is  " + isMainTrack + "  State.STATE_CROSS , used :mixStatePlayback -> " + mixAudioTrack.getTrackSongName(), log);
                playBack = mixStatePlayback;
            } else if (playBackState == MixLayerStateManager.State.STATE_PAUSE_ON_CROSS) {
                logCheckCount(logFlag + "pickStatePlayback isMain is  " + isMainTrack + "  State.STATE_PAUSE_ON_CROSS , used :crossPauseStatePlayback -> " + mixAudioTrack.getTrackSongName(), log);
                playBack = crossPauseStatePlayback;
            } else {
                logCheckCount(logFlag + "pickStatePlayback isMain " + isMainTrack + "  State=" + stateName(playBackState)
                        + ", used : mainPlayback -> " + mixAudioTrack.getTrackSongName(), log);
                playBack = mainPlayback;
            }
        }
        // Each pick notifies the chosen strategy with the track, so it runs on every forwarded
        // call, not just on state changes.
        playBack.onPick(mixAudioTrack);
        return playBack;
    }

    /**
     * Besides forwarding data, this write is where the crossfade starts and ends: the standby
     * track's first write moves READY_TO_CROSS to CROSS, and a write during CROSS with at most one
     * playing track moves back to PLAY.
     */
    @Override
    public int write(MixAudioTrack mixAudioTrack, @NonNull ByteBuffer audioData, int sizeInBytes, int writeMode, String from) {
        // Read once, before any change; a call that moves READY_TO_CROSS to CROSS therefore cannot
        // also hit the end-of-cross check below in the same call.
        int currentState = playBackState.get();
        boolean log = false;
        // 副播放开始写数据时，从准备过渡进入过渡状态
        if (MixLayerStateManager.State.STATE_READY_TO_CROSS == currentState && !mixAudioTrack.isMainTrackPlayer) {
            DebugLog.logInfo(TAG, "副播放play(),切换为过度状态,mixAudioTrack completion:"
                    + mixAudioTrack.isComplete() + " ->" + mixAudioTrack.getTrackSongName());
            // A standby track that has already completed cannot be crossed into, so the state
            // falls back to PLAY and the roles are recomputed instead.
            if (mixAudioTrack.isComplete()) {
                changeState(MixLayerStateManager.State.STATE_PLAY, "副播放play(),切换为过度失败");
                refreshTrackType("副播放play(),切换为过度失败");
            } else {
                changeState(MixLayerStateManager.State.STATE_CROSS, "副播放play(),切换为过度状态");
            }
        }
        // Example: the old track has stopped playing and only the new one is PLAYSTATE_PLAYING, so
        // the count is 1. The cross ends, roles are recomputed, and the pick below is logged
        // unthrottled.
        if (MixLayerStateManager.State.STATE_CROSS == currentState && getQueuePlaySize() <= 1) {
            changeState(MixLayerStateManager.State.STATE_PLAY, "过度结束 getQueueSize() <= 1");
            refreshTrackType("过度结束 getQueueSize() <= 1");
            log = true;
        }
        // Picks again with the state as it is now, so a transition made above already takes effect
        // for this write.
        return pickStatePlayback(mixAudioTrack, log).write(mixAudioTrack, audioData, sizeInBytes, writeMode, from);
    }

    /**
     * Tracks in creation order; all access except getQueueSize goes through queueLock.
     */
    private final Queue<MixAudioTrack> trackQueue = new ArrayDeque<>();
    /**
     * Guards trackQueue; changeState uses the instance monitor instead, so the two locks are
     * independent.
     */
    final Object queueLock = new Object();
    /**
     * Time of the last isEntranceRealTimeClose log, used to limit that log to about once per
     * second.
     */
    long lastLogTime =0;
    /**
     * Lazily creates the single instance with double-checked locking on the class object.
     */
    public static MixLayerStateManager getInstance() {
        if (sInstance == null) {
            synchronized (MixLayerStateManager.class) {
                if (sInstance == null) {
                    sInstance = new MixLayerStateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * One strategy object per routing branch in pickStatePlayback; each is told about every state
     * change by changeState.
     */
    BaseStatePlayBack mainPlayback = new MainStatePlayback();
    BaseStatePlayBack mixStatePlayback = new MixStatePlayback();
    BaseStatePlayBack crossPauseStatePlayback = new CrossPauseStatePlayback();
    /**
     * Starts at -1, which no branch of pickStatePlayback matches, so calls use mainPlayback until
     * the first changeState.
     */
    private final AtomicInteger playBackState = new AtomicInteger(-1);
    /**
     * Holds the state in effect before the most recent changeState.
     */
    private final AtomicInteger lastPlayBackState = new AtomicInteger(-1);
    /**
     * Cached singleton that supplies the raw head position read by getPlaybackHeadPosition.
     */
    HeadPositionRecorder headPositionRecorder = HeadPositionRecorder.getInstance();

    private MixLayerStateManager() {

    }

    /**
     * 状态机切换
     *
     * @param state 新状态
     */
    private synchronized void changeState(@MixLayerStateManager.State int state, String fromStr) {
        // Synchronized on this instance, so two transitions cannot interleave their
        // notify-then-set sequence.
        int last = lastPlayBackState.get();
        int currentState = playBackState.get();
        MixLayerBiSender.sendMixLayerBi("STATE_CHANGE", "" + currentState, "" + last, fromStr, "" + state);
        MixLayerLogger.d(TAG, "混音状态机切换 state-> " + stateName(state) + " last:" + stateName(currentState) + " from:" + fromStr
                + queueTrackLog() + "\n "
                + queueTrackLog() + "\n "
                + CallTrackManager.getInstance().getDebugInfo() + "\n "
                + ResampleProcessor.getInstance().getDebugInfo()
        );
        // The strategies are notified with (old, new) before the fields are updated, so during
        // these callbacks getCurrentState still returns the old state.
        mixStatePlayback.onPlayBackStateChange(currentState, state);
        mainPlayback.onPlayBackStateChange(currentState, state);
        crossPauseStatePlayback.onPlayBackStateChange(currentState, state);
        // The previous state is stored before the new one is published.
        lastPlayBackState.set(currentState);
        playBackState.set(state);
    }

    /**
     * 清空目标的使用的对象:包括输出数据track、缓存buffer、之前mix数据
     */
    private void cleanTargetTrack() {
        // Runs when the first track is created into an empty queue, so mixed data, transitions and
        // the output track from an earlier session do not carry over.
        MixLayerLogger.d(TAG, "cleanTargetTrack" + queueTrackLog());
        TrackMixController.getInstance().logBuffer();
        TrackMixController.getInstance().onTargetTrackClean();
        MixTransitionManager.getInstance().clean();
        CallTrackManager.getInstance().clean();
    }


    /**
     * Counts only tracks whose local play state is PLAYSTATE_PLAYING; created but paused or
     * stopped tracks are not counted.
     */
    private int getQueuePlaySize() {
        synchronized (queueLock) {
            int num = 0;
            for (MixAudioTrack track : trackQueue) {
                if (track.getLocalPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    num++;
                }
            }
            return num;
        }
    }

    /**
     * Decides the main track. A lone track is always made main. With two or more tracks, each
     * track decides for itself through refreshIsMainTrack. An empty queue changes nothing.
     */
    private void refreshTrackType(String fromStr) {
        synchronized (queueLock) {
            if (trackQueue.size() == 1) {
                MixAudioTrack track = trackQueue.peek();
                if (track != null) {
                    track.isMainTrackPlayer = true;
                }
            } else {
                for (MixAudioTrack track : trackQueue) {
                    track.refreshIsMainTrack();
                }
            }
        }
        MixLayerLogger.d(TAG, "refreshTrackType from:" + fromStr + queueTrackLog());
    }

    /**
     * Forwards flush only for tracks whose role is known; a null role makes it a no-op.
     */
    @Override
    public void flush(MixAudioTrack mixAudioTrack) {
        Boolean isMain = mixAudioTrack.isMainTrackPlayer;
        MixLayerLogger.d(TAG, "flush isMain->" + isMain + " -> " + mixAudioTrack.getTrackSongName() + " state =>" + this.playBackState + " lastPlayBackState=>" + this.lastPlayBackState);
        if (isMain == null) {
            MixLayerLogger.d(TAG, "flush return isMain->" + isMain + " -> " + mixAudioTrack.getTrackSongName() + " state =>" + this.playBackState + " lastPlayBackState=>" + this.lastPlayBackState);
            return;
        }

        pickStatePlayback(mixAudioTrack).flush(mixAudioTrack);
    }

    @Override
    public int getAudioSessionId(MixAudioTrack mixAudioTrack) {
        return pickStatePlayback(mixAudioTrack).getAudioSessionId(mixAudioTrack);
    }

    @Override
    public int getChannelCount(MixAudioTrack mixAudioTrack) {
        return pickStatePlayback(mixAudioTrack).getChannelCount(mixAudioTrack);
    }

    /**
     * Returns one of the State values, or -1 before the first transition.
     */
    public int getCurrentState() {
        return playBackState.get();
    }

    /**
     * Returns the first queued track marked main, or null when none is.
     */
    public MixAudioTrack getMainTrack() {
        synchronized (queueLock) {
            for (MixAudioTrack track : trackQueue) {
                if (track.isMainTrackPlayer) {
                    return track;
                }
            }
        }
        return null;

    }

    @Override
    public ReportAudioTrack getOriginAudioTrack(MixAudioTrack mixAudioTrack) {
        return pickStatePlayback(mixAudioTrack).getOriginAudioTrack(mixAudioTrack);
    }

    @Override
    public int getPlayState(MixAudioTrack mixAudioTrack) {
        Boolean isMain = mixAudioTrack.isMainTrackPlayer;
        int tmp = pickStatePlayback(mixAudioTrack).getPlayState(mixAudioTrack);
        DebugLog.logDebugPair(TAG, "getPlayState, mixAudioTrack.state:" + mixAudioTrack.getLocalPlayState()
                + " isMain:" + isMain
                + " res:" + tmp
                + " playBackState->" + playBackState + " -> " + mixAudioTrack.getTrackSongName());
        return tmp;
    }

    /**
     * Does not go through the strategies: the recorded head position is converted with
     * ResampleUtils, using the track's own info and the target track info from CallTrackManager.
     */
    @Override
    public int getPlaybackHeadPosition(MixAudioTrack mixAudioTrack) {
        int res = headPositionRecorder.getHeadPosition(mixAudioTrack);
        int tmp = res;
        // The raw value is kept in tmp only so the log can show the figure before and after
        // conversion.
        res = ResampleUtils.restoreHeadPosition(res, mixAudioTrack.getTrackInfo(), CallTrackManager.getInstance().targetTrackInfo);
        if (DebugLog.getReportLogEnabled()) {
            String s = "==getPlaybackHeadPosition getPlaybackHeadPosition:" + tmp + " finalRes:" + res
                    + " playBackState->" + stateName(playBackState.get()) + " -> " + mixAudioTrack.getTrackSongName()
                    + "\r\n targetTrackInfo :" + CallTrackManager.getInstance().targetTrackInfo
                    + "\r\n from trackInfo:" + mixAudioTrack.getTrackInfo();
            // Calls from the standby track are always logged as warnings; calls from the main
            // track go through the every-15th throttle.
            if (!mixAudioTrack.isMainTrackPlayer) {
                DebugLog.logWarning(TAG, "standByCall->" + s);
            } else {
                logCheckCount(s);
            }
        }
        return res;
    }

    /**
     * Reads the size without taking queueLock.
     */
    public int getQueueSize() {
        return trackQueue.size();
    }

    /**
     * Returns the first queued track not marked main, or null when all are main or the queue is
     * empty.
     */
    public MixAudioTrack getStandbyTrack() {
        synchronized (queueLock) {
            for (MixAudioTrack track : trackQueue) {
                if (!track.isMainTrackPlayer) {
                    return track;
                }
            }
        }

        return null;
    }

    @Override
    public int getState(MixAudioTrack mixAudioTrack) {
        return pickStatePlayback(mixAudioTrack).getState(mixAudioTrack);
    }

    @Override
    public int getUnderrunCount(MixAudioTrack mixAudioTrack) {
        return pickStatePlayback(mixAudioTrack).getUnderrunCount(mixAudioTrack);
    }

    /**
     * 状态机开关
     */
    public boolean isConfigOpen() {

        // The same config key supplies the rate and is passed to SampleUtils, which decides
        // whether this device falls inside the sampled share; nothing is cached, so each call
        // reads the config again.
        int rate = ConfigManager2.getInstance().getInt(new ConfigKey("listen.mix_layer.mix_mgr.pick_rate"));

        boolean res = SampleUtils.isSampled(new ConfigKey("listen.mix_layer.mix_mgr.pick_rate"), rate);

        DebugLog.logDebugPair(TAG, "mix_mgr（listen.mix_layer.mix_mgr.pick_rate） isConfigPickOpen: " + res + " rate:" + rate);
        return res;

    }

    /**
     * Returns true when the mix layer should stay off for this entry. The realtime switch defaults
     * to 1 when unset, and from names only the logging source.
     */
    public boolean isEntranceRealTimeClose(String from) {
        BaseConfigManager realtimeCfg = ConfigManager2.getInstance();
        int realtimeResult = realtimeCfg.getIntOrDefault(new ConfigKey("realtime.listen.mix_layer.mix_mgr.switch"), 1);
        // True when seamless playback is enabled in prefs but the queue manager does not allow it
        // right now.
        boolean isPreNexted = PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled() && !DraneRaQueueManager.INSTANCE.isSeamlessAllowed();
        // 是否开启过渡
        boolean isClose = isPreNexted || realtimeResult == 2;
        // 是否关闭
        boolean isClosed = realtimeResult <= 0;
        // Worked cases: switch 2 gives isClose true and isClosed false, so res is false (open).
        // Switch 1 with isPreNexted false gives res true (closed). Switch 0 or below always gives
        // true.
        boolean res = !isClose || isClosed;
        // Logs at most once per second, because this runs on every track creation through
        // isMixLayerOpen.
        if ((System.currentTimeMillis() -lastLogTime )> 1000){
            DebugLog.logDebugPair(TAG, "混音层实时开关（realtime.listen.mix_layer.mix_mgr.switch）: "
                    + "isEntranceRealTimeClose: " + realtimeResult + " 是否关闭:"
                    + isClosed +" 是否开启过渡：" + isClose+" 最终是否关闭:" + res+"from: " + from);
            lastLogTime =  System.currentTimeMillis();
        }
        return res;
    }

    /**
     * Both the sampled config and the realtime switch must allow it; onMixTrackCreate returns null
     * otherwise.
     */
    public boolean isMixLayerOpen() {
        return isConfigOpen() && !isEntranceRealTimeClose("isMixLayerOpen");
    }

    /**
     * True when any queued track has mSeamlessPlayerType 1, regardless of its main flag.
     */
    public boolean isPlayingMain() {
        synchronized (queueLock) {
            for (MixAudioTrack track : trackQueue) {
                if (track.mSeamlessPlayerType == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Arms a crossfade: the state becomes READY_TO_CROSS, and the actual switch to CROSS happens
     * on the standby track's next ByteBuffer write.
     */
    @Override
    public void onCross(String fromStr) {
        if (!isConfigOpen()) {
            return;
        }
        int currentState = this.playBackState.get();
        int lastPlayBackState = this.lastPlayBackState.get();
        // A second cross request while crossing is only reported and logged, so an ongoing
        // crossfade is never restarted.
        if (currentState == MixLayerStateManager.State.STATE_CROSS) {
            MixLayerLogger.d(TAG, "混音状态机_事件-> 过渡中，忽略");
            MixLayerBiSender.sendMixLayerBi("CROSS_DOING", "" + currentState, "" + lastPlayBackState, fromStr, "");
            return;
        }
        MixLayerLogger.d(TAG, "混音状态机 state-> 混音播放准备"
                + " from:" + fromStr
                + " current:" + stateName(currentState)
                + " position:" + KGPlayerManager.getInstance().getCurrentPosition());
        // While paused during a cross the state is kept, so the next onMusicPlay can resume into
        // CROSS.
        if (currentState != MixLayerStateManager.State.STATE_PAUSE_ON_CROSS) {
            changeState(MixLayerStateManager.State.STATE_READY_TO_CROSS, "onCross:" + fromStr);
        }
    }

    /**
     * Returns this manager as the track's proxy, or null when the mix layer is off or the track's
     * role is still null.
     */
    public IMixAudioProxy onMixTrackCreate(MixAudioTrack mixAudioTrack) {
        if (!isMixLayerOpen()) {
            return null;
        }

        int size = trackQueue.size();
        Boolean isMainTrack = mixAudioTrack.isMainTrackPlayer;
        MixLayerLogger.w(TAG, "offerTrack trackQueue size:" + size + " -> "
                        + mixAudioTrack.getTrackSongName() + " isMain:" + isMainTrack + " mixAudioTrack.info:" + mixAudioTrack.getTrackInfo()
        );
        KGTalleRel wrapper = mixAudioTrack.getTrackSong();
        MixLayerBiSender.sendMixLayerBi("MIX_TRACK_CREATE", Boolean.TRUE.equals(isMainTrack) ? "1" : "0", "" + mixAudioTrack.getTrackInfo().sampleRateInHz, mixAudioTrack.getTrackInfo().audioFormat + "", wrapper != null ? wrapper.getMixId() + "|" + wrapper.getFileQuality() : "null|-1");
        // The size was read without the lock. An empty queue means a fresh session, so the shared
        // output state is reset even if the track is then rejected for a null role.
        if (size == 0) {
            cleanTargetTrack();
        }

        // Returns only after the creation report and the possible cleanup have run, so an
        // undecided track is reported but never queued.
        if (isMainTrack == null) {
            return null;
        }
        // Called before the duplicate check, so CallTrackManager is notified again if the same
        // track is created twice.
        CallTrackManager.getInstance().onMixTrackCreate(mixAudioTrack);
        synchronized (queueLock) {
            // Adding the same track twice leaves a single entry.
            if (!trackQueue.contains(mixAudioTrack)) {
                trackQueue.offer(mixAudioTrack);
                MixLayerLogger.d(TAG, "offerTrack offer:" + mixAudioTrack
                        + " -> " + mixAudioTrack.getTrackSongName()
                        + " track_state:" + CallTrackManager.getInstance().getState(null));
            }
        }
        // Both processors are notified after the track is queued, on every accepted call,
        // including duplicates.
        ResampleProcessor.getInstance().onMixTrackCreate(mixAudioTrack);
        TrackMixController.getInstance().onMixTrackCreate(mixAudioTrack);
        return this;
    }

    /**
     * Only a pause during CROSS changes the state (to PAUSE_ON_CROSS); in any other state this
     * only logs, and instant is only logged.
     */
    public void onMusicPause(boolean instant) {
        MixLayerLogger.e(TAG, "state_mixLayer_onMusicPause instant:" + instant +
                " state-> " + stateName(this.playBackState.get())
                + " last:" + stateName(this.lastPlayBackState.get())
                + queueTrackLog());
        if (this.playBackState.get() == MixLayerStateManager.State.STATE_CROSS) {
            changeState(MixLayerStateManager.State.STATE_PAUSE_ON_CROSS, "onMusicPause");
        }

    }

    /**
     * Returns to normal playback: a cross that was paused resumes as CROSS, and every other state
     * becomes PLAY with the track roles recomputed.
     */
    @Override
    public void onMusicPlay(String fromStr) {
        if (!isConfigOpen()) {
            return;
        }
        int tmp = lastPlayBackState.get();
        int currentState = playBackState.get();
        MixLayerLogger.d(TAG, "混音状态机 事件-> onMusicPlay fromStr:" + fromStr + " last:" + tmp + " currentState:" + currentState);
        TrackMixController.getInstance().logBuffer();
        // Roles are not recomputed on resume, so both tracks keep their main and standby parts for
        // the rest of the crossfade.
        if (currentState == MixLayerStateManager.State.STATE_PAUSE_ON_CROSS) {
            changeState(MixLayerStateManager.State.STATE_CROSS, "onMusicPlay,过度状态resume，fromStr：" + fromStr);
        } else {
            changeState(MixLayerStateManager.State.STATE_PLAY, "refreshTrackType :" + fromStr);
            refreshTrackType("onPlay" + fromStr);
        }
    }

    /**
     * Last seek target in milliseconds passed to onMusicSeek; this class only writes it.
     */
    public int seekMs;

    /**
     * A seek always ends in PLAY. The state passes through SEEK, the mixer is reset, and
     * onMusicPlay then finds SEEK rather than PAUSE_ON_CROSS and switches to PLAY.
     */
    public void onMusicSeek(int mes, KGTalleRel wrapper) {
        if (!isConfigOpen()) {
            return;
        }
        seekMs = mes;
        MixLayerLogger.e(TAG, "state_mixLayer_onMusicSeek mes:" + mes + " name:" + wrapper.getSongDisplayName() + queueTrackLog());
        // Recorded head positions and per-track resample buffers are dropped only when the seek
        // interrupts a crossfade, running or paused.
        if (this.playBackState.get() == MixLayerStateManager.State.STATE_CROSS || this.playBackState.get() == MixLayerStateManager.State.STATE_PAUSE_ON_CROSS) {
            HeadPositionRecorder.getInstance().clean();
            synchronized (queueLock) {
                for (MixAudioTrack track : trackQueue) {
                    ResampleProcessor.getInstance().clear(track, "onMusicSeek");
                }
            }
        }
        // The transition to SEEK is made even when the state was already PLAY, so the strategies
        // always get a SEEK notification.
        changeState(MixLayerStateManager.State.STATE_SEEK, " onMusicSeek:" + mes);
        TrackMixController.getInstance().resetState();
        // Left last, because it reads the state just set to SEEK to choose the PLAY branch.
        onMusicPlay("onMusicSeek:" + mes);
    }

    /**
     * Only logs when the config is sampled; stop causes no state change here.
     */
    public void onMusicStop() {
        if (!isConfigOpen()) {
            return;
        }
        MixLayerLogger.d(TAG, "混音状态机_事件 onMusicStop");
    }

    /**
     * Only logs; the shown code never moves to STATE_PRE_DECODE.
     */
    public void onPreDecode() {
        if (!isConfigOpen()) {
            return;
        }
        MixLayerLogger.d(TAG, "混音状态机_事件-> 预解码");
    }

    /**
     * Only logs the switch mode; the state changes on onSwitchDone.
     */
    public void onSwitch(int qualitySeamlessWay) {
        if (!isConfigOpen()) {
            return;
        }
        MixLayerLogger.d(TAG, "混音状态机_事件-> 换流 qualitySeamlessWay:" + qualitySeamlessWay);
    }

    /**
     * The mixer is always told about the finished stream switch. Outside a crossfade, the roles,
     * the transitions and the transition config are also reset.
     */
    @Override
    public void onSwitchDone() {
        if (!isConfigOpen()) {
            return;
        }
        MixLayerLogger.d(TAG, "混音状态机_事件-> 换流完成"
                + "> " + stateName(this.playBackState.get())
                + " last:" + stateName(this.lastPlayBackState.get())
                + queueTrackLog());
        TrackMixController.getInstance().onSwitchDone();
        // During CROSS the roles and the transition are left alone, so the stream switch does not
        // cut the crossfade short.
        if (this.playBackState.get() != MixLayerStateManager.State.STATE_CROSS) {
            refreshTrackType("onSwitchDone");
            MixTransitionManager.getInstance().clean();
            MixTransitionManager.getInstance().updateMixTransitionConfig(null, "onSwitchDone");
        }
        MixLayerBiSender.sendMixLayerBi("onSwitchDone", "换流完成");
    }

    /**
     * A track with a null role is only logged; otherwise the pause goes to the strategy for the
     * current state.
     */
    @Override
    public void pause(MixAudioTrack mixAudioTrack) {
        Boolean isMain = mixAudioTrack.isMainTrackPlayer;
        MixLayerLogger.d(TAG, "pause isMain->" + isMain + " -> " + mixAudioTrack.getTrackSongName() + " state =>" + this.playBackState + " lastPlayBackState=>" + this.lastPlayBackState);
        if (isMain == null) {
            return;
        }
        pickStatePlayback(mixAudioTrack).pause(mixAudioTrack);
    }

    /**
     * Forwards without the null-role check that pause and stop have, and does not change the
     * state.
     */
    @Override
    public void play(MixAudioTrack mixAudioTrack) {
        pickStatePlayback(mixAudioTrack).play(mixAudioTrack);
    }

    /**
     * Builds the debug string of both states plus one line per queued track, holding queueLock
     * while it reads the queue.
     */
    public String queueTrackLog() {
        StringBuilder builder = new StringBuilder();
        builder.append(" queueTrackLog:");
        builder.append("currentState:").append(stateName(this.playBackState.get()));
        builder.append("lastState:").append(stateName(this.lastPlayBackState.get()));
        synchronized (queueLock) {
            for (MixAudioTrack track : trackQueue) {
                builder.append(track.getLogTrackInfo()).append("\r\n");
            }
            return builder.append(" size: ").append(trackQueue.size()).toString();
        }
    }

    /**
     * Takes the track out of the queue and unregisters it from the resampler and mixer; the state
     * is not changed here.
     */
    @Override
    public void release(MixAudioTrack mixAudioTrack) {

        synchronized (queueLock) {
            // Removing the head through poll avoids a search; any other position is removed by
            // equality.
            if (mixAudioTrack.equals(trackQueue.peek())) {
                trackQueue.poll();
                MixLayerLogger.d(TAG, "release trackQueue.poll()  -> " + mixAudioTrack.getTrackSongName());
            } else {
                trackQueue.remove(mixAudioTrack);
                MixLayerLogger.d(TAG, "release trackQueue.remove()  -> " + mixAudioTrack.getTrackSongName());
            }
        }

        // Runs outside queueLock, after the track is already gone from the queue.
        ResampleProcessor.getInstance().onMixTrackRemove(mixAudioTrack);
        TrackMixController.getInstance().removeTrack(mixAudioTrack);
    }

    /**
     * Forwarded unchanged to the strategy for the current state.
     */
    @Override
    public int setBufferSizeInFrames(MixAudioTrack mixAudioTrack, int bufferSizeInFrames) {
        return pickStatePlayback(mixAudioTrack).setBufferSizeInFrames(mixAudioTrack, bufferSizeInFrames);

    }

    /**
     * Returns 0 without forwarding for a track whose role is still null.
     */
    @Override
    public int setStereoVolume(MixAudioTrack mixAudioTrack, float leftGain, float rightGain) {

        Boolean isMain = mixAudioTrack.isMainTrackPlayer;
        DebugLog.logDebugPair(TAG, "setStereoVolume isMain->" + isMain + " -> " + mixAudioTrack.getTrackSongName()
                + " state =>" + this.playBackState
                + " lastPlayBackState=>" + this.lastPlayBackState);
        if (isMain == null) {
            return 0;
        }
        return pickStatePlayback(mixAudioTrack).setStereoVolume(mixAudioTrack, leftGain, rightGain);

    }

    /**
     * Maps a state value to the label used in logs; -1 and any other unknown value give "未知".
     */
    public String stateName(int state) {
        switch (state) {
            case State.STATE_PLAY:
                return "STATE_PLAY_主播放";
            case State.STATE_PRE_DECODE:
                return "STATE_PRE_DECODE_预解码";
            case State.STATE_READY_TO_CROSS:
                return "STATE_PRE_DECODE_准备过渡";
            case State.STATE_CROSS:
                return "STATE_CROSS_过渡中";
            case State.STATE_SEEK:
                return "STATE_SEEK";
            case State.STATE_PAUSE_ON_CROSS:
                return "STATE_CROSS_过渡中暂停";
            default:
                return "未知";
        }
    }

    /**
     * A null role makes stop a no-op after logging; otherwise it is forwarded to the strategy.
     */
    @Override
    public void stop(MixAudioTrack mixAudioTrack) {
        Boolean isMain = mixAudioTrack.isMainTrackPlayer;
        MixLayerLogger.d(TAG, "stop isMain->" + isMain + " -> " + mixAudioTrack.getTrackSongName() + " playBackState =>" + this.playBackState + " lastPlayBackState=>" + this.lastPlayBackState);
        if (isMain == null) {

            MixLayerLogger.d(TAG, "stop return isMain->" + isMain + " -> " + mixAudioTrack.getTrackSongName() + " playBackState =>" + this.playBackState + " lastPlayBackState=>" + this.lastPlayBackState);
            return;
        }
        // The detailed track info is logged only when report logging is on.
        if (DebugLog.getReportLogEnabled()) {
            MixLayerLogger.d(TAG, "stop return isMain->" + isMain + " -> " + mixAudioTrack.getLogTrackInfo() + " playBackState =>" +
                    stateName(this.playBackState.get()) + " lastPlayBackState=>" + stateName(this.lastPlayBackState.get()));
        }
        pickStatePlayback(mixAudioTrack).stop(mixAudioTrack);
    }
}
