/*
 * Turns song-generation progress updates into the bottom tab's progress animation, its
 * remaining-time bubble, and start, pause, exit and completion reports. onProgressUpdate
 * dispatches on progressStatus to the render, finish, congestion or stop path. Every path except
 * rendering ends in resetState, which clears the cached progress and hides the bubble. The
 * reported flag pairs one start report with at most one ending report. Each ending report reads
 * lastProgressTime and lastServerProgress, so it must run before resetState nulls them. Tab and
 * color changes act only on the cached state, without new data.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.graphics.Color
import android.view.View
import com.zaltatro.android.R
import com.zaltatro.android.app.nplayer.BiPageSn
import com.zaltatro.android.app.player.protocol.VmTabBarSongProgress
import app.creation.CreationProgressReporter
import com.zaltatro.common.notice.CommNoticeManager
import com.zaltatro.common.utils.DebugLog
import com.lordaren.tuned.entry.tab.MineTabFragment

class VmSongGenerationBottomController(
    private val itemView: VmBottomTabItemView,
    private val callback: Callback
) {

    companion object

    /**
     * Supplies the current tab type, which is compared against "mine" and "ting", and the main
     * color used for the bubble on the "ting" tab. A null color gives a zero background and
     * black-theme text.
     */
    interface Callback {
        fun getCurrentType(): String
        fun getMainColor(): Int?
    }

    private val bubbleController = VmBottomTabRenderer(itemView)
    private val reportTracker = UgcDedupGuard()

    /**
     * Holds Progress while status 1 is being rendered and NormalState otherwise. Its targetPercent
     * is the floor for where the next animation of the same ugcId starts.
     */
    private var renderState: GeneratingState = GeneratingState.NormalState
    private var progress: VmTabBarSongProgress? = null
    private var ugcId = ""
    /**
     * True between a start report and its matching completion, pause or exit report.
     */
    private var reported = false
    private var lastUgcId: String? = null
    /**
     * Holds remainingSec from the latest status-1 update, not a timestamp. It is null once the
     * state is reset.
     */
    private var lastProgressTime: Long? = null
    private var lastServerProgress: Int? = null

    init {
        reportTracker.clearLast()
    }

    /**
     * The exit report comes first because resetState clears the values it sends.
     */
    fun release() {
        reportCancelled()
        resetState()
        bubbleController.release()
    }

    fun isBubbleShowing(): Boolean = bubbleController.isProgressActive()

    /**
     * On the mine tab, the progress is reported as exited and the bubble is hidden. On other tabs,
     * a cached Progress state whose animation is not running is rendered again and reported as
     * started. Colors are refreshed in both cases.
     */
    fun onTabSelected() {
        if (isMineTab()) {
            reportCancelled()
            bubbleController.hideBubble("mine tab selected")
        } else if (renderState is GeneratingState.Progress && !bubbleController.isProgressActive()) {
            bubbleController.renderState(renderState)
            reportStart()
            progress?.let { tryShowBubble(it) }
        }
        refreshBubbleColors()
    }

    fun onMainColorChanged(mainColor: Int?) {
        if (!bubbleController.isBubbleShowing() || !isTingTab()) return
        bubbleController.updateColors(createBubbleColors(true, mainColor))
    }

    fun setBubbleColor(color: Int) {
        bubbleController.setGeneratingColor(color)
    }

    fun onUserLogout() {
        reportCancelled()
        reportTracker.reset()
        resetState()
        bubbleController.stopProgress()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_bottom_tab", "clear generation state for user logout")
        }
    }

    /**
     * True only off the mine tab, only for status 1, and only while the progress animation is
     * already active.
     */
    fun shouldShowBubble(progress: VmTabBarSongProgress?): Boolean {
        if (isMineTab()) return false
        if (progress == null || progress.progressStatus != 1) return false
        if (bubbleController.isProgressActive()) return true
        return false
    }

    fun onProgressUpdate(progress: VmTabBarSongProgress?, requestIntervalMillis: Long) {
        // Null and status 0 both mean no generation is in progress. Unknown statuses take the same
        // stop path.
        if (progress == null || progress.progressStatus == 0) {
            stopGeneration()
            return
        }
        when (progress.progressStatus) {
            1 -> renderProgress(progress, requestIntervalMillis)
            2 -> finishGeneration(progress)
            3 -> handleCongestion()
            else -> stopGeneration()
        }
    }

    private fun renderProgress(progress: VmTabBarSongProgress, requestIntervalMillis: Long) {
        // An empty ugcId neither counts as a change nor replaces lastUgcId, so the dedup guard is
        // reset only by a real new id.
        val incomingUgcId = progress.ugcId.takeIf { it.isNotEmpty() }
        val hasUgcChanged = incomingUgcId != null && incomingUgcId != lastUgcId
        if (hasUgcChanged) {
            reportTracker.resetLast()
        }
        if (incomingUgcId != null) {
            lastUgcId = incomingUgcId
        }

        val previousTargetPercent = (renderState as? GeneratingState.Progress)?.targetPercent
        // Keeps the display from moving backwards within one ugcId. With a previous target of 40
        // and a server value of 35, the next animation starts at 40, while a new ugcId starts at
        // the server's 35.
        val currentDisplayPercent = if (hasUgcChanged) {
            progress.progressPercent
        } else {
            maxOf(progress.progressPercent, previousTargetPercent ?: progress.progressPercent)
        }
        val nextDisplayPercent = VmSongGenerationProgressManager.computeDisplayPercent(
            currentDisplayPercent,
            progress.estimatedCostSec,
            progress.remainingSec,
            requestIntervalMillis
        )

        val nextState = GeneratingState.Progress(
            startPercent = currentDisplayPercent,
            targetPercent = nextDisplayPercent,
            durationMillis = requestIntervalMillis
        )
        // Re-renders when the state differs or when the animation is not running, for example
        // after the mine tab skipped rendering.
        val shouldUpdateUi = nextState != renderState || !bubbleController.isProgressActive()
        renderState = nextState
        this.progress = progress
        lastProgressTime = progress.remainingSec
        lastServerProgress = progress.progressPercent
        ugcId = progress.ugcId

        // On the mine tab the state is still cached, so onTabSelected can render it later.
        if (!isMineTab()) {
            if (shouldUpdateUi) {
                bubbleController.renderState(renderState)
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_bottom_tab", "skip unchanged generation progress render")
            }
            reportStart()
            tryShowBubble(progress)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_bottom_tab",
                "render generation progress, hasUgcId=${progress.ugcId.isNotEmpty()}, server=${progress.progressPercent}, display=$currentDisplayPercent->$nextDisplayPercent"
            )
        }
    }

    private fun finishGeneration(progress: VmTabBarSongProgress) {
        // These are the values of the last status-1 update, read before resetState clears them.
        // The completion report is sent only if a start was reported.
        val reportRemainingSec = lastProgressTime
        val reportProgress = lastServerProgress
        if (reported && reportRemainingSec != null && reportProgress != null) {
            CreationProgressReporter.reportGenerateProgress(
                2, progress.remainingSec, progress.progressPercent,
                progress.ugcId, progress.progressStatus, reportRemainingSec, reportProgress
            )
        }
        reported = false
        reportTracker.resetLast()
        resetState()
    }

    private fun stopGeneration() {
        reportCancelled()
        resetState()
    }

    private fun resetState() {
        lastUgcId = null
        progress = null
        renderState = GeneratingState.NormalState
        lastProgressTime = null
        lastServerProgress = null
        ugcId = ""
        bubbleController.hideBubble("clear generation state")
    }

    private fun handleCongestion() {
        // Read before resetState calls hideBubble, so the notice is shown only if the progress was
        // active before clearing.
        val wasProgressActive = bubbleController.isProgressActive()
        reportPaused()
        resetState()
        if (wasProgressActive) showCongestionNotice()
    }

    private fun showCongestionNotice() {
        CommNoticeManager.showWithIconType(
            itemView.context,
            msg = itemView.context.getString(R.string.vm_song_generation_congestion_notice),
            callback = CongestionNoticeListener()
        )
    }

    /**
     * Gates on the remaining time, a non-empty toast, no bubble already showing, and the dedup
     * guard for this ugcId. The id is marked handled only when showBubble returns true, so a
     * failed show can retry on the next update.
     */
    private fun tryShowBubble(progress: VmTabBarSongProgress) {
        reportTracker.onUgcChanged(progress.ugcId)
        val remainingSec = progress.remainingSec
        // The bubble is only offered while 1..15 seconds remain
        if (remainingSec !in 1L until 16L) return
        if (progress.toast.isEmpty()) return
        if (bubbleController.isBubbleShowing()) return
        if (reportTracker.shouldProcess(progress.ugcId).not()) return
        val isTingTab = isTingTab()
        val shouldUseThemeColor = isTingTab
        val backgroundColor = if (shouldUseThemeColor) callback.getMainColor() else null
        val bubbleShown = bubbleController.showBubble(
            progress.toast,
            progress.remainingSec,
            createBubbleColors(isTingTab, backgroundColor)
        )

        if (bubbleShown) {
            reportTracker.markHandled(progress.ugcId)
        }
    }

    private fun reportStart() {
        // Reports at most once per generation, and only when the animation is actually running.
        if (!reported && bubbleController.isProgressActive()) {
            CreationProgressReporter.reportHideCompleted(2, ugcId)
            reported = true
        }
    }

    private fun reportPaused() {
        if (!reported) return
        val t = lastProgressTime
        val p = lastServerProgress
        if (t != null && p != null) CreationProgressReporter.reportHideFailed(2, ugcId, t, p)
        reported = false
    }

    private fun reportCancelled() {
        if (!reported) return
        val t = lastProgressTime
        val p = lastServerProgress
        if (t != null && p != null) CreationProgressReporter.reportHideExit(2, ugcId, t, p)
        reported = false
    }

    private fun refreshBubbleColors() {
        if (!bubbleController.isBubbleShowing()) return
        val isTingTab = isTingTab()
        bubbleController.updateColors(createBubbleColors(isTingTab, if (isTingTab) callback.getMainColor() else null))
    }

    private fun isMineTab(): Boolean = callback.getCurrentType() == "mine"

    private fun isTingTab(): Boolean = callback.getCurrentType() == "ting"

    /**
     * Tapping the congestion notice dismisses all notices and opens the mine tab.
     */
    private class CongestionNoticeListener : CommNoticeManager.CallbackAdapter() {
        override fun onClick(view: View) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_bottom_tab", "click generation congestion notice")
            }
            CommNoticeManager.dismissAll()
            MineTabFragment.showMineTab(null)
        }
    }

    private fun createBubbleColors(useTingStyle: Boolean, mainColor: Int?): BubbleColors {
        // Non-ting tabs get a fixed style. An alpha of 51 out of 255 makes the second color about
        // 20% black.
        if (!useTingStyle) {
            return BubbleColors(-1, Color.argb(51, 0, 0, 0))
        }
        return BubbleColors(mainColor ?: 0, computeTextColor(mainColor))
    }

    /**
     * A main color whose theme is WHITE gives 20%-alpha white. A BLACK theme, or no main color at
     * all, gives 20%-alpha black.
     */
    private fun computeTextColor(mainColor: Int?): Int {
        return when ((mainColor?.let { BiPageSn.themeColorOf(it) } ?: BiPageSn.ThemeColor.BLACK)) {
            BiPageSn.ThemeColor.WHITE -> Color.argb(51, 255, 255, 255)
            BiPageSn.ThemeColor.BLACK -> Color.argb(51, 0, 0, 0)
        }
    }

}
