/*
 * Tracks whether one ad view is visible and reports the outcome once. Construction builds a
 * ViewBlockState and sets the threshold. Each checkVisibility call measures the view on the
 * dispatcher while the caller waits on a latch. It then sends a one-time exposure event and
 * decides a report code, and report queues state and exposure events on the tracking executor. The
 * reported and trackSent flags stop a second report or a second plain exposure.
 */
package com.norratra.ad.viewability

import android.content.Context
import android.util.Log
import android.view.View
import com.norratra.ad.areautil.TrackThreadUtil
import com.norratra.ad.areautil.TrackingRunnable
import com.norratra.ad.callback3.AdEventMarker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.viewconfig.ViewConfig
import java.io.Serializable
import java.util.concurrent.CountDownLatch

internal class ViewAbilityExplorer(
    val explorerId: String,
    val adUrl: String,
    @Transient val view: View?,
    val config: ViewAbilityConfig,
    val viewConfig: ViewConfig
) : Serializable {

    /**
     * Assigned in init, so it is non-null after construction despite the nullable type.
     */
    val blockState: ViewBlockState?

    var reported = false
    var threshold = 0
    var state = UN_START
    @Transient
    var tracker: AdEventMarker? = null
    var reachedThreshold = false

    @Volatile
    private var trackSent = false

    init {
        // A positive viewConfig.ratio inverts the configured ratio, so 0.3 becomes 0.7 before it
        // goes into ViewBlockState.
        val visibleRatio =
            if (viewConfig.ratio > 0f) 1 - config.visibleRatio else config.visibleRatio
        blockState = ViewBlockState(
            visibleRatio,
            config.detectDurationMs
        )
        updateThreshold()
    }

    fun updateThreshold() {
        try {
            // The threshold takes config.minPercent only when viewConfig.durationMs is positive;
            // otherwise it stays at its initial 0.
            if (viewConfig.durationMs > 0) {
                threshold = config.minPercent
            }
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
        }
    }

    fun report(state: Int, newSession: Boolean) {
        // Set before any event is queued, so later checkVisibility calls skip the decision block.
        reported = true

        val stateTask = TrackingRunnable((tracker as TrackerImpl).StateEvent(state))
        try {
            TrackThreadUtil.executor.execute(stateTask)
        } catch (e: Throwable) {
            CoreLog.logError("TrackThreadUtil", "execute error")
        }

        // Exposure events are sent only when a tracker is set, the threshold was reached, and this
        // is not a new session.
        if (tracker != null && reachedThreshold && !newSession) {
            // This flag is shared with checkVisibility, so the plain exposure is skipped here if
            // that path already sent it.
            if (!trackSent) {
                trackSent = true
                val exposureTask =
                    TrackingRunnable((tracker as TrackerImpl).ExposureEvent(adUrl, false, 0, 0))
                try {
                    TrackThreadUtil.executor.execute(exposureTask)
                } catch (e: Throwable) {
                    CoreLog.logError("TrackThreadUtil", "execute error")
                }
            }

            val visibilityLevel = blockState!!.visibleRatio.toInt()
            val checker = blockState.checker
            val blockRatio = if (checker == null) {
                0
            } else {
                // The block ratio is the hidden share as a whole percent: a checker ratio of 0.756
                // gives 75.6, truncated to 75, so 25.
                100 - (checker.ratio * 100.0).toInt()
            }
            val visibilityTask = TrackingRunnable(
                (tracker as TrackerImpl).ExposureEvent(adUrl, true, visibilityLevel, blockRatio)
            )
            try {
                TrackThreadUtil.executor.execute(visibilityTask)
            } catch (e: Throwable) {
                CoreLog.logError("TrackThreadUtil", "execute error")
            }
        }
        this.state = FINISHED
    }

    fun checkVisibility
                (context: Context) {
        try {
            // Locks on the class object, so visibility checks from all explorers run one at a
            // time.
            synchronized(ViewAbilityExplorer::class.java) {
                view?.let { it ->
                    val latch = CountDownLatch(1)
                    // The array carries the dispatched check's result back to the waiting thread.
                    val visible = booleanArrayOf(false)
                    TaskExecutor.dispatch(object : Runnable {
                        override fun run() {
                            try {
                                val checker = StrictVisibilityChecker(view, context, null)
                                blockState!!.attachChecker(checker)
                                visible[0] = ViewVisibilityChecker.check(
                                    view,
                                    1,
                                    false,
                                    false,
                                    viewConfig.isRootWindow
                                )
                            } catch (e1: Throwable) {
                                CoreLog.logException(TAG, "getViewInWindowRect error 1", e1)
                            }
                            // Counted down after the catch, so a throwing check still releases the
                            // await below.
                            latch.countDown()
                        }
                    }, true)
                    try {
                        latch.await()
                    } catch (e: Throwable) {
                        CoreLog.logException(TAG, "getViewInWindowRect error 2", e)
                    }
                    if (visible[0] && !trackSent) {
                        trackSent = true
                        val exposureTask =
                            TrackingRunnable((tracker as TrackerImpl).ExposureEvent(adUrl, false, 0, 0))
                        try {
                            TrackThreadUtil.executor.execute(exposureTask)
                        } catch (e: Throwable) {
                            CoreLog.logError("TrackThreadUtil", "execute error")
                        }
                    }
                }

                if (!reported) {
                    var result = REPORT_JUDGE

                    // Checked in order: an elapsed time of at least minTimeMs with a near-zero
                    // ratio gives REPORT_NON_VISIBLE (for example, 1200 ms against 1000 ms with
                    // ratio 0). Otherwise, a ratio at or above the threshold gives
                    // REPORT_REACH_VISIBLE, and after that a null view gives REPORT_VIEW_NULL.
                    if (blockState!!.elapsedMs >= config.minTimeMs &&
                        blockState.visibleRatio < 0.001
                    ) {
                        result = REPORT_NON_VISIBLE
                    } else if (blockState.visibleRatio >= threshold) {
                        reachedThreshold = true
                        result = REPORT_REACH_VISIBLE
                    } else if (view == null) {
                        result = REPORT_VIEW_NULL
                    }

                    // REPORT_JUDGE means no decision yet, so nothing is reported and a later call
                    // checks again.
                    if (result != REPORT_JUDGE) {
                        report(result, false)
                    }
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
        }
    }

    override fun toString(): String {
        return String.format(
            "[explorerID=%s,adURL=%s,view=%s block=%s ]",
            explorerId,
            adUrl,
            view,
            blockState.toString()
        )
    }

    companion object {
        private const val TAG = "ViewAbilityExplorer"
        const val UN_START = 1
        const val FINISHED = 2
        const val REPORT_JUDGE = 0
        const val REPORT_NON_VISIBLE = 1
        const val REPORT_REACH_VISIBLE = 2
        const val REPORT_VIEW_NULL = 3
    }
}
