/*
 * Each call starts its own named worker thread, which fetches the url with a shared OkHttp client,
 * streams the body into a sibling ".tmp" file and then renames it onto dir/fileName. Every
 * listener callback runs on that worker thread, and the run ends in onComplete or onError.
 */
package com.zaltatro.jalderel.android.util

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * Downloads one file for the Jalderel pages on a worker thread: url into dir/fileName, reporting
 * progress in percent, then the saved path or an error message.
 */
object DownloadUtil {

    interface DownloadListener {
        fun onError(errorMessage: String)
        fun onComplete(filePath: String)
        fun onProgress(progress: Int)
    }

    /**
     * Built on the first download and reused by every later one.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * Writes to a ".tmp" file first and renames it when complete, so a failed download leaves no
     * partial file under the target name.
     */
    @JvmStatic
    fun download(url: String, dir: String, fileName: String, listener: DownloadListener?) {
        thread(name = "jalderel-download") {
            val target = File(dir, fileName)
            val temp = File(target.path + ".tmp")
            try {
                target.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    // A failed status or missing body ends the run before the temporary file is
                    // opened; leaving the use block closes the response.
                    if (!response.isSuccessful || body == null) {
                        listener?.onError("http ${response.code()}")
                        return@thread
                    }
                    // contentLength is -1 when the length is unknown, and then the total > 0 check
                    // skips progress entirely.
                    val total = body.contentLength()
                    var done = 0L
                    var lastPercent = -1
                    body.byteStream().use { input ->
                        temp.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                if (total > 0) {
                                    val percent = (done * 100 / total).toInt()
                                    // Only changed percents are reported: with total 200000, the
                                    // first 8192-byte chunk gives 819200 / 200000 = 4, and a later
                                    // chunk that still yields 4 reports nothing.
                                    if (percent != lastPercent) {
                                        lastPercent = percent
                                        listener?.onProgress(percent)
                                    }
                                }
                            }
                        }
                    }
                }
                // An existing file is removed first so it cannot block the rename.
                if (target.exists()) target.delete()
                if (!temp.renameTo(target)) {
                    temp.delete()
                    listener?.onError("rename failed: ${target.path}")
                    return@thread
                }
                listener?.onComplete(target.path)
            } catch (e: Exception) {
                // Any thrown failure, including one from a listener callback, drops the partial
                // file and reports the message, or the exception text when it has none.
                temp.delete()
                listener?.onError(e.message ?: e.toString())
            }
        }
    }
}
