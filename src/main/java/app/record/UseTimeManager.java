package app.record;

import android.os.SystemClock;

import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.context2.AppState;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.UseTimeTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;

/**
 * Singleton manager for tracking and reporting app usage time metrics.
 * Uses SystemClock.elapsedRealtime() for monotonic timestamps.
 *
 * Tracks three usage scenarios:
 * - Foreground screen-on use
 * - Background playback
 * - Lock-screen playback
 *
 * Uses double-checked locking for thread-safe lazy initialization.
 */
public class UseTimeManager {

    /** Foreground use start timestamp (elapsedRealtime); 0 means not recording */
    public volatile long foregroundStartTime = 0;
    private volatile long playStartTime = 0;
    private volatile long lockScreenStartTime = 0;

    private volatile String blackScreenType = "blackScreen";
    private volatile String blackScreenPlayType = "blackScreenPlay";

    private static volatile UseTimeManager instance = null;
    /**
     * Set once, inside getInstance; every start and report method checks it, so an unsampled
     * install records nothing.
     */
    private static boolean sampled = false;

    private UseTimeManager() {}

    /**
     * Returns the singleton instance.
     * On first call, determines whether this app instance is "sampled" for telemetry
     * (by comparing the app identifier suffix to a remote config value).
     */
    public static UseTimeManager getInstance() {
        // The unlocked first check relies on instance being volatile.
        if (instance == null) {
            synchronized (UseTimeManager.class) {
                if (instance == null) {
                    instance = new UseTimeManager();

                    // Determine if this install is sampled based on remote config
                    String usetimeMid = SwitchConfig.getInstance().getString("listen.sampleparam.usetime_mid");
                    // An empty config value means not sampled. Otherwise the app identifier must
                    // end with it: a value "7" samples identifiers ending in "7".
                    sampled = !usetimeMid.isEmpty()
                            && SystemUtils.getAppIdentifier(AppState.getContext()).endsWith(usetimeMid);

                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("UseTimeManager",
                                "getInstance: pick" + sampled
                                        + " mid" + SystemUtils.getAppIdentifier(AppState.getContext()));
                    }

                    // Always sample in debug/report mode
                    if (DebugLog.getReportLogEnabled()) {
                        // Report-log mode forces sampling after the debug line has logged the
                        // config-based result.
                        sampled = true;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Reports accumulated background play time and clears the stored start timestamp.
     * Durations of 24 hours or more are not reported.
     */
    public synchronized void reportBackgroundPlayTime() {
        // A value of 0 or less means no background start is stored.
        long getDuration14 = CommonEnvManager.getTimestamp134();
        if (getDuration14 > 0) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("UseTimeManager",
                        "上报后台所有播放时长" + (SystemClock.elapsedRealtime() - getDuration14));
            }
            long duration = SystemClock.elapsedRealtime() - getDuration14;
            // 86400000 ms is 24 h; longer spans are dropped without a report.
            if (duration < 86400000 && sampled) {
                EasyTraceReporter.report(
                        new UseTimeTask(AppState.getContext(), 5, duration, 0));
            }
        }
        // Cleared whether or not a report was sent, so the next startBackgroundRecord can begin
        // fresh.
        CommonEnvManager.setTimestamp134(0);
    }

    /**
     * Starts recording background playback time if a flag is set, foreground recording
     * is not active and no start timestamp is stored yet.
     */
    public synchronized void startBackgroundRecord() {
        // Background time is only started while foreground recording is off (foregroundStartTime
        // <= 0).
        if (CommonEnvManager.isVipEntryShown() && foregroundStartTime <= 0 && sampled) {
            // An existing stored start is kept, so repeated calls do not move it forward.
            if (CommonEnvManager.getTimestamp134() > 0L) {
                return; // Start timestamp already stored, don't start another
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("UseTimeManager", "开始记录后台所有播放时长");
            }
            CommonEnvManager.setTimestamp134(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Reports accumulated lock-screen playback time and clears the stored start timestamp.
     * Durations of 1 hour or more are not reported.
     */
    public synchronized void reportLockScreenPlayTime() {
        // The field is overwritten from CommonEnvManager on every call, so its earlier value never
        // matters.
        lockScreenStartTime = CommonEnvManager.getVipPeriod139();
        long currentTime = SystemClock.elapsedRealtime() - lockScreenStartTime;
        // 3600000 ms is 1 h. The stored timestamp is cleared only when a report is sent. A span of
        // 1 h or more stays stored and is checked again on the next call.
        if (lockScreenStartTime > 0 && currentTime < 3600000 && sampled) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("UseTimeManager",
                        "上报锁屏播放使用时长222=" + (lockScreenStartTime == 0 ? 0
                                : (SystemClock.elapsedRealtime() - lockScreenStartTime)));
            }
            // Code 6 carries the duration in the fourth argument, while codes 5 and 1 carry it in
            // the third.
            UseTimeTask task = new UseTimeTask(AppState.getContext(), 6, 0,
                    lockScreenStartTime == 0 ? 0 : (SystemClock.elapsedRealtime() - lockScreenStartTime));
            EasyTraceReporter.report(task);
            CommonEnvManager.setTimestamp139(0);
        }
    }

    /**
     * Starts recording lock-screen play time when the lock-screen setting is enabled.
     */
    public synchronized void startLockScreenRecord() {
        // Unlike startBackgroundRecord, this overwrites any start timestamp already stored.
        if (DefaultPrefs.getInstance().isLockScreenOn() && sampled
                && CommonEnvManager.getLastSyncTime139() > 0) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("UseTimeManager", "开始记录锁屏播放使用时长");
            }
            CommonEnvManager.setTimestamp139(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Reports accumulated foreground (screen-on) use time and resets the foreground start timestamp.
     */
    public synchronized void reportForegroundPlayTime() {
        // With no foreground start, this does nothing, including leaving the persisted value
        // untouched.
        if (foregroundStartTime > 0) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("UseTimeManager",
                        "上报前台亮屏使用时长" + (SystemClock.elapsedRealtime() - foregroundStartTime));
            }
            if (sampled) {
                EasyTraceReporter.report(new UseTimeTask(AppState.getContext(), 1,
                        SystemClock.elapsedRealtime() - foregroundStartTime, 0));
            }
            // The in-memory and persisted starts are both reset even when not sampled, so the next
            // start begins fresh.
            foregroundStartTime = 0;
            CommonEnvManager.setUnicomTimeStamp140(0);
        }
    }

    /**
     * Starts recording foreground use time if not already started.
     */
    public synchronized void startForegroundRecord() {
        // A start already in progress is kept; only the first call after a report sets the time.
        if (foregroundStartTime <= 0 && sampled) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("UseTimeManager", "开始记录前台亮屏使用时长");
            }
            foregroundStartTime = SystemClock.elapsedRealtime();
            // The start is mirrored into CommonEnvManager alongside the field and cleared with it
            // in reportForegroundPlayTime.
            CommonEnvManager.setUnicomTimeStamp140(SystemClock.elapsedRealtime());
        }
    }
}
