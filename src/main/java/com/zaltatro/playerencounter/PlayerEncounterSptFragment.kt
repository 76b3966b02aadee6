/*
 * Base fragment that measures how long it stays visible and reports that span in milliseconds as
 * the spt of EasyTrace event 20346, with the subclass's getTraceVar1 as svar1. The resume
 * callbacks record the start time and the pause callbacks report the span. The paused flag stops
 * onPause from reporting a second time after onFragmentPause has already reported.
 */
package com.zaltatro.playerencounter

import android.os.SystemClock
import android.text.format.DateUtils
import app.stats.EasyTraceReporter
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment
import stats.EasyTraceEvents

abstract class PlayerEncounterSptFragment : KtvBaseFragment() {
    private var resumeTime: Long = 0
    private var paused: Boolean = false
    private val maxDurationMs: Int = 15 * DateUtils.MINUTE_IN_MILLIS.toInt()
    private val minDurationMs: Int = 1 * DateUtils.SECOND_IN_MILLIS.toInt()
    private var reportOnPause: Boolean = true
    override fun hasFakeNavigationBar(): Boolean {
        return false
    }

    abstract fun getTraceVar1(): String?

    override fun onFragmentPause() {
        super<KtvBaseFragment>.onFragmentPause()
        this.paused = true
        this.reportDuration()
    }

    override fun onFragmentResume() {
        super<KtvBaseFragment>.onFragmentResume()
        this.paused = false
        this.resumeTime = SystemClock.elapsedRealtime()
    }

    protected open fun reportDuration() {
        // A start time of zero means no resume has been seen yet, so nothing is measured.
        if (this.resumeTime > 0) {
            val duration = SystemClock.elapsedRealtime() - this.resumeTime
            // Only spans with 1001 ≤ duration < 900000 ms are reported: a 500 ms visit or a
            // 20-minute one is dropped, while a 2000 ms visit is sent as "2000".
            if (duration < this.maxDurationMs && this.minDurationMs + 1 <= duration) {
                EasyTraceReporter.reportDefault(
                    FunctionTraceTask(
                        this.getContext(),
                        EasyTraceEvents.EVENT_20346
                    ).setSpt("" + duration).setSvar1(this.getTraceVar1())
                )
            }
        }
    }

    override fun onPause() {
        super<KtvBaseFragment>.onPause()
        // This report is skipped when onFragmentPause has already reported this visit.
        if (!this.paused && this.reportOnPause) {
            this.reportDuration()
        }
    }

    override fun onResume() {
        super<KtvBaseFragment>.onResume()
        this.resumeTime = SystemClock.elapsedRealtime()
    }

    companion object {
    }
}
