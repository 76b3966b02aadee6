/*
 * Records in a shared key-value store when audio last played and when it last paused, and on a
 * pause decides whether that pause was abnormal and reports it. getInstance gives an ActiveTracker
 * in the master process, which writes play and pause timestamps through a worker scheduler, and a
 * NoopTracker elsewhere, which writes nothing. onPlaybackPaused reads the stored timestamps and
 * runs checkPauseV2 when the configured threshold is positive, otherwise checkPauseLegacy. Both
 * checks end in reportPause, which sends trace and APM records on a background executor. The
 * remote-die keys written by onRemoteDie and setNeedResumePlay live in the same store and feed the
 * resume-play queries.
 */
package com.zaltatro.framework.service.util;

import android.os.Build;

import app.location2.ApmSessionInfo;
import app.context2.AppState;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.util.PickUpConfig;
import com.zaltatro.common.preferences.KeyValueStore;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfoReporter;
import app.degrade.PlayConfigUtil;
import prefs.PreferencesProvider;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 播放状态跟踪：记录最后播放与暂停的时间，检测并上报异常暂停
 * <ul>
 * <li>播放音频数据写入的时间作为实际播放的时间，而不是切换到播放状态
 * </ul>
 *
 * 注意：仅主进程有实际记录
 */
public abstract class PlaybackStateHelper {

    /**
     * 5000 ms, used only by the legacy check: a play and a pause closer than this, with an
     * active-pause source, count as a normal pause.
     */
    private static final long PAUSE_DELTA_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(5);
    /**
     * 60000 ms: the legacy check ignores a last play older than this, and onRemoteDie treats a
     * remote death within this window as an abnormal pause.
     */
    private static final long PLAY_STALE_THRESHOLD_MS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Thin wrapper over the store named "playtime_multi_process"; every put is followed by
     * commit() so the value is written at once rather than batched.
     */
    public static class PlaybackPrefs {


        /**
         * Volatile so the double-checked locking in getInstance publishes a fully built object to
         * other threads.
         */
        private static volatile PlaybackPrefs instance = null;

        private KeyValueStore prefs = PreferencesProvider.get("playtime_multi_process");

        private PlaybackPrefs() {
        }

