/*
 * Plays ringtones through one lazily created player, from a local path, a tracker-resolved URL or
 * a hash-addressed file, and turns that playback into statistics. Each play entry point stops or
 * resets the player and replaces currentRingtone, pendingRingtone, lastId, isOnline, isHealthy and
 * volumeLocked. It then sets a data source and prepares with autoplay. The overridden player
 * callbacks append PLAY or STOP records to statusHistory and report. recordStatistics replays that
 * history to compute start, end and accumulated span times. While volumeLocked is set, volume
 * pausing, error reports, prepare-time events and stop-time type statistics are suppressed, and
 * every setter call broadcasts a play-state change.
 */
package com.zaltatro.framework.service.util;

import app.server.header.QuaroNex;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.tallerel.TalleRelFactory;
import app.stats.event.PlaybackEventTracker;
import app.ringtone.RingtoneBridge;
import statistics2.TypeStatsTask;
import app.download6.StreamUrlInfo;
import app.stats.EasyTraceReporter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.ringtone.model.RingPlayApmErrEntity;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.ringtone.RingtoneTrackerHelper;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.zaltatro.framework.statistics.easytrace.task.RingtonePlaybackTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 铃声使用的播放器管理类
 */
public class KGRingtonePlayerManager extends BasePlayerManager {
    /**
     * initPlayer runs before the context field is assigned and reads AppState.getContext() itself
     * rather than the field; the streamPlayer that initPlayer already created is replaced once
     * more here.
     */
    public KGRingtonePlayerManager() {
        initPlayer(false);
        context = AppState.getContext();
        playbackEvent = new PlaybackEventTracker(context);
        streamPlayer = new PlayStream();
    }

