package com.lordaren.tuned.download

import com.zaltatro.common.constant.GlobalEnv
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One download of CylevelDownloadManager: fetches url into the cylevel download directory under
 * fileName (written to "fileName.tmp" first and renamed when complete, so a half-written file is
 * never taken for a finished one), reporting start and completion for mixId/pageSn.
 * start() runs on the calling thread; exactly one of the success, error or cancel callbacks ends it.
 */
internal class DownloaderTask(
    private val url: String,
    private val fileName: String,
    private val client: OkHttpClient,
    private val mixId: Long,
    private val pageSn: String
) {
    private var onSuccess: ((String) -> Unit)? = null
    private var onError: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onProgress: ((Int) -> Unit)? = null

    @Volatile
    private var call: Call? = null

    @Volatile
    private var cancelled = false

    fun setCallbacks(
        onSuccess: (String) -> Unit,
        onError: () -> Unit,
        onCancel: () -> Unit,
        onProgress: (Int) -> Unit
    ) {
        this.onSuccess = onSuccess
        this.onError = onError
        this.onCancel = onCancel
        this.onProgress = onProgress
    }

    fun start() {
        if (cancelled) {
            onCancel?.invoke()
            return
        }
        val dir = File(GlobalEnv.getValidPath(GlobalEnv.CYLEVEL_DOWNLOAD_DIR))
        dir.mkdirs()
        val target = File(dir, fileName)
        val tmp = File(dir, "$fileName.tmp")
        DownloadEventReporter.reportDownloadStart(mixId, pageSn, fileName)
        val newCall = client.newCall(Request.Builder().url(url).build())
        call = newCall
        try {
            newCall.execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onError?.invoke()
                    return
                }
                val total = body.contentLength()
                var read = 0L
                var lastProgress = -1
                body.byteStream().use { input ->
                    FileOutputStream(tmp).use { output ->
                        val buffer = ByteArray(8192)
                        while (!cancelled) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            if (total > 0) {
                                // 100 is left to the success callback's caller.
                                val progress = (read * 100 / total).toInt()
                                if (progress != lastProgress && progress < 100) {
                                    lastProgress = progress
                                    onProgress?.invoke(progress)
                                }
                            }
                        }
                    }
                }
            }
            if (cancelled) {
                tmp.delete()
                onCancel?.invoke()
                return
            }
            if (target.exists()) {
                target.delete()
            }
            if (!tmp.renameTo(target)) {
                tmp.delete()
                onError?.invoke()
                return
            }
            DownloadEventReporter.reportDownloadComplete(mixId, pageSn, fileName)
            onSuccess?.invoke(target.absolutePath)
        } catch (e: IOException) {
            tmp.delete()
            if (cancelled) onCancel?.invoke() else onError?.invoke()
        }
    }

    /** Stops the download; a running start() ends with the cancel callback. */
    fun cancel() {
        cancelled = true
        call?.cancel()
    }
}
