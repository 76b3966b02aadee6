/*
 * Listens to the splash video player and mostly turns its events into log lines tagged
 * "SplashViewManager". Three events act on the SplashViewManager. Start is forwarded to its
 * eventReporter. Completion reports a skip of type 0 and then finishes the ad with code 4. An
 * error finishes it with code 0. Those three actions are handed to TaskExecutor2.runOnUiOrPost
 * rather than run inline on the player's calling thread. Full-screen, info, release and
 * download-progress callbacks are left empty, and the rest only log.
 */
package com.norratra.ad.splash5

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.AdDialogLogger
import com.norratra.ad.text.MessageBuilder
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.trace.AdLog

class SplashPlayerListener(val viewManager: SplashViewManager) : MediaControllerListener {

    override fun onADButtonClicked() {
        CoreLog.logInfo("SplashViewManager", "onADButtonClicked")
    }

    override fun onEnterFSButtonClicked() {
    }

    override fun onInfoChanged(info: PlayerInfo?) {
    }

    override fun onProgressUpdate(position: Int, duration: Int, progress: Int) {
        // The message text ends in " progress:" and the progress value goes to AdLog as a separate
        // argument after it.
        AdLog.logWithValue(
            MessageBuilder.build("onProgressUpdate position:", position, " duration:", duration, " progress:"),
            progress,
            "SplashViewManager"
        )
    }

    override fun onReplayButtonClicked() {
        CoreLog.logInfo("SplashViewManager", "onReplayButtonClicked")
    }

    override fun onVideoBufferingEnd() {
        CoreLog.logInfo("SplashViewManager", "onVideoBufferingEnd")
    }

    override fun onVideoBufferingStart() {
        CoreLog.logInfo("SplashViewManager", "onVideoBufferingStart")
    }

    /**
     * Neither code nor completed is read, so every completion ends the ad the same way.
     */
    override fun onVideoComplete(code: Int, completed: Boolean) {
        CoreLog.logInfo("SplashViewManager", "onVideoComplete")
        TaskExecutor2.runOnUiOrPost {
            // The skip is reported to the eventReporter before finishAd(4) runs, and both run in
            // the same posted block.
            viewManager.eventReporter.onSkip(0)
            viewManager.finishAd(4)
        }
    }

    /**
     * Both error numbers are only logged; finishAd always gets 0 here, unlike the 4 used on
     * completion.
     */
    override fun onVideoError(what: Int, extra: Int) {
        AdDialogLogger.log("onVideoError what:", what, " extra:", extra, "SplashViewManager")
        TaskExecutor2.runOnUiOrPost {
            viewManager.finishAd(0)
        }
    }

    override fun onVideoPause() {
        CoreLog.logInfo("SplashViewManager", "onVideoPause")
    }

    override fun onVideoPlayJank() {
        CoreLog.logInfo("SplashViewManager", "onVideoPlayJank")
    }

    override fun onVideoReady() {
        CoreLog.logInfo("SplashViewManager", "onVideoReady")
    }

    override fun onVideoRelease() {
    }

    override fun onVideoRenderingStart() {
        CoreLog.logInfo("SplashViewManager", "onVideoRenderingStart")
    }

    override fun onVideoResume() {
        CoreLog.logInfo("SplashViewManager", "onVideoResume")
    }

    override fun onVideoStart() {
        CoreLog.logInfo("SplashViewManager", "onVideoStart")
        TaskExecutor2.runOnUiOrPost {
            // Runs on each player start, with no once-only guard in this class.
            viewManager.eventReporter.onVideoStart()
        }
    }

    override fun onVideoStop() {
        CoreLog.logInfo("SplashViewManager", "onVideoStop")
    }

    override fun onVideoViewAttached() {
        CoreLog.logInfo("SplashViewManager", "onVideoViewAttached")
    }

    override fun onVideoViewDetached() {
        CoreLog.logInfo("SplashViewManager", "onVideoViewDetached")
    }

    override fun updateDownloadPlayProgress(progress: Int) {
    }
}