    /**
     * Status codes stored in PlayStatusRecord.status; recordStatistics treats any value other than
     * PAUSE or STOP as playing, and source retention means nothing checks the values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Enum_SongStatus {

        /**
         * 播放
         **/
        int PLAY = 0x1;
        /**
         * 暂停
         **/
        int PAUSE = 0x2;
        /**
         * 停止
         **/
        int STOP = 0x3;
    }

    /**
     * One entry of statusHistory: a status code and the elapsed-realtime clock value at the moment
     * addStatus recorded it.
     */
    public static class PlayStatusRecord {
        public int status;
        public long timeMs;

        public PlayStatusRecord(int status, long timeMs) {
            this.status = status;
            this.timeMs = timeMs;
        }

        @Override
        public String toString() {
            return "\n{" + status + ", " + timeMs + "}";
        }
    }

    private Context context;
    /**
     * Ringtone now loaded; both play entry points set it and clearCurrentRingtone nulls it, and
     * while it is null addStatus records nothing and reportPlayStat reports nothing.
     */
    private SimpleRingtone currentRingtone;
    // 准备播放铃声时保存的数据
    private SimpleRingtone pendingRingtone;
    /**
     * Written only by setPendingId and compared with getCurrentId in isPendingMatch.
     */
    private String pendingId;
    /**
     * Set to true at the start of each play call and handed to onBufferingChanged on completion.
     */
    private boolean isHealthy = false;//缓冲效率
    /**
     * True only after playRingtoneWithTracker; it selects the online or local label in statistics
     * and gates the stop-time type statistics.
     */
    private boolean isOnline = false;//在线无就是本地
    /**
     * Cleared by each playRingtone; a tracker failure fills its tracker fields before onError, and
     * reportError keeps an existing entity, so those fields reach the report.
     */
    private RingPlayApmErrEntity errEntity;
    /**
     * Only playRingtoneWithHashRange or the public setter turn it on; stop, completion, error,
     * playRingtone and clearCurrentRingtone all turn it off again.
     */
    private boolean volumeLocked = false;// 是否禁止修改playmanager的音量

    /**
     * Set true in onPrepared, and false by stop and before each hash-path data source.
     */
    private boolean prepared = false;
    /**
     * Monitor taken only by clearCurrentRingtone.
     */
    private byte[] lock = new byte[0];

    /**
     * Id of the most recently started ringtone; unlike currentRingtone it survives stopping, so
     * getCurrentId can still answer afterwards.
     */
    private String lastId = "";

    /**
     * Reused for every stream-backed source: its pointer and cached flag are overwritten before
     * each setDataSource call.
     */
    private PlayStream streamPlayer;
    /**
     * Every access holds the list's own monitor and recordStatistics works on a copy; only
     * clearStatusHistory empties it, which runs only from reportPlayStat when PlaybackTask reports
     * an error for the current id.
     */
    private final List<PlayStatusRecord> statusHistory = new ArrayList<>();// 同步使用,不要改为线程安全
    /**
     * Receives the lyric-change event from onPrepared and the buffering flag from onCompletion.
     */
    private final IPlaybackEvent playbackEvent;

    public static KGRingtonePlayerManager instance;

    /**
     * Creates the instance on first call; the second null check inside the class lock keeps two
     * racing threads from both constructing it.
     */
    public static KGRingtonePlayerManager getInstance() {
        if (instance == null) {
            synchronized (KGRingtonePlayerManager.class) {
                if (instance == null) {
                    instance = new KGRingtonePlayerManager();
                }
            }
        }
        return instance;
    }

    public void addRingtoneListener(IPlayStateListener arg) {
        super.addPlayStateListener(arg);
    }

    public void removeRingtoneListener(IPlayStateListener arg) {
        super.removePlayStateListener(arg);
    }

    /**
     * 停止播放并清除待定铃声
     */
    public void stopRingtoneAndClearPending() {
        // stopRingtone reports progress and clears currentRingtone; pendingRingtone, which
        // playPendingRingtone replays, is dropped only here.
        stopRingtone();
        pendingRingtone = null;
        PlayControlHelper.notifyPlayerStopped(2);
    }

    /**
     * 播放待定铃声
     */
    public void playPendingRingtone() {
        // pendingRingtone survives stopRingtone, so this replays the last started ringtone until
        // stopRingtoneAndClearPending runs.
        if (pendingRingtone != null) {
            playRingtone(pendingRingtone);
        }
    }

    public synchronized void reportPlayProgress() {
        if (currentRingtone != null) {
            // A negative position becomes 0, and the same value is passed as both begin and played
            // position: position 12000 with duration 30000 reports (12000, 12000, 30000).
            long position = (getCurrentPosition() > 0) ? getCurrentPosition() : 0;
            long playSecond = position;
            reportPlayStat(playSecond, playSecond, getDuration());
        }
    }

    /**
     * 设置是否禁止修改playmanager的音量
     *
     * @param lock
     */
    public void setVolumeLocked(boolean lock) {
        // Every call, even with an unchanged value, broadcasts a play-state change.
        this.volumeLocked = lock;
        notifyPlayStateChanged();
    }

    //设置pendingid

    public void setPendingId(String pendingId) {
        this.pendingId = pendingId;
    }

    public void stopRingtone() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRingtonePlayerManager", "stopRingtone");
        }
        this.stop();//stop底下已经有reportPlayProgress()-----
        clearCurrentRingtone();//停止后，清理当前铃声状态
    }

    public void finishRingtone() {
        // The base onCompletion is called directly, so unlike the override below no STOP record,
        // buffering event or completion broadcast is produced; stop() has already reported
        // progress.
        stop();
        super.onCompletion();
        clearCurrentRingtone();
    }

    /**
     * 当错误的时候报告
     *
     * @param place
     * @param err
     */
    public void reportErrorStat(SimpleRingtone place,
                                @IntRange(from = Integer.MIN_VALUE) int err,
                                @IntRange(from = Integer.MIN_VALUE) int ext) {
        long playSecond = getCurrentPosition();
        // err and ext are packed as err * 1000 + ext; for example err 50 and ext 3 give 50003.
        int erri = err * 1000 + ext;
        String statPath = isOnline ? "在线" : "本地";
        // The record is made even when nothing was played; only the trace task below requires a
        // positive position and a non-null ringtone.
        recordStatistics(place, playSecond, playSecond, getDuration(), statPath, erri);
        //只上报播放过的
        if (playSecond > 0 && place != null) {
            EasyTraceReporter.reportDefault(new RingtonePlaybackTask(context, place.getId()));
        }
    }

    public void reportPlayStat(@IntRange(from = Long.MIN_VALUE) long beginPosInSecond,
                               @IntRange(from = Long.MIN_VALUE) long playInSecond,
                               @IntRange(from = Long.MIN_VALUE) long dur) {
        String id = "";
        if (currentRingtone != null) {
            id = currentRingtone.getId();
        }
        if (currentRingtone != null) {//停止之前更新一下进度
            // When PlaybackTask already reports an error for this id, the history is emptied
            // instead of being turned into another record; -1 is the error code of a normal
            // record.
            if (!PlaybackTask.hasPlayError(id)) {
                String path = isOnline ? "在线" : "本地";
                recordStatistics(currentRingtone, beginPosInSecond, playInSecond, dur, path, -1);
            } else {
                clearStatusHistory();
            }
            // The trace task follows any positive played position, whichever branch ran above.
            if (playInSecond > 0) {
                EasyTraceReporter.reportDefault(new RingtonePlaybackTask(context, id));
            }
        }
    }

    /**
     * 铃声板块问母盘是否暂停时调用此方法
     */
    @Override
    public void askPauseVolume() {
        // While the volume is locked, the base volume pause is not requested.
        if (volumeLocked) {
            return;
        }
        super.askPauseVolume();
    }

    @Override
    public void askResumeVolume() {
        super.askResumeVolume();
    }

    @Override
    public void askStop() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRingtonePlayerManager", "askStop");
        }
        // Stops only when the playback service is unavailable or priribex is not running.
        // super.stop() skips the progress and type reporting in this class's stop().
        if (!PlaybackServiceUtil.isPlaybackAvailable() || !PlaybackServiceUtil.isPriribexRunning()) {
            super.stop();
            super.onCompletion();
            clearCurrentRingtone();//停止后，清理当前铃声状态
        }
    }

    @Override
    public IMedia getCurrentMedia() {
        // Null once the ringtone has been stopped, finished or cleared.
        return currentRingtone;
    }

    @Override
    public int getPlayerOwner() {
        // Fixed owner code, the same 2 that stopRingtoneAndClearPending passes to
        // notifyPlayerStopped.
        return 2;
    }

    @Override
    public void initPlayer(boolean isNeedInitEffect) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGRingtonePlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);
        }
        // The argument is only logged, and the base is always initialized with false; when it
        // leaves kgPlayer null, a default player is created and the base initialization runs again
        // with that player in place.
        super.initPlayer(false);
        if (kgPlayer == null) {
            kgPlayer = new KGPlayerDefault(AppState.getContext());
            super.initPlayer(false);
        }
        // Each initialization replaces any previous PlayStream.
        streamPlayer = new PlayStream();
    }

    /**
     * 记录播放统计数据，出错时也会记录
     */
    public synchronized void recordStatistics(SimpleRingtone place,
                                              @IntRange(from = Long.MIN_VALUE) long beginPosInSecond,
                                              @IntRange(from = Long.MIN_VALUE) long playInSecond,
                                              @IntRange(from = Long.MIN_VALUE) long dur,
                                              String resourceType,
                                              @IntRange(from = Integer.MIN_VALUE) int errCode) {
        List<PlayStatusRecord> history;
        synchronized (statusHistory) {
            // The loop runs on a copy so it does not hold the history lock, while the method's own
            // synchronization serializes concurrent callers.
            history = new ArrayList<>(statusHistory);
        }
        long now = getElapsedTime();
        long startTime = -1;
        long endTime = 0;
        long totalStopTime = 0;
        long stopStartTime;
        long stopEndTime;
        // 必须从Play开始
        int start = 0;
        // 可能的End
        int end = -1;
        // start and end index into history, not the loop position. A PLAY while waiting sets end
        // to start + 1, and the first one also fixes startTime. Each further non-pause status
        // extends end. A PAUSE or STOP closes the span from history[start] to history[end], adds
        // its length clamped to 0..dur to totalStopTime and moves start past end. Records before
        // the first PLAY only advance start.
        for (PlayStatusRecord current : history) {
            if (current == null) {
                continue;
            }
            if (start > end) {// 等待有效区间
                if (current.status == Enum_SongStatus.PLAY) {
                    end = start + 1;
                    if (startTime < 0 && history.get(start) != null) {
                        startTime = history.get(start).timeMs;
                    }
                    continue;
                }
                start++;
                continue;
            }
            if (current.status != Enum_SongStatus.PAUSE
                    && current.status != Enum_SongStatus.STOP) {// 当前为Play状态，继续累计
                end += 1;
                continue;
            }
            // 有效区间，计算时长
            stopStartTime = history.get(start).timeMs;
            // For PLAY@1000, PAUSE@4000, PLAY@6000, STOP@9000 with dur 30000, spans 1000 to 4000
            // and 6000 to 9000 each add 3000, giving totalStopTime 6000, startTime 1000 and
            // endTime 9000.
            stopEndTime = history.get(end).timeMs;
            long pauseTimeInMills = stopEndTime - stopStartTime;
            if (pauseTimeInMills < 0) {
                pauseTimeInMills = 0;
            } else if (pauseTimeInMills > (dur)) {
                pauseTimeInMills = dur;
            }
            if (pauseTimeInMills < 0) {// 保护
                pauseTimeInMills = 0;
            }
            // 累计间隔时间
            totalStopTime += pauseTimeInMills;
            // 计算下一个区间
            start = end + 1;
            endTime = stopEndTime;
        }

        // With no PLAY record startTime falls back to now; endTime starts at 0, so if no span
        // closed, timeConsume goes negative and is clamped to 0. In the example above it is 9000 -
        // 1000 - 6000 = 2000.
        startTime = (startTime < 0) ? now : startTime;
        endTime = (endTime < 0) ? now : endTime;
        long timeConsume = (endTime - startTime - totalStopTime);
        timeConsume = (timeConsume < 0) ? 0 : timeConsume;

        RingtonePlaybackTask.obtainRecord(place, beginPosInSecond, playInSecond, dur, errCode, resourceType, startTime, endTime, timeConsume, totalStopTime);
    }

    private void resumeIfNetPlay() {
        // Called from onPrepared; play() is issued again only for net playback with a ringtone
        // still loaded.
        if (!hasCurrentRingtone()) {
            return;
        }
        if (isNetPlay()) {
            play();
        }
    }

    /**
     * 设置播放状态
     * {@link Enum_SongStatus}
     *
     * @param what
     */
    private void addStatus(int what) {
        // Nothing is recorded without a loaded ringtone, so callbacks after clearCurrentRingtone
        // leave the history unchanged; the time uses the same clock that recordStatistics compares
        // against.
        if (currentRingtone != null) {
            long time = getElapsedTime();
            String statusString = (what == Enum_SongStatus.STOP) ? "Stop"
                    : ((what == Enum_SongStatus.PAUSE) ? "Pause" : "Play");

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGRingtonePlayerManager", "add status: " + what + ", statusString = " + statusString + ", time = " + time
                        + ", currentPlayData.name = " + currentRingtone.getName());
            }
            try {
                synchronized (statusHistory) {
                    statusHistory.add(new PlayStatusRecord(what, time));
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Takes both this object's monitor and the list's, in the same order as recordStatistics.
     */
    private synchronized void clearStatusHistory() {
        synchronized (statusHistory) {
            statusHistory.clear();
        }
    }

    private boolean hasCurrentRingtone() {
        return currentRingtone != null;
    }

    private void clearCurrentRingtone() {
        // Also unlocks the volume, which broadcasts a play-state change.
        synchronized (lock) {
            currentRingtone = null;
            setVolumeLocked(false);
        }
    }

    public int getPlayerState() {
        int state = super.getPlayStatus();
        // Returns 3 when playing, or when prepared with autoplay, then 8 while buffering, passes a
        // base status of 7 through, and maps anything else to 5; because of this order a prepared
        // autoplay player reports 3 even while buffering.
        if (isPlaying()) {
            return 3;
        }
        if (isPrepared() && isAutoPlay()) {
            return 3;
        } else if (isBuffering()) {
            return 8;
        } else if (state == 7) {
            return 7;
        } else {
            return 5;
        }
    }

    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    public String getCurrentId() {
        // Falls back to lastId after the current ringtone is cleared, and to an empty string if no
        // ringtone was ever started.
        if (hasCurrentRingtone()) {
            return currentRingtone.getId();
        } else if (lastId != null && !lastId.equals("")) {
            return lastId;
        } else {
            return "";
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // The STOP record must precede reportPlayProgress so recordStatistics can close the last
        // span; both depend on currentRingtone, which this callback does not clear.
        addStatus(Enum_SongStatus.STOP);
        reportPlayProgress();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRingtonePlayerManager", "onCompletionCallback.isUnhealthSpeed(): " + isHealthy + " true是健康");
        }
        playbackEvent.onBufferingChanged(isHealthy);
        setVolumeLocked(false);//播完后，设置为false
        // The completion broadcast is sent whether or not the volume was locked.
        BroadcastUtils.sendIpcBroadcast(new KGIntent("RINGTON_PLAY_ONCOMPLETE"), false);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // With a null currentRingtone the STOP record is skipped but reportErrorStat still records
        // statistics; the error report itself is made only while the volume is unlocked.
        addStatus(Enum_SongStatus.STOP);
        reportErrorStat(currentRingtone, what, extra);
        if (!volumeLocked) {//不锁定volume
            reportError(what, extra);
        }
        setVolumeLocked(false);
    }

    @Override
    public void onPrepared() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGRingtonePlayerManager", "onPrepared");
        }
        super.onPrepared();
        prepared = true;
        if (!volumeLocked) {//不锁定volume
            RingtoneBridge.cancelNotification(1);
            // Ringtone types 1 and 2 skip the lyric event; with no pending ringtone the type
            // counts as 0 and the event fires.
            int type = (pendingRingtone != null) ? pendingRingtone.getRingtoneType() : 0;
            if (type != 1 && type != 2) {
                playbackEvent.onLyricChanged(getCurrentId());
            }
        }
        //更新播放状态
        addStatus(Enum_SongStatus.PLAY);
        // The PLAY record is added before resumeIfNetPlay may call play() again, and observers are
        // notified last.
        resumeIfNetPlay();
        notifyPlayStateChanged();
    }

    @Override
    public void play() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRingtonePlayerManager", "play");
        }
        // Only the base play() affects playback; the rest is logging.
        super.play();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ringtone_resonsetime", "响应播放时间");
        }
        //响应时间
        if (currentRingtone != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ringtone_resonsetime", "铃声名-->" + currentRingtone.getName());
            }
        }
    }

    public boolean isPendingMatch() {
        // pendingId must be non-empty, and because getCurrentId may return lastId, the match can
        // still hold after the ringtone has stopped.
        return !TextUtils.isEmpty(pendingId) && pendingId.equals(getCurrentId());
    }

    public boolean isCurrentRingtone(SimpleRingtone ringtone) {
        // Compares through the argument's equals against the loaded ringtone.
        return hasCurrentRingtone() && ringtone.equals(currentRingtone);
    }

    @Override
    public void stop() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRingtonePlayerManager", "stop");
        }
        // Progress is reported before the base stop, while the player still has its position and
        // currentRingtone is set.
        reportPlayProgress();
        super.stop();
        // Type statistics go out only for online playback of a loaded, unlocked ringtone that
        // reached position 5000. Types 1, 2 and 3 are sent as code 18 with the type; any other
        // type is sent as code 12, including 0 when getRingtoneType throws.
        if (hasCurrentRingtone() && !volumeLocked) {// 停止的时候也要报告统计
            long position = getCurrentPosition();
            long playSecond = (position > 0) ? position : 0;
            // 播放超过5秒钟才上报
            int rType = 0;
            try {
                rType = currentRingtone.getRingtoneType();
            } catch (Throwable tr) {
                ;
            }
            if (isOnline && playSecond >= 5000) {
                if (rType == 1 || rType == 2 || rType == 3) {
                    StatisticsDispatcher.dispatchAsync(new TypeStatsTask(context, 18, rType).setRtypeMode(true));
                } else {
                    StatisticsDispatcher.dispatchAsync(new TypeStatsTask(context, 12));
                }
            }
        }

        // stop leaves currentRingtone in place; stopRingtone and finishRingtone clear it
        // afterwards.
        prepared = false;
        setVolumeLocked(false);
    }

    public void notifyPlayStateChanged() {
        BroadcastUtils.sendIpcBroadcast(new KGIntent("com.zaltatro.android.music.ring.playstatechanged"), false);
    }

    /**
     * 暂停播放
     */
    public void pauseRingtone() {
        // Progress is reported before pausing; this class never adds a PAUSE record to
        // statusHistory.
        reportPlayProgress();
        instantPause(true, 131);
        notifyPlayStateChanged();
    }

    /**
     * @param musicInfo
     */
    public void playRingtone(SimpleRingtone musicInfo) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRingtonePlayerManager", "playRingtone");
        }
        // The previous ringtone's progress is reported only if it is still playing, while
        // currentRingtone still refers to it.
        if (isPlaying()) {
            reportPlayProgress();
        }
        this.reset();
        errEntity = null;
        String path = musicInfo.getUrl();
        // Outside legacy special devices, a non-empty URL that is not an absolute path ends the
        // call after resetting QuaroNex, so on those devices the tracker branch below runs only
        // for an empty URL.
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            if (!TextUtils.isEmpty(path)) {
                if (!path.startsWith("/")) {
                    QuaroNex.getInstance().reset();
                    return;
                }
            }
        }
        // 外部存储卡不存在时，停止播放
        if (!SystemUtils.isExternalStorageMounted2()) {
            // Missing storage ends the call before any ringtone state is replaced, while low space
            // only reports and continues.
            AppState.removeCacheValue(context.getString(R.string.no_sdcard));
            QuaroNex.getInstance().reset();
            return;
        }
        if (SystemUtils.isNoEnoughSpace()) {
            AppState.removeCacheValue(context.getString(R.string.no_enough_space));
            WidgetTraceTask.reportWidgetCount();
        }

        // From here the ringtone state is replaced: healthy, current and pending both set to this
        // ringtone, lastId updated, offline and unlocked until the tracker branch says otherwise.
        RingtoneBridge.clearRingtoneCache();
        isHealthy = true;
        currentRingtone = musicInfo;
        pendingRingtone = musicInfo;
        lastId = musicInfo.getId();
        isOnline = false;
        setVolumeLocked(false);
        // Local paths, and any URL when the core player is not in use, go straight to
        // setDataSource with the ringtone's start and end range; everything else resolves a
        // tracker URL first.
        if (!isUserCorePlayer() || (!TextUtils.isEmpty(path) && path.toLowerCase().startsWith("/"))) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGRingtonePlayerManager", "setDataSource: " + "!isUserCorePlayer() || LOCAL_START = /");
            }
            setDataSource(musicInfo.getUrl(), musicInfo.getStartMs(), musicInfo.getEndMs());
            setAutoPlay(true);
            prepare();
        } else {
            playRingtoneWithTracker(musicInfo);
        }
    }

    /**
     * 先获取Tracker地址在进行播放
     *
     * @param musicInfo
     */
    private void playRingtoneWithTracker(final SimpleRingtone musicInfo) {
        // isOnline is set before the URL is resolved, so a tracker failure is still counted as
        // online.
        isOnline = true;
        // Drops the previous registration of the listen holder before a new stream is made with
        // it.
        FileManagerFacade.removeHolder(FileHolderFactory.ringtoneListenHolder);
        // An unexpired URL is used as it is; otherwise playback continues asynchronously in the
        // callback with the fetched URL.
        if (RingtoneTrackerHelper.isUrlExpired(musicInfo)) {
            RingtoneTrackerHelper.fetchTrackerUrl(musicInfo, new RingtoneTrackerHelper.GetUrlCallBack() {
                @Override
                public void onSuccess(String url) {
                    setDataSourceAndPlay(url);
                }

                @Override
                public void onError(String msg, int code, String rescode) {
                    // The entity captures currentRingtone as it is when the callback runs, and
                    // onError then reaches reportError, which keeps this entity and adds what and
                    // extra.
                    errEntity = new RingPlayApmErrEntity();
                    errEntity.setSimpleRingtone(currentRingtone);
                    errEntity.setTrackerErrRescode(rescode);
                    errEntity.setTrackerErrMsg(msg);
                    errEntity.setTrackerErrCode("" + code);
                    KGRingtonePlayerManager.this.onError(50, 0X12345678);
                }
            });
        } else {
            setDataSourceAndPlay(musicInfo.getUrl());
        }
    }

    /**
     * @param realUrl
     */
    private void setDataSourceAndPlay(String realUrl) {
        try {
            // An empty URL returns without preparing or reporting an error.
            if (StringUtils2.isEmpty(realUrl)) {
                return;
            }
            // currentRingtone, not the argument of playRingtoneWithTracker, receives the resolved
            // URL and is converted to the file that gets opened.
            currentRingtone.setUrl(realUrl);
            KGFile realFile = currentRingtone.toKGFile();
            StreamUrlInfo result = LocalStreamFactory.makeFileStream(realFile, FileHolderFactory.ringtoneListenHolder);
            // A direct URL is preferred; otherwise a stream of the reported size plays through
            // streamPlayer with its cached flag, and with neither the error path runs with what 4
            // plus a toast.
            if (result.hasUrl()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("KGRingtonePlayerManager", "setDataSource: " + "result.getPath() = " + result.getUrl());
                }
                setDataSource(result.getUrl(), currentRingtone.getStartMs(), currentRingtone.getEndMs());
                setAutoPlay(true);
                prepare();
            } else if (result.hasFileSize()) {
                streamPlayer.setStreamPtr(result.getFileSize());
                streamPlayer.setLocalStream(result.isCached());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("KGRingtonePlayerManager", "setDataSource: " + "mPlayStream = " + streamPlayer);
                }
                setDataSource(streamPlayer, currentRingtone.getStartMs(), currentRingtone.getEndMs());
                setAutoPlay(true);
                prepare();
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("KGRingtonePlayerManager", "playNewRingtone" + ":error streamResult is error");
                }
                onError(4, 0X12345678);
                ToastUtil.showToast(AppState.getContext(), "该文件不存在");
            }
        } catch (Exception e) {
        }
    }

    public void playRingtoneWithHash(KGFile kgFile, HashOffset hashOffset) {
        // Passing -1 for start and offset makes playRingtoneWithHashRange use the hash offset's
        // own range.
        playRingtoneWithHashRange(kgFile, hashOffset, -1, -1);
    }

    public void playRingtoneWithHashRange(KGFile kgFile, HashOffset hashOffset, long start, long offset) {
        // super.stop() bypasses this class's stop(), so nothing is reported for what was playing
        // before.
        super.stop();
        this.reset();
        if (!SystemUtils.isExternalStorageMounted2()) {
            AppState.removeCacheValue(context.getString(R.string.no_sdcard));
            return;
        }
        if (SystemUtils.isNoEnoughSpace()) {
            AppState.removeCacheValue(context.getString(R.string.no_enough_space));
            WidgetTraceTask.reportWidgetCount();
        }
        // Hash playback needs the core player; otherwise nothing starts and the ringtone state is
        // left unchanged.
        if (!isUserCorePlayer()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGRingtonePlayerManager", "playRingtoneWithHash: " + "!isUserCorePlayer()");
            }
            return;
        }
        KGTalleRel wrapper = TalleRelFactory.wrapFile(kgFile, Initiator.fromId(1024L).withArg("KGRingtonePlayerManager"));
        long startTime = 0;
        long endTime = 0;
        if (hashOffset != null) {
            // When both values are positive, endTime is start + offset. If the hash offset ends
            // earlier, endTime becomes its end minus offset and its start is kept; otherwise start
            // is used. For start 10000, offset 5000 and a hash range of 2000 to 12000 this gives
            // 2000 to 7000; with a hash end of 20000 it gives 10000 to 15000.
            if (start > 0 && offset > 0) {
                endTime = start + offset;
                startTime = hashOffset.getStartMs();
                long hashEnd = hashOffset.getEndMs();
                if (hashEnd < endTime) {
                    endTime = hashEnd - offset;
                } else {
                    startTime = start;
                }
            } else {
                startTime = hashOffset.getStartMs();
                endTime = hashOffset.getEndMs();
            }
            wrapper.setHashOffsetValue(hashOffset);//设置hash
            wrapper.setListenPartPlayFlag(true);//设置听精彩部分

        }
        wrapper.forceMakeKGFile(false);
        KGFile simpleFile = wrapper.getKgFile();
        // Without the magic quality, a hash offset turns the file into the partial track: class
        // 21, the offset hash, queue type listen_part and quality -1.
        if (!VideoRingtoneUtil.isMagicQuality(kgFile.getQualityType())) {
            if (hashOffset != null) {
                simpleFile.setClassId(21);
                simpleFile.setFileHash(hashOffset.getOffsetHash());
                simpleFile.setQueueType("listen_part");
                simpleFile.setQualityType(-1);
            }
        }

        // The ringtone built here carries only an id, a mix id and source type 1, with no URL or
        // range.
        SimpleRingtone musicInfo = new SimpleRingtone();
        musicInfo.setId(simpleFile.getMusicHashLowerCase());
        musicInfo.setMixId(simpleFile.getMixId());
        musicInfo.setPlaySourceType(1);
        isHealthy = true;
        currentRingtone = musicInfo;
        pendingRingtone = musicInfo;
        lastId = musicInfo.getId();
        isOnline = false;
        // Unlike playRingtone this locks the volume, suppressing error reports, prepare-time
        // events and stop statistics until stop, completion or an error unlocks it.
        setVolumeLocked(true);
        // With an empty hash value only a log line is written, although the ringtone state above
        // has already been replaced.
        if (!TextUtils.isEmpty(wrapper.getHashValue2())) {
            try {
                StreamUrlInfo result = LocalStreamFactory.makeFileStream(simpleFile, FileHolderFactory.priribexGaojianHolder);
                if (result.hasUrl()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("KGRingtonePlayerManager", "playRingtoneWithHash: " + "result.getPath() = " + result.getUrl());
                    }
                    prepared = false;
                    AudioTypeInfo audioType = new AudioTypeInfo();
                    // Both source kinds use audio type 5, play format 1 when either
                    // PlaybackServiceUtil HiFi check matches and 0 otherwise, and prepare
                    // asynchronously, unlike playRingtone.
                    if (PlaybackServiceUtil.isHifiWrapper(wrapper) || PlaybackServiceUtil.isViperHifi(wrapper)) {
                        audioType.setPlayFormat(1);
                    } else {
                        audioType.setPlayFormat(0);
                    }
                    audioType.audioType = 5;
                    setDataSource(result.getUrl(), startTime, endTime, audioType);
                    setAutoPlay(true);
                    prepareAsync();
                } else if (result.hasFileSize()) {
                    prepared = false;
                    streamPlayer.setStreamPtr(result.getFileSize());
                    streamPlayer.setLocalStream(result.isCached());
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("KGRingtonePlayerManager", "playRingtoneWithHash: " + "mPlayStream = " + streamPlayer);
                    }
                    AudioTypeInfo audioType = new AudioTypeInfo();
                    if (PlaybackServiceUtil.isHifiWrapper(wrapper) || PlaybackServiceUtil.isViperHifi(wrapper)) {
                        audioType.setPlayFormat(1);
                    } else {
                        audioType.setPlayFormat(0);
                    }
                    audioType.audioType = 5;
                    setDataSource(streamPlayer, startTime, endTime, audioType);
                    setAutoPlay(true);
                    prepareAsync();
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("KGRingtonePlayerManager", "playRingtoneWithHash" + ":error streamResult is error");
                    }
                    ToastUtil.showToast(AppState.getContext(), "该文件不存在");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGRingtonePlayerManager", "数据源有问题，hash = " + kgFile.getSourceHash());
            }
        }
    }

    private synchronized void reportError(@IntRange(from = Integer.MIN_VALUE) int err,
                                          @IntRange(from = Integer.MIN_VALUE) int ext) {
        // The entity is created at most once per play and a tracker failure's entity is kept;
        // repeated errors overwrite only what and extra before each report.
        if (errEntity == null) {
            errEntity = new RingPlayApmErrEntity();
            errEntity.setSimpleRingtone(currentRingtone);//只设置一次
        }
        errEntity.setErrWhat(err);
        errEntity.setErrExtra(ext);
        RingtoneBridge.reportPlayError(errEntity, err, 1);
    }
}
