/*
 * Keeps one process-wide PlayerCoreTask as the current playback record. Each time tracking starts
 * for a media, it replaces that task with a fresh one and reports the old one on a background
 * thread. getInstance returns null unless stuck, report-all or error reporting is enabled in
 * DataCollectConfig, so every caller must check for null. The current task is shared state:
 * getPlayerCoreTask creates it lazily, stopTask flags it, and startTrackPlayerCoreInfoTask swaps
 * it under the class lock. Each method first asks SwordProxy, and when that reports isSupported it
 * returns the proxy's result or does nothing.
 */
package app.eventstats;

import app.stats.EasyTraceReporter;

import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.datacollect.vo.PlayerEvent.MediaInfo2;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IMedia;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.task.PlayerCoreTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerCoreDataModel {
    private static volatile PlayerCoreDataModel instance;
    /**
     * Volatile so that reads outside the class lock, as in stopTask and reportTask, see the latest
     * task swapped in by startTrackPlayerCoreInfoTask.
     */
    private volatile PlayerCoreTask currentTask = null;
    /**
     * Elapsed-realtime milliseconds of the previous start; it is written after the class lock is
     * released.
     */
    private long lastStartTime = 0L;

    private PlayerCoreDataModel() {

    }

    /** Returns null while none of the player core report switches is on. */
    public static PlayerCoreDataModel getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 429084412988975L);
            if (swordProxyResult.isSupported) {
                return (PlayerCoreDataModel) swordProxyResult.result;
            }
        }
        // The switches are read on every call, so a later call can return null even after the
        // instance exists.
        if (!DataCollectConfig.getInstance().isStuckReportEnabled() && !DataCollectConfig.getInstance().isReportAllEnabled() && !DataCollectConfig.getInstance().isErrorReportEnabled()) {
            return null;
        }
        if (instance == null) {
            synchronized (PlayerCoreDataModel.class) {
                if (instance == null) {
                    instance = new PlayerCoreDataModel();
                }
            }
        }
        return instance;
    }

    private void reportTask(IMedia media, PlayerCoreTask playerCoreTask) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(media, playerCoreTask, this, 429110182793261L).isSupported) {
            return;
        }
        MediaInfo2 mediaInfo = MediaInfo2.fromMedia(media);
        PlayerCoreTask current = this.currentTask;
        // This tags whatever task is current when the background job runs, normally the one just
        // created, with the new media's info; the task being reported is not touched.
        if (!(mediaInfo == null || current == null)) {
            current.initSession(mediaInfo, 1);
        }
        // Null on the first start or when the 500 ms rule dropped the previous task; then only the
        // session tagging above happens.
        if (playerCoreTask != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerCoreDataModel", "sendBi playerCoreTask:\n" + playerCoreTask);
            }
            // Report-all sends every task. Otherwise a task goes out only if it had stuck or
            // loading entries with stuck reporting on, or errors with error reporting on, so a
            // clean task is dropped when only those two switches are on.
            if (DataCollectConfig.getInstance().isReportAllEnabled()) {
                EasyTraceReporter.reportDefault(playerCoreTask);
            } else if (playerCoreTask.hasStuckOrLoading() && DataCollectConfig.getInstance().isStuckReportEnabled()) {
                EasyTraceReporter.reportDefault(playerCoreTask);
            } else if (DataCollectConfig.getInstance().isErrorReportEnabled() && playerCoreTask.hasErrorMessages()) {
                EasyTraceReporter.reportDefault(playerCoreTask);
            }
        }
    }

    public PlayerCoreTask getPlayerCoreTask() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 429097297891370L);
            if (swordProxyResult.isSupported) {
                return (PlayerCoreTask) swordProxyResult.result;
            }
        }
        // Double-checked creation under the same class lock that startTrackPlayerCoreInfoTask
        // uses, so a lazy creation and a swap run one after the other.
        if (this.currentTask == null) {
            synchronized (PlayerCoreDataModel.class) {
                if (this.currentTask == null) {
                    this.currentTask = new PlayerCoreTask();
                }
            }
        }
        return this.currentTask;
    }

    public void stopTask() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 429105887825964L).isSupported) {
            // Only marks the task; it stays current and is reported when the next start replaces
            // it.
            if (this.currentTask != null) {
                this.currentTask.setPlaybackFlag(true);
            }
        }
    }

    public void startTrackPlayerCoreInfoTask(BasePlayerManager basePlayerManager, IMedia media, @IntRange(from = 0) long position) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(basePlayerManager, media, position, this, 429093002924073L).isSupported) {
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayerCoreDataModel", "PrepareMonitor onDataSourceChangeBefore startTrackPlayerCoreInfoTaskSync");
                }
                PlayerCoreTask playerCoreTask = null;
                synchronized (PlayerCoreDataModel.class) {
                    PlayerCoreTask previousTask = this.currentTask;
                    // a task replaced within 500 ms of the last start is not reported
                    if (SystemClock.elapsedRealtime() - this.lastStartTime < 500) {
                        // Example: a previous start at 10,000 ms and this one at 10,300 ms give
                        // 300 < 500, so the old task is dropped unreported; at 10,600 ms it would
                        // be reported.
                        previousTask = null;
                    }
                    this.currentTask = new PlayerCoreTask(basePlayerManager, position);
                    playerCoreTask = previousTask;
                }
                this.lastStartTime = SystemClock.elapsedRealtime();
                final PlayerCoreTask taskToReport = playerCoreTask;
                // The job is queued even with a null task, so the new current task still gets its
                // media info.
                BackgroundExecutor.getInstance().execute(() -> reportTask(media, taskToReport));

            } catch (Exception e) {
                // A failure in the swap or the submission is logged and swallowed, and the end log
                // below still runs.
                DebugLog.reportException(e);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerCoreDataModel", "startTrackPlayerCoreInfoTaskSync end");
            }
        }
    }
}
