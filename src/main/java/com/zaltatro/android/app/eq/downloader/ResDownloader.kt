/*
 * Tracks resource downloads by URL in a singleton. download checks the network, then startDownload
 * records a DownloadState and registers the caller's callback. Only when no download for that URL
 * is already running does it arm an optional timeout timer and start a DownloadTask2 with the
 * shared listener. Listener events and timer ticks are each posted through
 * ThreadUtils2.runOnIoThread and end in handleProgress, handleSuccess or handleFailure, which
 * update the three URL-keyed maps and pass the event to every registered callback. Success or
 * failure also clears the callbacks and marks the state as no longer downloading, so later events
 * for that URL are dropped.
 */
package com.zaltatro.android.app.eq.downloader

import android.content.Context
import android.text.TextUtils
import app.broadcast.BroadcastUtils
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription

object ResDownloader {
    /**
     * One entry per URL ever requested; entries are never removed, so a finished download keeps
     * its final progress and byUser flag until the next start.
     */
    private var downloadStates: MutableMap<String, DownloadState> = LinkedHashMap()
    /**
     * Callbacks waiting on each URL; emptied after success or failure, kept across progress
     * events.
     */
    private var callbacks: MutableMap<String, MutableList<DownloadCallback>> = LinkedHashMap()
    /**
     * Timer subscription per URL, set only when a new download starts with a positive timeout, and
     * unsubscribed on success or failure.
     */
    private var timeouts: MutableMap<String, Subscription> = LinkedHashMap()

