/*
 * Watches the download speed of the current download job and asks SpeedCheckHandler to show or
 * dismiss a slow-speed dialog. reportState and reportProgress hand each report to
 * MsgTextUtils.scheduler. A DOWNLOADING state seeds two snapshots, lastCheckDownloadInfo and
 * latestDownloadInfo, and starts a periodic CheckTask. Progress reports then move only the latest
 * snapshot. Each CheckTask run compares the bytes gained since the baseline with the expected
 * minimum, sends a show or dismiss message, and moves the baseline forward. A STOP, FAILED or
 * SUCCEEDED state cancels the task for that job.
 */
package app.ktv.speed

import app.download6.DownloadState
import app.lorlarix.KtvDownloadManager
import kotlin.lazy
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.ktv.android.common.util.MsgTextUtils
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

object DownloadChecker {

    private const val TAG = "KtvDownloadChecker"

    private val handlerLazy: Lazy<SpeedCheckHandler> = lazy { SpeedCheckHandler }
    /**
     * Baseline snapshot that the next check measures from. It is set when DOWNLOADING is reported
     * and after each check that reaches the speed comparison.
     */
    private var lastCheckDownloadInfo: KGDownloadingInfo? = null
    /**
     * Newest progress snapshot for the job being checked. It is replaced by a DOWNLOADING state
     * and by progress reports that pass the checks in onProgressChanged.
     */
    private var latestDownloadInfo: KGDownloadingInfo? = null
    /**
     * The scheduled task and its Future are kept together, so cancelCheckTask can match the jobID
     * before it cancels the Future.
     */
    private var currentCheckTask: CheckTask? = null
    private var checkTaskFuture: Future<*>? = null

    // Compares the bytes downloaded since the last check with the configured minimum speed.
    class CheckTask(val jobID: Long) : Runnable {

        override fun run() {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "DownloadCheckTask run: jobID = $jobID")
            }

