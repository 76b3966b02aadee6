/*
 * Listens to a video download that plays while downloading, and drives a slider card's MediaView
 * from it. Most callbacks only log. onProgress starts playback once, on the first report with a
 * positive percent while the view is not playing. playedFlag is a shared BooleanRef, so that
 * one-time start is visible to code holding the same reference. onCompleted points the view at the
 * downloaded file in the video cache directory.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.cache3.TextBuilders
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.LogMessageBuilder
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView
import java.io.File
import kotlin.jvm.internal.Ref

class SliderCardVideoCallback(
        private val mediaView: MediaView,
        private val playedFlag: Ref.BooleanRef,
        private val url: String) : DownloadListener2 {
    override fun onCanceled() {
        (CoreLog.logInfo(TAG, "视频边下边播回调, onCanceled"))
    }

    override fun onCompleted() {
        CoreLog.logInfo(TAG, "视频边下边播回调, onCompleted")
        // The file path is the video cache directory, a separator and EncryptManager.encrypt(url)
        // as the file name, so the same url always maps to the same cached file.
        mediaView.setDataSource(
                TextBuilders.createBuilder(url, "url")
                        .append(FileUtils2.getVideoCacheDir())
                        .append(File.separator)
                        .append(EncryptManager.encrypt(url))
                        .toString())
    }

    override fun onConnected(total: Long, isRangeSupport: Boolean, isChunked: Boolean) {
        CoreLog.logInfo(TAG, "视频边下边播回调, onConnected:$total, $isRangeSupport, $isChunked")
    }

    override fun onConnecting() {
        CoreLog.logInfo(TAG, "视频边下边播回调, onConnecting")
    }

    override fun onFailed(error: DownloadError) {
        CoreLog.logError(TAG, "视频边下边播回调, onFailed:$error")
    }

    override fun onPartialDownloadCompleted(taskID: Long, blockIndex: Int, blockFinishBytes: Long) {
        CoreLog.logInfo(TAG, "视频边下边播回调, onPartialDownloadCompleted, $taskID, $blockIndex, $blockFinishBytes")
    }

    override fun onPaused() {
        CoreLog.logInfo(TAG, "视频边下边播回调, onPaused")
    }

    override fun onProgress(finishedBytes: Long, totalBytes: Long, percent: Int) {
        // For example, percent 0 never starts playback. Percent 5, with the view idle and the flag
        // false, calls play and sets the flag, and every later report skips this block.
        if (percent > 0 && !mediaView.isPlaying && !playedFlag.element) {
            mediaView.play()
            playedFlag.element = true
        }
        // Each progress report is logged with its byte counts, percent and the current value of
        // playedFlag.
        BoolLogUtil.appendAndLog(
                LogMessageBuilder.appendLong("视频边下边播回调, onProgress:", finishedBytes, ", ")
                        .append(totalBytes).append(", ").append(percent).append("%, 主动调用play:"),
                playedFlag.element, TAG)
    }

    override fun onStarted() {
        CoreLog.logInfo(TAG, "视频边下边播回调, onStarted")
    }

    companion object {
        private const val TAG = "SliderCardViewHolder"
    }
}