        /**
         * When the switch table is set and the proxy reports the call as supported, the proxy's
         * result replaces the normal body; the same gate opens every method here. Otherwise a lazy
         * singleton is created under the class lock, with a second null check so two racing
         * threads build only one.
         */
        public static PlaybackPrefs getInstance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 342403383265825L);
                if (proxyResult.isSupported) {
                    return (PlaybackPrefs) proxyResult.result;
                }
            }
            if (instance == null) {
                synchronized (PlaybackPrefs.class) {
                    if (instance == null) {
                        instance = new PlaybackPrefs();
                    }
                }
            }
            return instance;
        }

        /**
         * The default is passed to the store as the fallback; the callers here pass false, 0 or
         * 0L, so an unwritten key reads as zero or false.
         */
        public boolean getBoolean(String key, boolean def) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, def, this, 342429153069607L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return prefs.getBoolean(key, def);
        }


        public int getInt(String key, int def) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, def, this, 342420563135013L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return prefs.getInt(key, def);
        }


        public long getLong(String key, long def) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, def, this, 342411973200419L);
                if (proxyResult.isSupported) {
                    return (Long) proxyResult.result;
                }
            }
            return prefs.getLong(key, def);
        }

        /**
         * When the proxy handles the call, nothing is written to the store.
         */
        public void putBoolean(String key, boolean value) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, this, 342424858102310L).isSupported) {
                return;
            }

            prefs.putBoolean(key, value).commit();
        }

        public void putInt(String key, int value) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, this, 342416268167716L).isSupported) {
                return;
            }
            prefs.putInt(key, value).commit();
        }

        public void putLong(String key, long value) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, this, 342407678233122L).isSupported) {
                return;
            }
            prefs.putLong(key, value).commit();
        }
    }

    /**
     * Tracker used only in the master process; it throttles play-time writes and moves every store
     * write onto its own scheduler.
     */
    private static class ActiveTracker extends PlaybackStateHelper {

        /**
         * Both writers are posted here, so the store commits run on this scheduler rather than on
         * the thread that reports playback.
         */
        WorkScheduler scheduler = new InstructionHandler("AbnormalPauseTracker");

        /**
         * Minimum gap between stored play-time updates, 4000 ms.
         */
        static final long WRITE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(4);

        /**
         * A single reused runnable; its timestamp field is overwritten before each repost rather
         * than a new object being created.
         */
        PlayTimeWriter playTimeWriter = new PlayTimeWriter();

        PauseWriter pauseWriter = new PauseWriter();

        /**
         * The buffer cache is notified on every call, before the throttle. Then, for example, with
         * playTime 10000 a call at 12000 returns (2000 < 4000) and a call at 14500 stores 14500;
         * because playTime starts at 0, the first call always writes.
         */
        @Override
        public void onPlayTimeUpdate() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341170727633442L).isSupported) {
                return;
            }
            // 缓存功能未关闭时才分发缓存状态
            if (!PlayBufferCacheManager.getInstance().isCacheDisabled()) {
                PlayBufferCacheManager.getInstance().onPlayPositionUpdate();
            }

            long time = System.currentTimeMillis();
            if (time - playTimeWriter.playTime < WRITE_INTERVAL_MS) {
                return;
            }

            // Removing the pending copy first leaves at most one queued play-time write, carrying
            // the newest time.
            scheduler.removeCallbacks(playTimeWriter);
            playTimeWriter.playTime = time;
            scheduler.post(playTimeWriter);
        }

        @Override
        public void onPauseRecord(int pauseFrom) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pauseFrom, this, 341175022600739L).isSupported) {
                return;
            }

            // Pauses are not throttled: each call replaces any queued pause write with the latest
            // time and source.
            long pauseTime = System.currentTimeMillis();
            scheduler.removeCallbacks(pauseWriter);
            pauseWriter.pauseFrom = pauseFrom;
            pauseWriter.pauseTime = pauseTime;
            scheduler.post(pauseWriter);

        }

        /**
         * Persists the last audio write time and marks the exit tracker as playing; playTime is
         * volatile because it is set on the caller's thread and read on the scheduler's thread.
         */
        class PlayTimeWriter implements Runnable {
            volatile long playTime;

            @Override
            public void run() {
                PlaybackPrefs.getInstance().putLong("play_time", playTime);
                AbnormalExitTracker.markPlaying();
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("AbnormalPauseTracker", "onAudioTrackWrite time: " + playTime);
                }
            }

        }

        /**
         * Persists the pause source and time, marks the exit tracker as paused, and may send a
         * pause trace.
         */
        class PauseWriter implements Runnable {
            volatile long pauseTime;
            volatile int pauseFrom;

            @Override
            public void run() {
                // The source is committed before the time, so a reader never sees a new pause_time
                // paired with an older pause_from once both commits have run.
                PlaybackPrefs.getInstance().putInt("pause_from", pauseFrom);
                PlaybackPrefs.getInstance().putLong("pause_time", pauseTime);
                AbnormalExitTracker.markPaused(pauseFrom);

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("AbnormalPauseTracker", "write RecordPause time: " + pauseTime + ", from: " + pauseFrom);
                }
                /*
                pauseFrom(暂停原因) 不为0的情况下才记录
                - 远端log抓取开启且 pauseFrom 配置开启，则上报
                - traceAllPause 配置关闭，则上报
                * */
                if (pauseFrom != 0
                        && ((DebugLog.getNetworkLogEnabled()
                        && PlayConfigUtil.instance.isSafeAllowed("pauseFrom"))
                        || !PlayConfigUtil.instance.isSafeAllowed("traceAllPause"))) {
                    PlayTraceReporter.INSTANCE.reportPause(pauseFrom);
                }
            }
        }
    }

    /**
     * Inherits the base onPlayTimeUpdate and onPauseRecord, which do nothing beyond the proxy
     * hook, so non-master processes never write play or pause times.
     */
    private static class NoopTracker extends PlaybackStateHelper {
        // nothing to do
    }

    /**
     * Holder idiom: the instance is built on the first get(), and whether this is the master
     * process is decided once at that moment.
     */
    private static class InstanceHolder {
        private static final PlaybackStateHelper instance = AppState.isMasterProcess() ?
                new ActiveTracker() :
                new NoopTracker();

        static PlaybackStateHelper get() {
            return instance;
        }
    }

    /**
     * Sources that make the legacy check run; a current pauseFrom outside 1 to 8 is skipped.
     */
    private Set<Integer> playingSources = new HashSet<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(7);
        add(8);
    }};

    /**
     * Stored pause sources that the legacy check treats as deliberate pauses when they come close
     * to the last play.
     */
    private Set<Integer> activePauseSources = new HashSet<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
        add(7);
        add(6);
        add(5);
        add(127);
        add(110);
        add(111);
        add(112);
        add(128);
    }};

    /**
     * 检查播放异常暂停
     * - 若最近播放时间与暂停时间间隔不小于 {@link #PAUSE_DELTA_THRESHOLD_MS}, 归类为 [进程停止]
     * - 若间隔小于该值且为 [主动暂停], 忽略
     *
     * @param pauseFrom 暂停原因
     * @deprecated use  {@link #checkPauseV2} instead
     */
    @Deprecated
    private void checkPauseLegacy(int pauseFrom) {
        // The same proxy gate as elsewhere; a supported proxy call skips the whole check.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pauseFrom, this, 341067648416802L).isSupported) {
            return;
        }

        // Only the current pauseFrom is tested here; the stored lastPauseFrom is judged separately
        // below.
        if (!playingSources.contains(pauseFrom)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("AbnormalPauseTracker", "check-not active play, ignore");
            }
            return;
        }
        // All three values come from the store and read 0 if never written.
        long lastPlayTime = PlaybackPrefs.getInstance().getLong("play_time", 0);
        long lastPauseTime = PlaybackPrefs.getInstance().getLong("pause_time", 0);
        int lastPauseFrom = PlaybackPrefs.getInstance().getInt("pause_from", 0);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("AbnormalPauseTracker", "check-lastPlayTime: " + lastPlayTime + ", lastPauseTime: " + lastPauseTime + ", pauseFrom: " + lastPauseFrom);
        }

        // Example: now 100000 and lastPlayTime 30000 give 70000 > 60000, so the play is stale and
        // nothing is reported.
        long playInterval = System.currentTimeMillis() - lastPlayTime;
        if (playInterval > PLAY_STALE_THRESHOLD_MS) { // 超过一分钟过期
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("AbnormalPauseTracker", "check-lastPlayTime " + playInterval + " ms ago(>" + PLAY_STALE_THRESHOLD_MS + " ms), ignore");
            }
            return;
        }

        // Example: play 50000 and pause 52000 give a delta of 2000; with an active source it is
        // ignored, otherwise it is reported with its own source. A delta of 5000 or more is
        // reported as -1.
        long absPlayPauseDelta = Math.abs(lastPauseTime - lastPlayTime);
        if (absPlayPauseDelta < PAUSE_DELTA_THRESHOLD_MS) {
            if (activePauseSources.contains(lastPauseFrom)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("AbnormalPauseTracker", "check-active pause, and delta(" + absPlayPauseDelta + " ms) < " + PAUSE_DELTA_THRESHOLD_MS + " ms, ignore");
                }
                return;
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("AbnormalPauseTracker", "check-maybe process stop");
            }
            lastPauseFrom = -1;
        }
        reportPause(lastPauseFrom, absPlayPauseDelta);
    }

    /**
     * V2版本：播放与暂停间隔不小于阈值时上报异常暂停
     *
     * @param pauseFrom             当前暂停原因
     * @param pauseDeltaThreshold   播放暂停间隔阈值，单位秒
     * @param maybeRemoteDeathPause 是否可能由 remote die 引起
     */
    private void checkPauseV2(int pauseFrom, int pauseDeltaThreshold, boolean maybeRemoteDeathPause) {
        // The threshold is in seconds, unlike the millisecond constants above.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(pauseFrom, pauseDeltaThreshold, maybeRemoteDeathPause, this, 341063353449505L).isSupported) {
            return;
        }
        long lastPlayTime = PlaybackPrefs.getInstance().getLong("play_time", 0);
        long lastPauseTime = PlaybackPrefs.getInstance().getLong("pause_time", 0);
        int lastPauseFrom = PlaybackPrefs.getInstance().getInt("pause_from", 0);
        // Example with threshold 10: play 40000 and pause 45000 give 5000 < 10000, a normal pause.
        // Play 40000 and pause 55000 go on to the remote-death step or to reporting.
        long pauseDelta = Math.abs(lastPauseTime - lastPlayTime);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("AbnormalPauseTracker", "checkV2-lastPlayTime: " + lastPlayTime + ", lastPauseTime: " + lastPauseTime + ", interval: " + pauseDelta + ", pauseFrom: " + lastPauseFrom + ", from: " + pauseFrom);
        }

        if (pauseDelta < TimeUnit.SECONDS.toMillis(pauseDeltaThreshold)) { // 播放暂停间隔小于阈值，正常暂停
            return;
        }

        /**
         * 可能 remote die 的场景下：当前时间与最后播放时间小于 30s 时当作进程停止处理
         */

        if (maybeRemoteDeathPause) {
            // Example: a last play 12000 ms ago counts as a process stop (-1). At 45000 ms the
            // pause_time is overwritten with play_time, making the stored delta 0 so the next
            // check returns early, and nothing is reported.
            long pauseInterval = Math.abs(System.currentTimeMillis() - lastPlayTime);
            if (pauseInterval < TimeUnit.SECONDS.toMillis(30)) {
                lastPauseFrom = -1; // 当作进程停止处理
            } else {
                //超过30s暂停，就当做自动关闭处理，不再进行监测。
                PlaybackPrefs.getInstance().putLong("pause_time", PlaybackPrefs.getInstance().getLong("play_time", 0));
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("AbnormalPauseTracker", "两次播放时间间隔在30s之外不检测...");
                }
                return;
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("AbnormalPauseTracker", "checkV2 find AbnormalPause..." + "pauseFrom= " + lastPauseFrom);
        }
        // Reached only when the delta is at or above the threshold and the remote-death step did
        // not return.
        reportPause(lastPauseFrom, pauseDelta);
    }

    /**
     * Returns the process-wide tracker from the holder unless the proxy supplies one.
     */
    public static PlaybackStateHelper getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341024698743328L);
            if (proxyResult.isSupported) {
                return (PlaybackStateHelper) proxyResult.result;
            }
        }
        return InstanceHolder.get();
    }

    /**
     * The work runs on the shared TaskExecutor; pauseFrom and interval are captured by the
     * anonymous Runnable.
     */
    private void reportPause(int pauseFrom, long interval) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Integer.valueOf(pauseFrom), Long.valueOf(interval), this, 341084828285990L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {

            // Delayed retry target used when no usable exit info exists yet; it keeps the original
            // pauseTime.
            private void reportRemoteDieExit(long pauseTime) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(pauseTime), null, 341162137698848L).isSupported) {
                    return;
                }
                AbnormalExitTracker.reportRemoteDieExit(pauseTime);
            }

            @Override
            public void run() {
                // With no current song, the string fields stay empty and fileQuality stays -3.
                KGTalleRel song = PlaybackServiceUtil.getCurrentWrapper();
                String scidOrAlbumId = "";
                String songId = "";
                String songName = "";
                String source = "";
                int fileQuality = -3;
                if (song != null) {
                    scidOrAlbumId = String.valueOf(song.getMixId());
                    songId = song.getHashValue2();
                    songName = song.getSongDisplayName();
                    fileQuality = song.getFileQuality();
                    source = song.getSource();
                }
                // Taken once, this time is the remote-die mark, the reference for the 10 s
                // exit-info window, and the retry argument.
                long pauseTime = System.currentTimeMillis();
                // ivar1 holds the source, ivar2 the file quality, ivar3 the play/pause interval in
                // ms, and ivar5 the SDK version.
                FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), Function2Part1.ABNORMAL_PAUSE)
                        .setIvar1(String.valueOf(pauseFrom))
                        .setIvar2(String.valueOf(fileQuality))
                        .setIvar3(String.valueOf(interval))
                        .setIvar4(DefaultPrefs.getInstance().getAllowContinuePlayWhenInterrupt())
                        .setIvar5("" + SystemUtils.getSdkVersion())
                        .setSn(songName).setSh(songId)
                        .setScidAlbumid(scidOrAlbumId);

                // 安卓11 上报远端退出原因
                if (Build.VERSION.SDK_INT >= 30 && (pauseFrom == -2 || pauseFrom == -1)) {
                    // 记录远端进程退出时间戳
                    String remoteDieTimeStamp = pauseTime + "";
                    // Only on API 30 and above, for sources -1 (process stop) and -2 (remote
                    // death); the same timestamp is stored and sent as ivar6.
                    AbnormalExitTracker.writeRemoteDieMark(remoteDieTimeStamp);
                    // 设置主进程退出的记录时间数据包埋点
                    traceTask.setIvar6(remoteDieTimeStamp);

                    // 获取子进程退出信息
                    ProcessExitInfo exitInfo = AbnormalExitTracker.getLastExitInfo("com.norratra.venus.support");
                    // Example: pauseTime 100000 and exit at 93000 give 7000 < 10000, so the exit
                    // reason, memory values and description are attached. An older or missing
                    // entry schedules reportRemoteDieExit after 3000 ms instead.
                    if (exitInfo != null && pauseTime - exitInfo.getTimestamp() < 10 * 1000) {  // 退出信息需在10s内
                        PlayerLogger.logSimple("AbnormalExist", "进程退出-onRemoteDie, 原因:" + exitInfo);
                        traceTask.setIvar7(exitInfo.getReason() + "");
                        traceTask.setIvar8(exitInfo.getSubReason() + "");
                        traceTask.setIvar9(exitInfo.getPss() + "");
                        traceTask.setIvar10(exitInfo.getRss() + "");
                        traceTask.setIvar11(SystemUtils.getAvailableMemoryMb(AppState.getContext()) + "");
                        traceTask.setIvar12(SystemUtils.getTotalMemory(AppState.getContext()) + "");
                        traceTask.setSvar1(exitInfo.getDescription());
                        traceTask.setSvar2(exitInfo.getTotalInfo());
                    } else { // 退出原因unknown的情况下，过3s再取值
                        DebugLog.logDebugPair("AbnormalExist", "进程退出remoteDie," +
                                "但原因unknown. last available exit reason:" + exitInfo);
                        WorkScheduler scheduler = new WorkScheduler();
                        scheduler.postDelayed(() -> reportRemoteDieExit(pauseTime), 3000L);
                    }
                }
                // Sent in every case, including when exit details were deferred to the delayed
                // retry.
                EasyTraceReporter.reportDefault(traceTask);
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("AbnormalPauseTracker", "sendBi-pauseFrom: " + pauseFrom);
                }
                // The APM record depends on the pick-up config, except that it is suppressed for a
                // process stop with no current song whose interval exceeds 90000 ms.
                boolean isPicked = PickUpConfig.getInstance().isPickUpAutoPauseApm();
                boolean isProcessStop = song == null && pauseFrom == -1 && (interval > TimeUnit.SECONDS.toMillis(90));
                if (isProcessStop) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("AbnormalPauseTracker", "PauseFrom.PROCESS_STOP return interval= " + interval);
                    }
                    isPicked = false;
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("AbnormalPauseTracker", "sendAPM isPicked:" + isPicked);
                }
                if (isPicked) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("AbnormalPauseTracker", "sendAPM-pauseFrom: " + pauseFrom);
                    }
                    // Sent only when isPicked stays true; interval, fileQuality, the song fields
                    // and pauseFrom are passed along with the session location.
                    LoadInfoReporter.getInstance().fillApmParams(ApmDataEnum.D9.getTypeId(), 679457959, null, false, 2, false, false, interval, false, 0, fileQuality, 0,
                            songName, pauseFrom, scidOrAlbumId, songId, source, ApmSessionInfo.loadLocation());
                }
                // Sets pause_time equal to play_time so the stored delta becomes 0, and a later V2
                // check on unchanged timestamps treats it as a normal pause instead of reporting
                // it again.
                PlaybackPrefs.getInstance().putLong("pause_time", PlaybackPrefs.getInstance().getLong("play_time", 0));
            }
        });
    }

    /**
     * 检查暂停是否异常
     *
     * @param pauseFrom 暂停原因
     */
    public void onPlaybackPaused(int pauseFrom, boolean isReportRemoteDie) {
        // Entry point for pause checks. When isReportRemoteDie is set, the remote-die time is
        // cleared first. The threshold config defaults to 10 seconds; a value of 0 or less selects
        // the legacy check.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Integer.valueOf(pauseFrom), Boolean.valueOf(isReportRemoteDie), this, 341059058482208L).isSupported) {
            return;
        }

        if (isReportRemoteDie) {
            // 先重置 remote die 标识
            getInstance().clearRemoteDieTime();
        }

        int pauseDelta = ConfigManager2.getInstance().getInt(CommonConfigKeys.PAUSE_DELTA_THRESHOLD, 10);
        if (pauseDelta > 0) {
            checkPauseV2(pauseFrom, pauseDelta, isReportRemoteDie);
        } else {
            checkPauseLegacy(pauseFrom);
        }
    }

    /**
     * 判断远端连接异常后恢复是否是应用处于后台
     */
    public boolean isRemoteDieBack() {
        // Reads the flag that onRemoteDie stores as "app was not in the foreground";
        // clearRemoteDieBack resets it to false.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341076238351396L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return PlaybackPrefs.getInstance().getBoolean("remote_die_back", false);
    }

    /**
     * Stores the current time as the user's resume request, or 0 to clear it; isUserNeedResumePlay
     * honours it for 10 s.
     */
    public void setNeedResumePlay(boolean need) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(need), this, 341037583645219L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("RConnector", "setNeedResumePlay KEY_REMOTE_DIE_TIME: " + PlaybackPrefs.getInstance().getLong("remote_die_time", 0));
        }
        PlaybackPrefs.getInstance().putLong("user_need_resume_play_time", need ? System.currentTimeMillis() : 0);
    }

    /**
     * Example with the default of 11 s: play 50000 and remote death 58000 give 8000 < 11000, so
     * true. After clearRemoteDieTime the interval equals play_time itself; when neither key was
     * written it is 0 - 0 = 0, which returns true.
     */
    public boolean isNeedResumePlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341080533318693L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        long lastPlayTime = PlaybackPrefs.getInstance().getLong("play_time", 0);
        long lastRemoteDieTime = PlaybackPrefs.getInstance().getLong("remote_die_time", 0);

        long pauseInterval = Math.abs(lastRemoteDieTime - lastPlayTime);
        int pauseDelta = ConfigManager2.getInstance().getInt(CommonConfigKeys.RESUME_PLAY_INTERVAL, 11);
        if (pauseInterval < TimeUnit.SECONDS.toMillis(pauseDelta)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("AbnormalPauseTracker", "RConnector isNeedResumePlay true");
            }
            return true;
        }
        return false;
    }

    /**
     * Zero means cleared. Example: a request stored 4000 ms ago gives true, and one stored 12000
     * ms ago gives false.
     */
    public boolean isUserNeedResumePlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341041878612516L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        long userResumePlayTime = PlaybackPrefs.getInstance().getLong("user_need_resume_play_time", 0);
        long pauseInterval = Math.abs(System.currentTimeMillis() - userResumePlayTime);
        // 恢复播放标识10秒内有效
        if (userResumePlayTime > 0 && pauseInterval < 10000) {
            return true;
        }
        return false;
    }

    /**
     * True only if a remote death was recorded within the last 180000 ms; 0 means cleared by
     * clearRemoteDieTime.
     */
    public boolean isRemoteDiePause() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341071943384099L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        long lastRemoteDieTime = PlaybackPrefs.getInstance().getLong("remote_die_time", 0);
        if (lastRemoteDieTime != 0 && Math.abs(System.currentTimeMillis() - lastRemoteDieTime)
                <= TimeUnit.MINUTES.toMillis(3)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("AbnormalPauseTracker", "RConnector isRemoteDiePause  needResumePlay true!");
            }
            return true;
        }
        if (DebugLog.debugEnabled) {
            long interval = Math.abs(System.currentTimeMillis() - lastRemoteDieTime);
            DebugLog.logErrorPair("AbnormalPauseTracker", "RConnector isRemoteDiePause time > 3 minutes and noNeedReloadQueue interval="
                    + interval);
        }
        return false;
    }

    /**
     * No-op apart from the proxy hook; ActiveTracker overrides this to record play times.
     */
    public void onPlayTimeUpdate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 341028993710625L);
        }
    }

    /**
     * No-op apart from the proxy hook; ActiveTracker overrides this to record pauses.
     */
    public void onPauseRecord(int pauseFrom) {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy1Arg(Integer.valueOf(pauseFrom), this, 341054763514407L);
        }
    }

    /**
     * In the master process this only reports a heartbeat. In other processes it reads the
     * play_time that the master wrote to the shared store.
     */
    public void onRemoteDie() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341033288677922L).isSupported) {
            return;
        }
        if (AppState.isMasterProcess()) {
            KGPlayerManager.getInstance().getStateMonitor().reportHeartbeat();
            return;
        }
        long lastPlayTime = PlaybackPrefs.getInstance().getLong("play_time", 0);
        long pauseInterval = Math.abs(System.currentTimeMillis() - lastPlayTime);
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("AbnormalPauseTracker", "RConnector checkAbnormalPause onRemoteDie interval=" + pauseInterval
                    + ",isAbnormalPause=" + (pauseInterval < PLAY_STALE_THRESHOLD_MS)
                    + ",lastPlayTime=" + lastPlayTime);
        }

        // 一分钟内的 remote die 视为异常暂停
        if (pauseInterval < PLAY_STALE_THRESHOLD_MS) {
            // Example: a last play 20000 ms ago is under 60000, so a -2 pause with interval 20000
            // is reported and the death time and background flag are stored. Three minutes later,
            // isRemoteDiePause turns false.
            reportPause(-2, pauseInterval);
            PlaybackPrefs.getInstance().putLong("remote_die_time", System.currentTimeMillis());
            PlaybackPrefs.getInstance().putBoolean("remote_die_back", !KGSystemUtil.isAppOnForeground());
        }
    }

    /**
     * Resets the background flag read by isRemoteDieBack.
     */
    public void clearRemoteDieBack() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341050468547110L).isSupported) {
            return;
        }
        PlaybackPrefs.getInstance().putBoolean("remote_die_back", false);
    }

    /**
     * Writing 0 makes isRemoteDiePause return false and makes isNeedResumePlay compare against
     * time zero.
     */
    public void clearRemoteDieTime() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341046173579813L).isSupported) {
            return;
        }
        PlaybackPrefs.getInstance().putLong("remote_die_time", 0);
    }
}
