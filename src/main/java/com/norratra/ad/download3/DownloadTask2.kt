/*
 * Downloads one byte range of a file over HTTP into a temp file, as an abstract base whose
 * subclasses supply the expected status code and the before, after and failure hooks. run() stores
 * the range row, then performDownload builds the URL, opens a connection (optionally through a
 * secondary Network), sends a Range header, follows redirects and checks the status, after which
 * transferData copies the body into "<fileName>.temp" at offset start + finished. Progress,
 * completion and failure go to the listener, which is cast to DownloadTask3 and also serves as the
 * lock for shared counters and state changes. pause() and cancel() only set command, which
 * copyStream polls between reads and turns into DownloadError 106 or 107.
 */
package com.norratra.ad.download3

import android.net.Network
import android.os.Build
import android.os.Process
import android.os.SystemClock
import androidx.annotation.RequiresApi
import com.norratra.ad.download.DownloadThreadInfo
import com.norratra.ad.download.DownloadThreadInfoDao
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadInfo2
import com.norratra.ad.downloader.Downloadable
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.io.IoUtils
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetSpeedManager
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.storage2.HttpRedirects
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.multinetwork.MultiNetworkManager
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lifecycle codes used in state: 104 while running, 105 complete, 109 range finished as a partial
 * download, and 106, 107 and 108 set by handleDownloadException for pause, cancel and failure.
 */