    /**
     * Every event is moved to the main thread before it touches the shared maps.
     */
    private val downloadListener = object : ResDownloadHelper.Callback {
        // Each listener method logs, then posts its event through ThreadUtils2.runOnIoThread; the
        // private notify methods forward it to the shared handlers.
        override fun onProgress(key: String, progress: Int) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("eq_res_download", "onProgressChanged: progress=$progress")
            }
            ThreadUtils2.runOnIoThread {
                notifyProgress(key, progress)
            }
        }

        override fun onSuccess(key: String) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("eq_res_download", "onSuccess: key=$key")
            }
            ThreadUtils2.runOnIoThread {
                notifySuccess(key)
            }
        }

        override fun onDownloadFail(key: String, error: Int) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("eq_res_download", "onDownloadFail: key=$key, error=$error")
            }
            ThreadUtils2.runOnIoThread {
                notifyDownloadFail(key, error)
            }
        }

        // Reported as a failure with error code 0 and the given message, unlike onDownloadFail,
        // which passes the numeric code with no message.
        override fun onError(key: String, msg: String?) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("eq_res_download", "onUnzipFail: key=$key, msg=$msg")
            }
            ThreadUtils2.runOnIoThread {
                notifyUnzipFail(key, msg)
            }
        }

        private fun notifyProgress(key: String, progress: Int) {
            handleProgress(key, progress)
        }

        private fun notifySuccess(key: String) {
            handleSuccess(key)
        }

        private fun notifyDownloadFail(key: String, error: Int) {
            handleFailure(key, error, null)
        }

        private fun notifyUnzipFail(key: String, msg: String?) {
            handleFailure(key, 0, msg)
        }
    }

    /**
     * Receives the single tick of Observable.timer for one URL, and that tick fails the download
     * with error 0 and a fixed message. If success or failure arrives first, the subscription is
     * unsubscribed and the tick never comes.
     */
    private class TimeoutSubscriber(private val url: String) : Subscriber<Long?>() {
        override fun onCompleted() {}

        override fun onError(throwable: Throwable) {}

        override fun onNext(aLong: Long?) {
            ThreadUtils2.runOnIoThread {
                onTimeout(
                    url
                )
            }
        }

        private fun onTimeout(url: String) {
            handleFailure(url, 0, "超时")
        }
    }

    /**
     * Ignores URLs with no state or whose download has already ended, so a late timeout or a
     * repeated error does not notify twice.
     */
    private fun handleFailure(url: String, error: Int, errorMsg: String?) {
        var errorMsg = errorMsg
        val subscription = timeouts[url]
        subscription?.unsubscribe()
        if (url != null && downloadStates[url] != null) {
            val downloadState: DownloadState? = downloadStates[url]
            val downloading = downloadState!!.downloading
            if (!downloading) {
                return
            }

            // An empty or null message is replaced with a generic failure text; code 109 then
            // overrides any message, including one passed in.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "失败"
            }

            // network error code
            if (error == 109) {
                errorMsg = "失败，请检查您的网络连接"
            }

            // Callbacks are cleared after notifying, so a later download of the same URL starts
            // with only its own callers.
            val downloadCallbacks = callbacks[url]
            downloadCallbacks?.forEach { it.onDownloadFail(url, error, errorMsg) }
            downloadCallbacks?.clear()

            // Progress resets to 0 on failure, unlike success, which leaves it at 100.
            downloadStates[url]!!.downloading = false
            downloadStates[url]!!.progress = 0
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "eq_res_download",
                    "download fail key=$url, downloadstate=${downloadStates[url]}"
                )
            }
        }
    }

    /**
     * Progress reaches callbacks and the stored value only while downloading; callbacks stay
     * registered for later events.
     */
    private fun handleProgress(url: String, progress: Int) {
        if (url != null && downloadStates[url] != null) {
            val downloading: Boolean = downloadStates[url]!!.downloading
            if (!downloading) {
                return
            }
            val downloadCallbacks = callbacks[url]
            downloadCallbacks?.forEach { it.onProgress(url, progress) }

            downloadStates[url]!!.progress = progress
        }
    }

    private fun handleSuccess(url: String) {
        val subscription = timeouts[url]
        subscription?.unsubscribe()
        if (url != null && downloadStates[url] != null) {
            val downloading: Boolean = downloadStates[url]!!.downloading
            if (!downloading) {
                return
            }
            val downloadCallbacks = callbacks[url]
            downloadCallbacks?.forEach { it.onSuccess(url) }
            downloadCallbacks?.clear()

            downloadStates[url]!!.progress = 100
            downloadStates[url]!!.downloading = false

            // The broadcast carries the URL and whether the download is marked as started by the
            // user.
            val intent = KGIntent("com.zaltatro.android.action.cd_ad.res_download_success")
            intent.putExtra("action_args_key", url)
            intent.putExtra("action_args_byuser", downloadStates[url]!!.byUser)
            BroadcastUtils.sendBroadcast(intent)

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "eq_res_download",
                    "download success key=$url, downloadstate=${downloadStates[url]}"
                )
            }
        }
    }

    /**
     * isDownloading and downloadByUser capture the state from before this call. For a first
     * request they stay false even though the new state is created as downloading, and that is
     * what lets the task start below.
     */
    private fun startDownload(
        url: String,
        pathDir: String?,
        byUser: Boolean,
        callback: DownloadCallback?,
        timeoutInSecond: Long
    ) {
        var isDownloading = false
        var downloadByUser = false
        if (downloadStates[url] != null) {
            isDownloading = downloadStates[url]!!.downloading
            downloadByUser = downloadStates[url]!!.byUser
        } else {
            downloadStates[url] =
                DownloadState(downloading = true, byUser = byUser, progress = 0)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "eq_res_download",
                "onDownload key=$url, byUser=$byUser, isDownloading=$isDownloading, downloadByUser=$downloadByUser, downloadstate=${downloadStates[url]}"
            )
        }
        downloadStates[url]!!.downloading = true
        // The byUser flag can be raised but not lowered while a download runs. Running with
        // byUser=true and a new call with false gives !true || !true = false, so true is kept.
        // Running with false and a new call with true overwrites it to true. When nothing is
        // running, the new value always replaces the old one.
        if (!isDownloading || !downloadByUser) {
            downloadStates[url]!!.byUser = byUser
        }
        // onDownloadStart fires on every call that passes a callback, even when a download for
        // this URL is already running or the callback is already registered.
        callback?.onDownloadStart(url)
        if (callback != null) {
            // add callback
            val downloadCallbacks = callbacks[url]
            // contains uses equals, so the same callback registered twice is still notified once.
            if (downloadCallbacks == null || !downloadCallbacks.contains(callback)) {
                if (callbacks[url] == null) {
                    callbacks[url] = ArrayList()
                }
                callbacks[url]!!.add(callback)
            }
        }

        // Only the first caller starts the task and timer; later callers just join the callback
        // list and get the running download's remaining events.
        if (!isDownloading) {
            // A timeout of zero or less means no timer is armed.
            if (timeoutInSecond > 0) {
                val timerSubscriber = Observable.timer(
                    timeoutInSecond,
                    TimeUnit.SECONDS
                ).subscribe(
                    TimeoutSubscriber(url)
                )
                timeouts[url] = timerSubscriber
            }
            val downloadTask = DownloadTask2(url)
            // With a null or empty directory, no save directory is set on the task.
            if (!TextUtils.isEmpty(pathDir)) {
                downloadTask.setSaveDir(pathDir)
            }
            downloadTask.downloadInBackground(downloadListener)
        }
    }

    fun download(
        context: Context?,
        url: String?,
        pathDir: String? = null,
        byUser: Boolean = false,
        needCheckFlow: Boolean = false,
        callback: DownloadCallback? = null,
        timeoutInSecond: Long = 0
    ) {
        // A null context or URL returns without notifying the callback.
        if (context == null || url == null) {
            return
        }
        // When SystemUtils.checkNetworkWifi returns false, the callback gets error 0 without
        // onDownloadStart, and no download state is recorded.
        if (!SystemUtils.checkNetworkWifi(
                context,
                false,
                !byUser
            )
        ) {
            // 网络不可用
            callback?.onDownloadFail(url, 0, "无网络链接，请检查网络")
            return
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("eq_res_download", "downloadRes url=$url, callback=$callback")
        }
        startDownload(url, pathDir, byUser, callback, timeoutInSecond)
    }

    interface DownloadCallback {
        fun onDownloadStart(url: String?)
        fun onProgress(url: String?, progress: Int)
        fun onDownloadFail(url: String?, error: Int, msg: String?)
        fun onSuccess(url: String?)
    }

    class DownloadState(
        var downloading: Boolean = false,
        var byUser: Boolean = false,
        var progress: Int = 0
    ) {
        /**
         * Value equality over all three mutable fields; hashCode combines the same fields, so
         * equal states hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DownloadState) {
                return false
            }

            val that = other
            if (this.downloading != that.downloading) {
                return false
            }
            if (this.byUser != that.byUser) {
                return false
            }
            return this.progress == that.progress
        }

        override fun hashCode(): Int {
            var result = downloading.hashCode()
            result = 31 * result + byUser.hashCode()
            result = 31 * result + progress.hashCode()
            return result
        }

        /**
         * Used in the debug logs above.
         */
        override fun toString(): String {
            return "ResDownloadState(isDownloading=$downloading, byUser=$byUser, progress=$progress)"
        }
    }
}
