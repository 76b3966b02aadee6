/*
 * Reacts to video download events for a reward ad. A finished download flags the ad and resets its
 * data source later, on the ad's message handler. Failure code 1002 resets the data source at
 * once, and a partial download resumes playback while the player is not yet ready.
 */
package com.norratra.ad.reward5

import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.log3.CoreLog

class DownloadStateListener(val rewardAd: SingleModeRewardAd) : DownloadListener2 {
    override fun onCompleted() {
        CoreLog.i(rewardAd.logTag, "onCompleted")
        rewardAd.videoDownloadCompleted = true
        rewardAd.messageHandler.post {
            rewardAd.resetDataSource()
        }
    }

    override fun onConnected(totalLength: Long, isRanged: Boolean, isRetry: Boolean) {}
    override fun onConnecting() {}
    override fun onProgress(finished: Long, total: Long, apkSize: Int) {}
    override fun onStarted() {}
    override fun onCanceled() {}

    override fun onFailed(error: DownloadError?) {
        if (error?.errorCode == 1002) {
            rewardAd.resetDataSource()
        }
    }

    override fun onPartialDownloadCompleted(downloaded: Long, total: Int, dataLength: Long) {
        CoreLog.i(rewardAd.logTag, "onPartialDownloadCompleted")
        // A null videoView does not equal false, so no resume happens when there is no player.
        if (rewardAd.videoView?.isReady == false) {
            rewardAd.resumeRewardAd(true)
        }
    }

    override fun onPaused() {}

}
