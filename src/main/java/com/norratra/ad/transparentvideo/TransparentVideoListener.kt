/*
 * Logs the completion, failure and cancellation of a download under the BaseTransparentVideoView
 * tag; partial-part progress is ignored, and onFailed does not log the DownloadError it receives.
 */
package com.norratra.ad.transparentvideo

import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener3
import com.norratra.ad.log3.CoreLog

public class TransparentVideoListener :  DownloadListener3 {
    override fun onCompleted() {
        CoreLog.logInfo("BaseTransparentVideoView", "onCompleted")
    }

    override fun onFailed(e: DownloadError) {
        CoreLog.logInfo("BaseTransparentVideoView", "onFailed")
    }

    override fun onPartialDownloadCompleted(bytes: Long, partIndex: Int, currentSize: Long) {}

    override fun onCanceled() {
        CoreLog.logInfo("BaseTransparentVideoView", "onCanceled")
    }
}
