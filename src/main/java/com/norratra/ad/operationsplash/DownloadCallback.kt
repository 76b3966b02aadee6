/*
 * Turns download events into reports. Each end event (completion, failure or cancellation) sends
 * one report built from the splash config and its store. Start, connection, progress, pause and
 * partial-completion events do nothing.
 */
package com.norratra.ad.operationsplash

import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.splashconfig.OperationSplashConfig
import com.norratra.ad.splashconfig.ReportUtil

/**
 * Reports only when a download ends; the id is passed on completion only.
 */
class DownloadCallback(private val task: OperationSplashConfig, private val id: String) : DownloadListener2 {
    override fun onStarted() {}
    override fun onConnecting() {}
    override fun onConnected(total: Long, isRangeSupport: Boolean, isChunked: Boolean) {}
    override fun onProgress(progress: Long, total: Long, percent: Int) {}
    override fun onPaused() {}
    override fun onPartialDownloadCompleted(url: Long, index: Int, total: Long) {}
    /**
     * Each call builds a new StringBuilder, so no report text is shared between events.
     */
    override fun onCompleted() {
        ReportUtil.appendAndReport(task, StringBuilder(), "", task.store, id)
    }

    override fun onFailed(error: DownloadError) {
        ReportUtil.appendAndReport(task, StringBuilder(), "", task.store, "")
    }

    override fun onCanceled() {
        ReportUtil.appendAndReport(task, StringBuilder(), "", task.store, "")
    }
}