abstract class DownloadTask2(
        @JvmField val downloadInfo: DownloadInfo2,
        val threadInfoStore: DownloadThreadInfoDao,
        @JvmField val threadInfo: DownloadThreadInfo,
        val listener: Downloadable.DownloadCallback
) : Downloadable {

    /**
     * Written by run, handleDownloadException and afterDownloadAndCallbackEvent, possibly from the
     * secondary-network thread, so it is volatile for cross-thread reads.
     */
    @Volatile
    var state = 0

    /**
     * Set from other threads by pause or cancel; 0 lets copyStream keep reading, and the check
     * happens only between buffer reads.
     */
    @Volatile
    var command = 0
    /**
     * When true, finishing the range reports partial completion (109) rather than full completion,
     * and a resumable download only closes the stream instead of disconnecting.
     */
    @JvmField
    var isPartialDownload = false
    /**
     * Flips to true once when the parallel secondary-network transfer is launched; it blocks a
     * second launch and tells handleDownloadException and the completion path that two transfers
     * share this task.
     */
    val downloadStarted = AtomicBoolean(false)

    /**
     * Counts transfers that have finished or failed while a parallel transfer exists; incremented
     * under the listener lock.
     */
    @Volatile
    var finishedWaiters = 0
    /**
     * Makes sure at most one performance report is sent for this task, whichever transfer ends
     * first.
     */
    val eventNotified = AtomicBoolean(false)

    /**
     * Elapsed-realtime start mark, read by both transfers to compute the cost that is reported.
     */
    @Volatile
    var startTime = 0L

    /**
     * Takes effect at the next loop check in copyStream, which first saves the finished byte count
     * so the range can resume.
     */
    override fun pause() {
        command = 106
    }

    override fun cancel() {
        command = 107
    }

    override fun isDownloading(): Boolean {
        return state == 104
    }

    /**
     * A partial-completion state counts as complete only for partial downloads.
     */
    override fun isComplete(): Boolean {
        return (state == 105
                || (state == 109 && isPartialDownload))
    }

    /**
     * 下载任务逻辑
     */
    override fun run() {
        if (SdkEnv.isTestEnv()) CoreLog.i("ReflectProxyLogger", "BaseDownloadTask >> download task run: start")
        // Subclass hook, run before the thread row is stored and before any network work.
        beforeDownload()
        CoreLog.d("BaseDownloadTask", "DownloadTask run threadInfo:$threadInfo")
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)

        if (SdkEnv.isTestEnv()) CoreLog.i("ReflectProxyLogger", "BaseDownloadTask >> download task run: insert db")

        // The row is inserted only when no row exists for this threadId and tag, so resuming a
        // range does not create a duplicate.
        threadInfo?.let { info ->
            threadInfoStore?.let {
                if (!it.exists(info.threadId, info.tag)) {
                    it.dbHolder.insert(info)
                }
            }
        }
        startTime = SystemClock.elapsedRealtime()
        try {
            state = 104
            "download task run: download start:${threadInfo?.start}".also {
                if (SdkEnv.isTestEnv()) CoreLog.i("ReflectProxyLogger", "BaseDownloadTask >> $it")
            }
            performDownload()
            "download task run: download end:${threadInfo?.end}".also {
                if (SdkEnv.isTestEnv()) CoreLog.i("ReflectProxyLogger", "BaseDownloadTask >> $it")
            }
            // Reports success only if neither transfer has reported yet.
            if (eventNotified.compareAndSet(false, true)) {
                val cost = SystemClock.elapsedRealtime() - startTime
                // 上报性能数据
                ErrorReporter.reportWithSampling(DownloadPerfInfoProvider(
                        this@DownloadTask2, cost, true))
            }
            // Runs the afterDownload hook, then the completion callbacks.
            onTransferFinished()
        } catch (e: DownloadError) {
            if (eventNotified.compareAndSet(false, true)) {
                val cost = SystemClock.elapsedRealtime() - startTime
                // 上报性能数据
                ErrorReporter.reportWithSampling(DownloadPerfInfoProvider(
                        this@DownloadTask2, cost, false))
            }
            // The failure hook runs before the error is turned into listener state; only
            // DownloadError is caught here, and performDownload wraps other exceptions into it.
            onFailure()
            handleDownloadException(e)
        }
    }

    /**
     * 下载具体实现逻辑
     */
    fun performDownload() {
        var conn: HttpURLConnection? = null
        val uri = threadInfo.uri.let {
            if (it.contains("?")) "$it&proxy_a=0" else "$it?proxy_a=0"
        }
        val url = try {
            URL(uri)
        } catch (e: MalformedURLException) {
            // An unparsable address fails with code 1000 before any connection is opened.
            throw DownloadError(1000, e)
        }
        try {
            val multiNetworkEnable = downloadInfo.multiNetworkEnable

            val network = MultiNetworkManager.network
            CoreLog.i("BaseDownloadTask", "download, multiNetworkEnable = $multiNetworkEnable")
            // A value of 1 sends the request only through the secondary network; any other
            // positive value, such as 2, also starts a parallel transfer on that network and still
            // downloads over the default route here; zero, a negative value or a missing network
            // uses the default route.
            conn = if (multiNetworkEnable > 0 && network != null) {
                if (multiNetworkEnable == 1) {
                    // 强使用
                    network.openConnection(url) as HttpURLConnection?
                } else {
                    startMultiNetworkDownload(network, url, this)
                    url.openConnection() as HttpURLConnection?
                }
            } else {
                url.openConnection() as HttpURLConnection?
            }

            // Both connect and read time out after 10 seconds.
            conn!!.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.requestMethod = "GET"

            val headers: Map<String, String>? = buildRangeHeaders(threadInfo)
            headers?.let {
                it.keys.forEach { key ->
                    conn.setRequestProperty(key, it[key])
                }
            }
            // Redirects may yield a different connection, so it is reassigned and the later status
            // check and the finally block act on the final one.
            conn = HttpRedirects.followRedirects(conn)

            val realResponseCode = conn.responseCode

            CoreLog.d("BaseDownloadTask", "DownloadTask responseCode :$realResponseCode")
            CoreLog.d("BaseDownloadTask", "DownloadTask response threadInfo :$threadInfo")

            // Wall-clock milliseconds, shadowing the field, used only for the speed sample.
            val startTime = System.currentTimeMillis()
            val responseCode = getExpectedResponseCode()
            // The status must match exactly; for example, if a subclass expects 206 and the server
            // answers 200, the task fails with DownloadError(200).
            if (realResponseCode == responseCode) {
                if (SdkEnv.isTestEnv()) CoreLog.i("ReflectProxyLogger", "BaseDownloadTask >> download task run: transferData")
                transferData(conn)

                recordNetSpeed(startTime)

            } else {
                CoreLog.e("BaseDownloadTask", "download error, responseCode:$realResponseCode, realResponseCode:$responseCode")
                throw DownloadError(realResponseCode)
            }
        } catch (e: ProtocolException) {
            throw DownloadError(1001, e)
        } catch (e: IOException) {
            throw DownloadError(1002, e)
        } catch (e: Exception) {
            // Other exceptions become code 999, while a DownloadError reaching this handler is
            // rethrown unchanged.
            if (e !is DownloadError) {
                throw DownloadError(999, e)
            } else {
                throw e
            }
        } finally {
            val info = downloadInfo
            // Keeps the connection open for reuse when the download is resumable and partial, so
            // later range requests can share it.
            if (null != info && info.resumable && isPartialDownload) {
                // 用于连接复用，如果服务端支持Range，尽量复用
                NetworkUtils.closeStream(conn)
            } else {
                NetworkUtils.safeDisconnect(conn)
            }

            // Releases the multi-network resources after every attempt; the parallel transfer
            // releases them too.
            MultiNetworkManager.release()
        }
    }

    /**
     * Runs at most once per task; it repeats the same ranged request over the given Network on an
     * IO executor, writes to the same temp file through the same threadInfo, and reports results
     * through the task's methods instead of throwing, since nothing waits on the Runnable.
     */
    fun startMultiNetworkDownload(network: Network, url: URL, task: DownloadTask2) {
        if (downloadStarted.compareAndSet(false, true)) {
            TaskExecutor.execute(ExecutorType.IO, object : Runnable {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                override fun run() {
                    var c: HttpURLConnection? = null
                    try {
                        c = network.openConnection(url) as HttpURLConnection?

                        c!!.connectTimeout = 10000
                        c.readTimeout = 10000
                        c.requestMethod = "GET"

                        val headers: Map<String, String>? = buildRangeHeaders(threadInfo)
                        headers?.let {
                            it.keys.forEach { key ->
                                c!!.setRequestProperty(key, it[key])
                            }
                        }
                        c = HttpRedirects.followRedirects(c)

                        val realResponseCode = c!!.responseCode

                        CoreLog.d("BaseDownloadTask", "startDownloadByCellNetwork responseCode :$realResponseCode")
                        CoreLog.d("BaseDownloadTask", "startDownloadByCellNetwork response threadInfo :$threadInfo")

                        val responseCode = getExpectedResponseCode()
                        if (realResponseCode == responseCode) {
                            if (SdkEnv.isTestEnv()) CoreLog.i("ReflectProxyLogger", "BaseDownloadTask >> startDownloadByCellNetwork task run: transferData")
                            transferData(c)
                            // On success this transfer runs the completion path itself,
                            // independently of run().
                            task.onTransferFinished()

                        } else {
                            CoreLog.e("BaseDownloadTask", "startDownloadByCellNetwork error, responseCode:$realResponseCode, realResponseCode:$responseCode")
                            val cost = SystemClock.elapsedRealtime() - startTime
                            if (eventNotified.compareAndSet(false, true)) {
                                ErrorReporter.reportWithSampling(DownloadPerfInfoProvider(
                                        this@DownloadTask2, cost, false))
                            }
                            task.handleDownloadException(DownloadError(realResponseCode))
                        }
                    } catch (e: Throwable) {
                        CoreLog.e("BaseDownloadTask", "startDownloadByCellNetwork", e)
                        // The code comes only from the exception type, so a DownloadError raised
                        // inside transferData, such as a pause, is passed on as 999 or by its
                        // IOException type rather than with its own code.
                        val errorType = when (e) {
                            is ProtocolException -> 1001
                            is IOException -> 1002
                            else -> 999
                        }
                        val cost = SystemClock.elapsedRealtime() - startTime
                        if (eventNotified.compareAndSet(false, true)) {
                            ErrorReporter.reportWithSampling(DownloadPerfInfoProvider(
                                    this@DownloadTask2, cost, false))
                        }
                        task.handleDownloadException(DownloadError(errorType))
                    } finally {
                        val info = task.downloadInfo
                        if (null != info && info.resumable && isPartialDownload) {
                            // 用于连接复用，如果服务端支持Range，尽量复用
                            NetworkUtils.closeStream(c)
                        } else {
                            NetworkUtils.safeDisconnect(c)
                        }

                        MultiNetworkManager.release()
                    }

                }
            })
        }

    }

    /**
     * The sample records the finished bytes of this range together with the start, end and elapsed
     * milliseconds.
     */
    fun recordNetSpeed(startTime: Long) {
        val endTime = System.currentTimeMillis()
        val length = threadInfo.finished
        val costTime = endTime - startTime
        val speed = length.toDouble().div(1024).div(costTime).div(1000)
        val model = NetSpeedManager.SpeedSample(length, startTime, endTime, costTime, speed,
                threadInfo.threadId.toLong(), threadInfo.uri)
        NetSpeedManager.recordSpeed(model)
    }

    /**
     * Status code that counts as success, compared exactly by both transfers.
     */
    abstract fun getExpectedResponseCode(): Int

    /**
     * Called at the very start of run().
     */
    abstract fun beforeDownload()

    /**
     * Called only by run() on failure, before handleDownloadException; the parallel transfer does
     * not call it.
     */
    abstract fun onFailure()

    /**
     * Called by onTransferFinished before the completion callbacks.
     */
    abstract fun afterDownload()

    /**
     * 下载完毕, 或已经取得足够的数据量
     */
    fun transferData(connection: HttpURLConnection) {
        var inputStream: InputStream? = null
        var raf: RandomAccessFile? = null
        try {
            inputStream = try {
                connection.inputStream
            } catch (e: IOException) {
                // Failure to obtain the body stream, for example on a server error, becomes code
                // 1003.
                throw DownloadError(1003, e)
            }

            // Writing resumes where the range left off: start 1000 with finished 200 writes from
            // byte 1200, matching the Range header.
            val offset = threadInfo.start + threadInfo.finished
            val fileUri = "${downloadInfo.fileName}.temp"
            raf = try {
                // 断点续传在起始下载位置不为0时要记得offset下载
                openTempFile(downloadInfo.directory, fileUri, offset)
            } catch (e: IOException) {
                // Code 1004 means the temp file could not be opened or positioned.
                throw DownloadError(1004, e)
            }
            CoreLog.d("BaseDownloadTask", "transferData raf offset: $offset, isPartialDownload = $isPartialDownload")
            copyStream(inputStream, raf)
        } finally {
            // Close errors are only logged, so an exception from the copy is not replaced.
            try {
                IoUtils.closeSafely(inputStream)
                IoUtils.closeSafely(raf)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                CoreLog.e("BaseDownloadTask", "error: ${e.message}")
            }
        }
    }

    /**
     * Maps an error code to listener status under the listener lock; the canPause, canCancel and
     * canFail checks stop a second transfer from changing status again.
     */
    fun handleDownloadException(error: DownloadError) {

        //有线程已完成,等待其它线程完成后，向外通知
        if (downloadStarted.get()  && finishedWaiters == 0) {
            synchronized(listener) {
                finishedWaiters++
            }
            CoreLog.i("BaseDownloadTask", "handleDownloadException, wait another task finish")
            return
        }

        // A task that already completed, fully or partially, ignores later errors.
        if (state == 105
                || state == 109) {
            CoreLog.i("BaseDownloadTask", "handleDownloadException, task has complete")
            return
        }
        when (error.errorCode) {
            106 -> {
                synchronized(listener) {
                    state = 106
                    // The listener has to be a DownloadTask3; any other type throws
                    // ClassCastException here.
                    val task = listener as DownloadTask3
                    if (task.canPause()) {
                        task.status = 106
                        task.notifyStateChanged()
                        task.destroy()
                    }
                }
            }
            107 -> {
                synchronized(listener) {
                    state = 107
                    val task = listener as DownloadTask3
                    if (task.canCancel()) {
                        // A cancel also stops the listener's other transfers before it is marked
                        // cancelled.
                        task.stopTransfer()
                        task.status = 107
                        task.notifyStateChanged()
                        task.destroy()
                    }
                }
            }
            108 -> {
                // 异常错误
                synchronized(listener) {
                    state = 108
                    val task = listener as DownloadTask3
                    if (task.canFail()) {
                        task.status = 108
                        task.lastError = error
                        task.notifyStateChanged()
                        task.destroy()
                    }
                }
            }
            else -> {
                // Any other code, such as 1002 or an HTTP status like 404, is recorded as the
                // failure the same way as 108.
                synchronized(listener) {
                    state = 108
                    val task = listener as DownloadTask3
                    if (task.canFail()) {
                        task.status = 108
                        task.lastError = error
                        task.notifyStateChanged()
                        task.destroy()
                    }
                }
                throw IllegalArgumentException("Unknown state")
            }
        }
    }

    /**
     * 生成打开下载文件的RAF
     */
    @Throws(IOException::class)
    open fun openTempFile(dir: File, fileName: String, offset: Long): RandomAccessFile {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val tempFile = File(dir, fileName)
        // Mode "rwd" writes file content to storage synchronously on each write.
        val raf = RandomAccessFile(tempFile, "rwd")
        // Seeking beyond the current length is allowed; the file grows when the write happens.
        raf.seek(offset)
        return raf
    }

    open fun buildRangeHeaders(threadInfo: DownloadThreadInfo?): HashMap<String, String>? {
        // Without range info no headers are sent, so the whole resource is requested.
        if (threadInfo == null)
            return null
        val headers = HashMap<String, String>()
        val start = threadInfo.start + threadInfo.finished
        val end = threadInfo.end
        CoreLog.d("BaseDownloadTask", "start = $start, end = $end")
        // Both ends are inclusive: start 0, finished 500 and end 999 give "bytes=500-999".
        headers["Range"] = "bytes=$start-$end"
        return headers
    }

    /**
     * 开始复制下载文件流到本地
     */
    fun copyStream(inputStream: InputStream, raf: RandomAccessFile) {
        // The buffer is 16 KiB, so a pause or cancel is noticed after at most one such read.
        val data = ByteArray(16 * 1024)
        var total: Int
        while (true) {
            // Cancel aborts without saving progress, while pause stores the finished count first
            // so a later run resumes at the right offset.
            if (command == 107) {
                throw DownloadError(107, "Download canceled")
            } else if (command == 106) {
                updateThreadInfo(threadInfo)
                throw DownloadError(106, "Download paused")
            }
            try {
                total = inputStream.read(data)
            } catch (e: Throwable) {
                throw DownloadError(1005, e)
            }

            if (total == -1) {
                break // 下载完成
            }
            try {
                raf.write(data, 0, total)
                // finished grows only after a successful write, which keeps the resume offset and
                // Range start in line with what is on disk.
                threadInfo.finished += total.toLong()
                // downloadedBytes is shared by every range of the download, so it is updated and
                // reported under the listener lock.
                synchronized(listener) {
                    downloadInfo.downloadedBytes += total.toLong()
                    (listener as DownloadTask3).onDownloadProgress(downloadInfo.downloadedBytes, downloadInfo.totalBytes)
                }
            } catch (e: Throwable) {
                throw DownloadError(1006, e)
            }
        }
    }

    /**
     * Stores the finished count under the row's threadId and tag; it does nothing without a store
     * or info.
     */
    fun updateThreadInfo(info: DownloadThreadInfo?) {
        if (null == threadInfoStore || null == info) {
            return
        }
        val threadId = info.threadId
        val tag = info.tag
        val finished = info.finished
        threadInfoStore.dbHolder.update(threadId, tag, finished)
    }

    /**
     * Called by run() and by the parallel transfer, which is why the callbacks below check state
     * first.
     */
    fun onTransferFinished() {
        afterDownload()
        afterDownloadAndCallbackEvent()
    }

    private fun afterDownloadAndCallbackEvent() {
        // A task already reported complete does not report again.
        if (state == 105) {
            CoreLog.i("BaseDownloadTask", "afterDownloadAndCallbackEvent, already callback completed")
            return
        }
        synchronized(listener) {
            CoreLog.i("BaseDownloadTask", "after download, isPartialDownload = $isPartialDownload")
            if (isPartialDownload) {
                CoreLog.i("BaseDownloadTask", "onPartialCompleted :" + (threadInfo?.end ?: -1L))
                // Partial completion is reported once, passing the range end.
                if (state != 105 && state != 109) {
                    state = 109
                    (listener as DownloadTask3).onPartialComplete(threadInfo?.end ?: 0L)
                }
                // A partial range reaching the last byte also finishes the file: total 1000 with
                // end 999 leads to onComplete.
                if (threadInfo != null && threadInfo.end >= downloadInfo.totalBytes - 1) {
                    CoreLog.i("BaseDownloadTask", "is partial download, but task is finish")
                    if (state != 105) {
                        state = 105
                        (listener as DownloadTask3).onComplete()
                    }
                }
            } else {
                if (state != 105) {
                    state = 105
                    (listener as DownloadTask3).onComplete()
                }
            }

            //如果其他线程已经完毕，当前线程也完毕，向外通知
            if (downloadStarted.get()
                && (state == 105 ||
                        state == 109)) {
                finishedWaiters++
            }
        }
    }
}