            // Both fields are read once into locals, so the null checks and the comparisons below
            // see the same pair of snapshots.
            val latest = latestDownloadInfo
            val last = lastCheckDownloadInfo
            if (latest == null || last == null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "DownloadCheckTask run latestDownloadInfo == null || lastCheckDownLoadInfo == null")
                }
                return
            }

            // Both snapshots must come from the same download start, and that startTime must equal
            // this task's jobID. Otherwise a task from an older job would judge a newer download.
            if (latest.startTime != last.startTime) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "DownloadCheckTask run jobID not match 1")
                }
                return
            }

            if (latest.startTime != jobID) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "DownloadCheckTask run jobID not match 2")
                }
                return
            }

            // When no newer progress has arrived, neither message is sent and the baseline stays,
            // so the next run measures across the longer span.
            if (latest == last) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "DownloadCheckTask run last and latest is same")
                }
                return
            }

            // For example, with a baseline of 200000 bytes and latest of 250000 bytes, the delta
            // is 50000.
            val downloadedDeltaSize = latestDownloadInfo?.downloadedSize
                ?.minus(lastCheckDownloadInfo?.downloadedSize ?: 0L) ?: 0L

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "DownloadCheckTask run downloadedDeltaSize = $downloadedDeltaSize")
            }

            // Bytes the interval should yield at the minimum speed; for example, 5 seconds at 20
            // KB/s gives 5 * 20 * 1024 = 102400 bytes. A delta of 50000 would then count as slow.
            val expectDownloadSize = SpeedCheckConfig.getIntervalSeconds() * SpeedCheckConfig.getMinSpeedKb() * 1024
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "DownloadCheckTask run expectDownloadSize = $expectDownloadSize")
            }

            if (downloadedDeltaSize < expectDownloadSize) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "DownloadCheckTask run download speed is slower than expected.")
                }
                getHandler().sendEmptyMessage(SpeedCheckHandler.MSG_SHOW_SLOW_DOWNLOAD_DIALOG)
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "DownloadCheckTask run download speed is as expected or faster.")
                }
                getHandler().sendEmptyMessage(SpeedCheckHandler.MSG_DISMISS_SLOW_SPEED_DIALOG)
            }

            // Rolling the baseline forward makes each interval measure only its own bytes. The
            // early returns above skip this step.
            lastCheckDownloadInfo = latestDownloadInfo
        }
    }

    /**
     * Cancels only when the stored task belongs to this job. cancel(false) lets a run already in
     * progress finish without interruption.
     */
    private fun cancelCheckTask(jobID: Long) {
        val task = currentCheckTask
        if (task != null && task.jobID == jobID) {
            checkTaskFuture?.cancel(false)
            checkTaskFuture = null
            currentCheckTask = null
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "cancel check task jobID = $jobID")
            }
        }
    }

    private fun getHandler(): SpeedCheckHandler = handlerLazy.value

    /**
     * Reports are dropped before scheduling when the info is null or speed checking is disabled.
     * The state change is applied later on the scheduler.
     */
    fun reportProgress(jobID: Long, downloadingInfo: KGDownloadingInfo?) {
        if (downloadingInfo == null) return
        if (!SpeedCheckConfig.isEnabled()) return
        MsgTextUtils.scheduler.execute(Runnable { onProgressChanged(jobID, downloadingInfo) })
    }

    fun reportState(jobID: Long, downloadingInfo: KGDownloadingInfo?) {
        if (downloadingInfo == null) return
        if (!SpeedCheckConfig.isEnabled()) return
        MsgTextUtils.scheduler.execute(Runnable { onStateChanged(jobID, downloadingInfo) })
    }

    private fun onProgressChanged(jobID: Long, downloadingInfo: KGDownloadingInfo) {
        // Files that KtvDownloadManager treats as special are not speed-checked.
        if (KtvDownloadManager.isSpecialFile(downloadingInfo.fileName)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "onProgressChanged nonAccompany 不是伴奏")
            }
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "onProgressChanged: jobID = " + jobID +
                    ", downSize = " + downloadingInfo.downloadedSize + ", totalSize = " + downloadingInfo.totalSize)
        }

        // Progress is recorded only while a check task exists for the same jobID, so progress from
        // another job cannot overwrite the snapshot.
        val task = currentCheckTask
        if (task == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "onProgressChanged currentCheckTask == null")
            }
            return
        }

        if (task == null || jobID != task.jobID) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "onProgressChanged jobID != currentCheckTask?.jobID")
            }
            return
        }

        if (latestDownloadInfo == null || lastCheckDownloadInfo == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "onProgressChanged latestDownloadInfo == null || lastCheckDownLoadInfo == null")
            }
            return
        }

        // Only the latest snapshot moves here. The baseline changes only on a DOWNLOADING state or
        // after a check.
        latestDownloadInfo = downloadingInfo
    }

    private fun onStateChanged(jobID: Long, downloadingInfo: KGDownloadingInfo) {
        if (KtvDownloadManager.isSpecialFile(downloadingInfo.fileName)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "onStateChanged nonAccompany 不是伴奏")
            }
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "onStateChanged: jobID = " + jobID +
                    ", state = " + downloadingInfo.downloadState2 +
                    ", downSize = " + downloadingInfo.downloadedSize +
                    ", totalSize = " + downloadingInfo.totalSize +
                    "  url = " + downloadingInfo.url)
        }

        // DOWNLOADING seeds both snapshots with the same info. Each later CheckTask run then
        // measures growth from this point, and a repeated DOWNLOADING report restarts the timer.
        if (downloadingInfo.downloadState2 == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            latestDownloadInfo = downloadingInfo
            lastCheckDownloadInfo = downloadingInfo
            startCheckTask(jobID)
        } else if (downloadingInfo.downloadState2 == DownloadState.FILE_DOWNLOAD_STATE_STOP ||
                downloadingInfo.downloadState2 == DownloadState.FILE_DOWNLOAD_STATE_FAILED ||
                downloadingInfo.downloadState2 == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            // States other than the ones listed leave the running task in place.
            cancelCheckTask(jobID)
            if (downloadingInfo.downloadState2 == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "onStateChanged download success jobID = " + jobID +
                            "  speedAvg = " + downloadingInfo.pieceEnd + " B/s")
                }
            }
        }
    }

    private fun startCheckTask(jobID: Long) {
        // The previous Future is cancelled whatever its jobID, so this object keeps at most one
        // periodic check scheduled.
        checkTaskFuture?.cancel(false)
        currentCheckTask = CheckTask(jobID)
        // With fixed delay, the first check runs one interval after the start. Each later check
        // runs one interval after the previous run has finished.
        checkTaskFuture = MsgTextUtils.scheduler.scheduleWithFixedDelay(
            currentCheckTask,
            SpeedCheckConfig.getIntervalSeconds().toLong(),
            SpeedCheckConfig.getIntervalSeconds().toLong(),
            TimeUnit.SECONDS
        )
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "start check task jobID = $jobID")
        }
    }
}
