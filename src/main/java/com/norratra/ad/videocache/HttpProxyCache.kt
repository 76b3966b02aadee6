/*
 * Serves one cached video URL to a local player socket: processRequest writes an HTTP response
 * header, then streams bytes from the cache file while a background download fills it. Each read
 * goes through readToStream, which records the reached offset in lastOffset. getReadableLength
 * decides how much of a partly downloaded file may be read, and waitForProgress sleeps when
 * nothing is readable, giving up once the offset stalls for waitTimeoutSeconds. startDownload and
 * doDownload allow at most one ImageLoader download per instance. The stopped flag, written under
 * stateLock, ends streaming; it is set by shutdown, by the stall timeout and after three read
 * failures.
 */
package com.norratra.ad.videocache

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.webkit.ValueCallback
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.cachestate.CacheRegistry
import com.norratra.ad.cachestate.CacheStatusLog
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.download.DownloadThreadInfo
import com.norratra.ad.download3.PartialDownloadTask
import com.norratra.ad.download4.DownloadRequest
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.filecache.FileCache
import com.norratra.ad.load.EventLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.nativeload.LogMessageBuilder
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.Socket
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * A waitTimeoutSeconds of zero or less turns off the stall timeout in waitForProgress.
 */
public class HttpProxyCache(
    @JvmField public val url: String,
    @JvmField public val httpSource: HttpSocketClient,
    fileCache: FileCache,
    @JvmField public val supportPartialDownload: Boolean,
    @JvmField public val progressListener: CacheEventListener,
    @JvmField public val adInfo: AdInfo?,
    @JvmField public val waitTimeoutSeconds: Int
) {
    /**
     * The constructor's FileCache is kept here as a CacheFileStream, so the members below can call
     * readAt, isCompleted, available and changeDataSource on it.
     */
    @JvmField
    public val fileCache: CacheFileStream = fileCache

    /**
     * Counts readAt failures in readToStream; checkFailCount stops the cache at three and resets
     * it to zero.
     */
    @JvmField
    public val failCount: AtomicInteger = AtomicInteger(0)

    /**
     * Counts downloads started by doDownload; any call after the first is reported and rejected.
     */
    @Volatile
    @JvmField
    public var downloadCount: Int = 0

    /**
     * Set by processRequest before it calls startDownload, so a request triggers that download at
     * most once per instance.
     */
    @Volatile
    @JvmField
    public var downloadSourceCalled: Boolean = false

    /**
     * Guards every write of stopped and the changeDataSource calls, so a shutdown cannot
     * interleave with switching the data source.
     */
    @JvmField
    public val stateLock: Any = Any()

    /**
     * Filled by doDownload from non-null callbacks and emptied by shutdown.
     */
    @JvmField
    public val callbacks: CopyOnWriteArraySet<ValueCallback<Exception>> = CopyOnWriteArraySet()

    /**
     * Offset reached by the last readToStream call; waitForProgress compares it with the offset it
     * was given to detect a stall.
     */
    @Volatile
    @JvmField
    public var lastOffset: Long = 0

    /**
     * Passed to the downloader in doDownload and built with a reference back to this cache.
     */
    @JvmField
    public val downloadListener: DownloadListener2 = DownloadListener2(this)

    /**
     * Counts consecutive zero-byte reads in the first read loop of processRequest; three in a row
     * end that loop.
     */
    @Volatile
    @JvmField
    public var emptyReadCount: Long = 0

    /**
     * Milliseconds slept in waitForProgress since the offset last moved; readToStream resets it to
     * zero whenever the offset changes.
     */
    @Volatile
    @JvmField
    public var waitedTime: Long = 0

    /**
     * Monitor that waitForProgress waits on, so a notify on it ends a wait early.
     */
    @JvmField
    public val waitLock: Any = Any()

    /**
     * Checked by the streaming loop and by tryComplete; once true, streaming ends and the data
     * source is no longer switched.
     */
    @Volatile
    @JvmField
    public var stopped: Boolean = false

    /**
     * Locks this instance, so concurrent calls cannot both pass the downloadCount check. A
     * non-empty cached file URL means the file already exists, so the method only completes and
     * returns; tryComplete errors are printed, not thrown.
     */
    @Synchronized
    public fun doDownload(startRange: Long, isFull2Cache: Boolean, callback: ValueCallback<Exception>?) {
        CacheStatusLog.logWithTag("HttpProxyCache", "try download: downloadSource 1")
        val it = VideoCacheProxyWrapper.getCacheFileUrl(this.url)
        if (it != null && it.length != 0) {
            CacheStatusLog.log(" download cancel, because file is exit")
            try {
                tryComplete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        if (this.downloadCount >= 1) {
            ErrorReporter.reportWithSampling {
                PerformanceInfo("proxy_cache_repeat_download")
                    .setResLink(url)
                    .setPosId(adInfo?.posId)
                    .setUploadBytes(adInfo?.base?.videoSectionTime?.toLong() ?: 0L)
                    .setDownBytes(adInfo?.base?.videoPreloadTime?.toLong() ?: 0L)
                    .setErrorMsg(httpSource.downloadInfo.name)
            }
            CoreLog.e("HttpProxyCache", "Error, repeat download, downloadCount: " + this.downloadCount)
            return
        }
        // Section download is used only when videoSectionTime is positive and isContract is 0; for
        // example, videoSectionTime 5 with isContract 1 downloads without sections.
        val videoSectionTime = this.adInfo?.base?.videoSectionTime ?: 0
        val useSectionDownload = videoSectionTime > 0 && this.adInfo?.base?.isContract == 0
        CoreLog.w("ReflectProxyLogger", "HttpProxyCache >> try download: downloadSource 2 videoSectionTime = $videoSectionTime")
        val name = this.httpSource.downloadInfo.name
        val dir = this.httpSource.downloadInfo.dir
        val videoPreloadTime = this.adInfo?.base?.videoPreloadTime ?: 0
        val duration = this.adInfo?.ui?.duration ?: 0
        // The ad duration is in seconds and the request takes milliseconds, so 15 becomes 15000.
        val durationMillis = duration * 1000L
        val length = getLength()
        val downloadRequest = DownloadRequest(dir, name, this.url, useSectionDownload, startRange, 102400L, durationMillis, 0L, false, null, 0L, videoSectionTime, videoPreloadTime, isFull2Cache, true, 0, length)
        CacheStatusLog.logWithTag("HttpProxyCache", "try download: downloadSource 3")
        val downloader = ImageLoader.getInstance(requireContext())
        CacheStatusLog.logWithTag("HttpProxyCache", "try download: downloadSource 4")
        // The callback is stored before the download starts, so it is already registered when the
        // listener first reports.
        if (callback != null) {
            this.callbacks.add(callback)
        }
        downloader.download(downloadRequest, this.url, this.downloadListener)
        // Incremented only after the download call returns, so a throwing download leaves the
        // count at zero and allows a retry.
        this.downloadCount++
    }

    /**
     * The lock covers only handing the task to the IO executor; doDownload runs later on an IO
     * thread under its own lock, with isFull2Cache false.
     */
    @Synchronized
    public fun startDownload(startRange: Long, callback: ValueCallback<Exception>?) {
        TaskExecutor.execute(ExecutorType.IO) {
            val msg = "setUpDownload, try download: downloadSource, form: " + 1
            if (SdkEnv.isTestEnv()) {
                AdLogUtil.log("HttpProxyCache >> ", msg, "ReflectProxyLogger")
            }
            doDownload(startRange, false, callback)
        }
    }

    /**
     * Sleeps once on waitLock for sleepTime, or 100 ms when it is null, then adds that time to
     * waitedTime. With waitTimeoutSeconds 10 and the offset unchanged, 100 waits of 100 ms reach
     * 10000 ms, 10000 / 1000 = 10 >= 10, so stopped is set and the exception is thrown. An
     * interrupt also ends the wait with an exception.
     */
    @Throws(ProxyCacheException::class)
    public fun waitForProgress(sleepTime: Long?, lastOffset2: Long) {
        var interrupted = true
        synchronized(this.waitLock) {
            try {
                (this.waitLock as java.lang.Object).wait(sleepTime ?: 100L)
                interrupted = false
            } catch (e: InterruptedException) {
            }
        }
        if (interrupted) {
            throw ProxyCacheException("Waiting read lock is interrupted!")
        }
        this.waitedTime += sleepTime ?: 100L
        if (this.waitTimeoutSeconds > 0 && lastOffset2 == this.lastOffset && this.waitedTime / 1000 >= this.waitTimeoutSeconds) {
            val msg = LogMessageBuilder.appendLong("wait for ", lastOffset2, " over ").append(this.waitTimeoutSeconds).append(" s, exit").toString()
            CoreLog.e("ReflectProxyLogger", "HttpProxyCache >> $msg")
            synchronized(this.stateLock) {
                this.stopped = true
            }
            throw ProxyCacheException("Waiting for same progress overtime")
        }
    }

    /**
     * Writes the response header, then streams in two phases: first, 64 KB reads of whatever is
     * already cached until end of data or three empty reads; then a loop that reads only what
     * getReadableLength allows, waiting and starting a download when nothing is readable, until
     * the cache is complete and fully sent, the length is reached, or stopped is set. The output
     * is flushed only when the method returns normally.
     */
    @Throws(ProxyCacheException::class, IOException::class)
    public fun processRequest(request: HttpRequest, socket: Socket, callback: ValueCallback<Exception>?) {
        CoreLog.d("ReflectProxyLogger", "HttpProxyCache >> processRequest, request = $request")
        val bufferedOutputStream = BufferedOutputStream(socket.getOutputStream(), 65536)
        val source = this.httpSource
        val mime: String?
        if (TextUtils.isEmpty(source.mime)) {
            source.refreshLength()
            mime = source.mime
        } else {
            mime = source.mime
        }
        val mimeEmpty = TextUtils.isEmpty(mime)
        CoreLog.d("ReflectProxyLogger", "HttpProxyCache >> generateResponseHeader, file is Complete = " + this.fileCache.isCompleted())
        val length = getLength()
        val lengthKnown = length >= 0
        // For a range request the body is the rest of the file: length 1000 with rangeStart 200
        // gives Content-Length 800 and Content-Range bytes 200-999/1000.
        val contentLength = if (request.partial) length - request.rangeStart else length
        EventLogger.log("HttpProxyCache >> ", LogMessageBuilder.appendLong("generateResponseHeader, length = ", length, ", partial = ").append(request.partial).toString(), "ReflectProxyLogger")
        val isPartial = lengthKnown && request.partial
        val sb = StringBuilder()
        sb.append(if (request.partial) "HTTP/1.1 206 PARTIAL CONTENT\n" else "HTTP/1.1 200 OK\n")
        sb.append("Accept-Ranges: bytes\n")
        // A negative length means the size is unknown, so Content-Length and Content-Range are
        // left out.
        sb.append(if (lengthKnown) String.format("Content-Length: %d\n", contentLength) else "")
        sb.append(if (isPartial) String.format("Content-Range: bytes %d-%d/%d\n", request.rangeStart, length - 1, length) else "")
        sb.append(if (mimeEmpty) "" else String.format("Content-Type: %s\n", mime))
        sb.append("\n")
        val header = sb.toString()
        bufferedOutputStream.write(header.toByteArray(Charsets.UTF_8))
        val rangeStart = request.rangeStart
        EventLogger.log("HttpProxyCache >> ", "responseWithCache, supportPartialDownload = " + this.supportPartialDownload, "ReflectProxyLogger")
        val buffer = ByteArray(65536)
        // The pair carries the byte count of the last read and the next file offset; it starts at
        // zero bytes and the requested range start.
        var read = Pair<Int, Long>(0, rangeStart)
        while (true) {
            read = readToStream(bufferedOutputStream, read, buffer, 65536L)
            val num = read.first
            if (num != null && num == -1) {
                break
            }
            CoreLog.d("HttpProxyCache", LogMessageBuilder.appendLong("offset=", rangeStart, ", file length = ").append(this.fileCache.available()).toString())
            val component1 = read.first
            // Any non-zero count (here a positive one, since -1 already broke out) resets the
            // empty-read counter.
            if (component1 == null || component1 != 0) {
                this.emptyReadCount = 0
                continue
            }
            this.emptyReadCount++
            if (this.emptyReadCount >= 3) {
                CoreLog.w("HttpProxyCache", "circle read timeout, return")
                break
            }
        }
        // The pair from the first loop carries over, so this loop resumes at the offset already
        // sent.
        while (!this.stopped) {
            val intervalOffset = getReadableLength(this.fileCache, this.url, read.second)
            // When nothing is readable, or the read returned -1, control falls through to the
            // completion and wait checks below.
            if (intervalOffset > 0) {
                read = readToStream(bufferedOutputStream, read, buffer, intervalOffset)
                val component12 = read.first
                if (component12 == null || component12 != -1) {
                    continue
                }
            }
            val file = this.fileCache.getFile()
            // A completed cache whose file is longer than the sent offset still has data to send,
            // so the data source is switched under stateLock and the loop retries.
            if (this.fileCache.isCompleted()) {
                CacheStatusLog.log(" cache.isCompleted() offset is :" + read.second + " file length :" + file?.length() + " file :" + file?.absolutePath)
                if (read.second >= (file?.length() ?: 0L)) {
                    CacheStatusLog.log("read finish .")
                    break
                }
                CacheStatusLog.log("cache.isCompleted() but read not complete.")
                synchronized(this.stateLock) {
                    if (!Thread.currentThread().isInterrupted && !this.stopped) {
                        CoreLog.d("ReflectProxyLogger", "HttpProxyCache >> tryChangeDataSource")
                        this.fileCache.changeDataSource()
                    }
                }
                CacheStatusLog.log(" after changeDateSource file is :" + file?.absolutePath)
            }
            val length2 = getLength() - 1
            // Waiting happens only while both the current offset and the original range start lie
            // before the last byte; otherwise the request is treated as fully served.
            if (read.second < length2 && rangeStart < length2) {
                EventLogger.log("HttpProxyCache >> ", " begin wait ." + read.second, "ReflectProxyLogger")
                val longValue2 = read.second
                if (!this.stopped && !this.downloadSourceCalled) {
                    CoreLog.d("ReflectProxyLogger", "HttpProxyCache >> canRequest")
                    val task = ImageLoader.getInstance(requireContext()).getTask(this.url)
                    var canRequest = true
                    // A download may start when the downloader has no task for the URL, or its
                    // task status is 108 or 109; any other status means the existing task is left
                    // to run.
                    if (task == null) {
                        CoreLog.w("ReflectProxyLogger", "HttpProxyCache >> canRequest, downloader is null")
                    } else {
                        val status = task.status
                        if (status != 108 && status != 109) {
                            canRequest = false
                        }
                    }
                    if (canRequest && !this.fileCache.isCompleted()) {
                        val msg = "trySetupDownloadIfNecessary, stopped = " + this.stopped + ", downloadSourceCalled = " + this.downloadSourceCalled + ", from: 1"
                        if (SdkEnv.isTestEnv()) {
                            AdLogUtil.log("HttpProxyCache >> ", msg, "ReflectProxyLogger")
                        }
                        // Set before startDownload so later passes through this loop do not submit
                        // another download.
                        this.downloadSourceCalled = true
                        startDownload(longValue2, callback)
                    }
                }
                // May throw once the offset has stalled past the timeout, which ends
                // processRequest without the final flush.
                waitForProgress(null, read.second)
                val available = this.fileCache.available()
                val totalLength: Long
                if (!this.httpSource.forceFetch) {
                    val info = this.httpSource.downloadInfo
                    // When timestamp equals Long.MIN_VALUE, the stored info length is not used and
                    // refreshLength is called instead.
                    totalLength = if (info.timestamp == Long.MIN_VALUE) this.httpSource.refreshLength() else info.length
                } else {
                    totalLength = this.httpSource.refreshLength()
                }
                this.progressListener.onProgress(available, totalLength)
                continue
            }
            CoreLog.w("ReflectProxyLogger", "HttpProxyCache >> offset >= content length, try complete")
            tryComplete()
            break
        }
        bufferedOutputStream.flush()
    }

    // Returns how many bytes can be read at the offset: a full block once cached, else the
    // downloaded range of the matching download part, or -1 to wait for more data.
    private fun getReadableLength(fileCache: CacheFileStream, url: String, offset: Long): Long {
        // A completed cache can serve a full 64 KB block at any offset.
        if (fileCache.isCompleted()) {
            return 65536
        }
        val task = ImageLoader.getInstance(requireContext()).getTask(url) ?: return -1L
        val threadInfos: List<DownloadThreadInfo> = task.getDownloadThreadInfos()
        if (threadInfos.isEmpty()) {
            return -1L
        }
        var hasActivePart = false
        // Looks for any part in a chain of PartialDownloadTask links that is not stopped; the
        // labeled break leaves both loops at the first one.
        threads@ for (thread in task.threads) {
            if (thread is PartialDownloadTask) {
                var part: PartialDownloadTask? = thread
                while (part != null) {
                    if (!part.stopped) {
                        hasActivePart = true
                        break@threads
                    }
                    part = part.next
                }
            }
        }
        // With no running part, and a status that is neither 109 nor 105 and not downloading, no
        // more data will arrive, so -1 makes the caller wait or finish.
        if (!hasActivePart && task.status != 109 && !task.isDownloading() && task.status != 105) {
            return -1L
        }
        var index = 0
        var readLength = -1L
        while (true) {
            val info = threadInfos[index]
            // Only the part whose start..end range holds the offset sets readLength; parts that do
            // not hold it leave the value unchanged.
            if (offset >= info.start && offset <= info.end) {
                val previous = readLength
                readLength = 65536
                val readEnd = offset + readLength
                // Near a part's end the read is cut at that end: with end 999999 and offset
                // 990000, 990000 + 65536 passes the end, so the length becomes 9999.
                if (readEnd > info.end) {
                    val msg = " start = " + info.start + " , finished = " + info.finished + " file read offset " + offset + " > getEnd :  " + info.end
                    CoreLog.e("ReflectProxyLogger", "HttpProxyCache >> $msg")
                    var partLength = previous
                    if (info.complete || info.end > offset) {
                        partLength = info.end - offset
                    }
                    // A complete part with no bytes left past the offset returns a full 64 KB
                    // block rather than zero.
                    if (partLength <= 0 && info.complete) {
                        CoreLog.w("ReflectProxyLogger", "HttpProxyCache >> read $index part finished, will try read next part")
                        return readLength
                    }
                    readLength = partLength
                    break
                }
                // A block that runs past the downloaded bytes is not read: with start 0, finished
                // 100000 and offset 50000, 115536 > 100000, so the earlier value, usually -1, is
                // returned.
                if (readEnd > info.start + info.finished) {
                    readLength = previous
                    break
                }
            }
            index++
            if (index >= threadInfos.size) {
                break
            }
        }
        EventLogger.log("HttpProxyCache >> ", " read " + index + " part , offset :" + offset + " length :" + readLength + ", size = " + threadInfos.size, "ReflectProxyLogger")
        return readLength
    }

    /**
     * Tries AdSdkCore.context, then SdkEnv.application, then ActivityThread.currentApplication
     * through reflection, storing the last result in SdkEnv.application for later calls. Any
     * failure, including a null result from the reflective call, becomes IllegalStateException.
     */
    private fun requireContext(): Context {
        val context = AdSdkCore.context
        if (context != null) {
            return context
        }
        try {
            val application = SdkEnv.application
            if (application != null) {
                return application
            }
            val declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
            declaredMethod.isAccessible = true
            val app = declaredMethod.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $app")
            SdkEnv.application = app as Application
            return app
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    /**
     * Reads at most length bytes at the offset held in readStatus, writes them to the stream and
     * returns the count with the advanced offset. When length differs from the shared buffer's
     * size, a new array of that size is used.
     */
    @Throws(IOException::class)
    public fun readToStream(outputStream: BufferedOutputStream, readStatus: Pair<Int, Long>, buffer: ByteArray, length: Long): Pair<Int, Long> {
        var offset = readStatus.second
        var bytes = buffer
        if (bytes.size.toLong() != length) {
            bytes = ByteArray(length.toInt())
        }
        val offset2 = offset
        val length2 = bytes.size
        // Rejects a negative offset before any read.
        if (offset2 < 0 || length2 < 0 || length2 > bytes.size) {
            throw IllegalArgumentException("argument is error, offset is " + offset2 + ",length is " + length2 + ", buffer length is " + bytes.size)
        }
        val readBytes: Int = try {
            this.fileCache.readAt(bytes, offset2, length2)
        } catch (proxyCacheException: ProxyCacheException) {
            this.failCount.incrementAndGet()
            checkFailCount(this)
            -1
        }
        if (readBytes != -1) {
            outputStream.write(bytes, 0, readBytes)
            offset += readBytes
        }
        // Any movement of the offset restarts the stall timer in waitForProgress.
        if (offset != this.lastOffset) {
            this.lastOffset = offset
            this.waitedTime = 0
        }
        return Pair(readBytes, offset)
    }

    /**
     * Closes the cache file first, then sets stopped and drops the callbacks under stateLock; a
     * running processRequest ends at its next stopped check.
     */
    public fun shutdown() {
        CoreLog.w("ReflectProxyLogger", "HttpProxyCache >> shutdown")
        this.fileCache.close(false)
        synchronized(this.stateLock) {
            try {
                CoreLog.w("ReflectProxyLogger", "HttpProxyCache >> shutdown finish")
                this.stopped = true
                this.callbacks.clear()
            } catch (e: Exception) {
                CoreLog.error("HttpProxyCache", "HttpProxyCache >> shutdown error", e)
            }
        }
    }

    /**
     * Does nothing on an interrupted thread or after stop; otherwise it switches the data source
     * and then reports completion, both under stateLock so shutdown cannot run between them.
     */
    @Throws(IOException::class)
    public fun tryComplete() {
        synchronized(this.stateLock) {
            if (SdkEnv.isTestEnv()) {
                CoreLog.i("ReflectProxyLogger", "HttpProxyCache >> tryComplete")
            }
            if (!Thread.currentThread().isInterrupted && !this.stopped) {
                this.fileCache.changeDataSource()
                this.progressListener.onComplete()
            }
        }
    }

    /**
     * For a completed cache, returns the cached byte count and falls back to the source length
     * only when that count is zero or less. Otherwise it returns the cachedLength from
     * CacheRegistry for this URL, or the source length when no entry exists. The source length
     * comes from refreshLength when forceFetch is set or the info timestamp is Long.MIN_VALUE, and
     * from the stored info length otherwise.
     */
    public fun getLength(): Long {
        var available: Long
        if (this.fileCache.isCompleted()) {
            available = this.fileCache.available()
            if (available <= 0) {
                if (!this.httpSource.forceFetch) {
                    val info = this.httpSource.downloadInfo
                    available = if (info.timestamp == Long.MIN_VALUE) this.httpSource.refreshLength() else info.length
                } else {
                    available = this.httpSource.refreshLength()
                }
            }
        } else {
            val cacheEntry = CacheRegistry.entries[this.url]
            if (cacheEntry != null) {
                available = cacheEntry.cachedLength
            } else if (!this.httpSource.forceFetch) {
                val info = this.httpSource.downloadInfo
                available = if (info.timestamp == Long.MIN_VALUE) this.httpSource.refreshLength() else info.length
            } else {
                available = this.httpSource.refreshLength()
            }
        }
        return available
    }

    public companion object {
        /**
         * Stops the cache once three or more read failures have accumulated and resets the count,
         * so after a restart three new failures are needed.
         */
        @JvmStatic
        public fun checkFailCount(proxyCache: HttpProxyCache) {
            if (proxyCache.failCount.get() >= 3) {
                proxyCache.failCount.set(0)
                synchronized(proxyCache.stateLock) {
                    proxyCache.stopped = true
                }
            }
        }
    }
}
