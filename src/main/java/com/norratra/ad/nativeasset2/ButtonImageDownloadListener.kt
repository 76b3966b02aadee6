/*
 * Receives download events for an AnimVideoAdAsset's button image. Completion marks the image
 * ready and asks the asset to notify, and failure clears the flag and reports ad_download_fail
 * through the asset's adListener. All other events are ignored.
 */
package com.norratra.ad.nativeasset2

import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor

private const val TAG = "AnimVideoAdAssetImpl"

/**
 * 按钮图片下载监听
 */
class ButtonImageDownloadListener constructor(val downloadAsset: AnimVideoAdAsset) :
    DownloadListener2 {
    override fun onStarted() {
        CoreLog.d(TAG, "download button image started")
    }

    override fun onCompleted() {
        // Runs through TaskExecutor.runInstantly, and the flag is set before notifyIfReady so that
        // check sees it.
        TaskExecutor.runInstantly {
            CoreLog.d(TAG, "download button image completed")
            downloadAsset.buttonImageReady = true
            downloadAsset.notifyIfReady()
        }
    }

    override fun onFailed(e: DownloadError) {
        // notifyIfReady is not called here, so the asset's stored listener stays pending after a
        // failure.
        downloadAsset.buttonImageReady = false
        CoreLog.e(TAG, "download resource failed", e)
        downloadAsset.adListener?.onLoadUrl("ad_download_fail")
    }

    override fun onCanceled() {}

    override fun onPaused() {}

    override fun onProgress(downloadedBytes: Long, totalBytes: Long, percent: Int) {}

    override fun onConnecting() {}

    override fun onConnected(downloadedLength: Long, supportRange: Boolean, isChunked: Boolean) {
    }

    override fun onPartialDownloadCompleted(
        completeIndex: Long,
        totalPartialCount: Int,
        blockSize: Long
    ) {

    }
}
