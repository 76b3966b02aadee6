package com.lordaren.galnovel.download

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

/**
 * Runs one task's download: opens the connection (with the task's cookie, and its ipAddress in
 * place of the host when one is set), hands a 200 answer to handleResponseStream, and reports the
 * outcome to the task's callbacks. The finish listener hears of every end, success or not.
 */
abstract class DownloadClient<Info : DownloadInfo, Task : DownloadTask<Info>>(
    val task: Task,
    private val finishListener: OnFinishListener
) {
    interface OnFinishListener {
        fun onFinish(task: DownloadTask<*>)
    }

    /**
     * One GET of the task's resource url.
     */
    class SonicDownloadConnection(private val url: String, private val cookie: String?, private val ipAddress: String?) {
        private var connection: HttpURLConnection? = null

        /**
         * Returns the HTTP status, or an ERROR_ code when the connection can't be made.
         */
        fun connect(): Int {
            return try {
                val target = URL(url)
                val conn = if (!ipAddress.isNullOrEmpty()) {
                    (URL(target.protocol, ipAddress, target.port, target.file).openConnection() as HttpURLConnection).apply {
                        setRequestProperty("Host", target.host)
                    }
                } else {
                    target.openConnection() as HttpURLConnection
                }
                connection = conn
                if (!cookie.isNullOrEmpty()) {
                    conn.setRequestProperty("Cookie", cookie)
                }
                conn.connect()
                conn.responseCode
            } catch (e: Throwable) {
                ERROR_CONNECT
            }
        }

        fun getConnectionImpl(): HttpURLConnection? = connection

        /**
         * The body, unzipped when the server sent it gzip; null when it can't be read.
         */
        val responseStream: BufferedInputStream?
            get() = try {
                connection?.let {
                    if ("gzip".equals(it.contentEncoding, ignoreCase = true)) {
                        BufferedInputStream(GZIPInputStream(it.inputStream))
                    } else {
                        BufferedInputStream(it.inputStream)
                    }
                }
            } catch (e: Throwable) {
                null
            }

        fun disconnect() {
            try {
                connection?.disconnect()
            } catch (e: Throwable) {
            }
        }
    }

    val connection = SonicDownloadConnection(task.resourceUrl, task.cookie, task.ipAddress)

    /**
     * Collects the body while handleResponseStream reads it.
     */
    val outputStream = ByteArrayOutputStream()

    /**
     * Reads the answer into the task's info. True only when the body was taken and onSuccess
     * called.
     */
    abstract fun handleResponseStream(connection: SonicDownloadConnection): Boolean

    /**
     * Downloads on the calling thread. Returns true when the task succeeded.
     */
    fun download(): Boolean {
        task.state.set(DownloadTask.STATE_DOWNLOADING)
        task.init()
        task.callStart()
        var ok = false
        try {
            val code = connection.connect()
            if (code == HttpURLConnection.HTTP_OK) {
                ok = handleResponseStream(connection)
                if (!ok) {
                    task.callError(ERROR_READ)
                }
            } else {
                task.callError(code)
            }
        } catch (e: Throwable) {
            task.callError(ERROR_READ)
        } finally {
            connection.disconnect()
            task.state.set(if (ok) DownloadTask.STATE_DOWNLOADED else DownloadTask.STATE_INITIATE)
            finishListener.onFinish(task)
        }
        return ok
    }

    fun onProgress(pro: Int, total: Int) {
        task.callProgress(pro, total)
    }

    fun onSuccess() {
        task.callSuccess()
    }

    companion object {
        const val ERROR_CONNECT = -1
        const val ERROR_READ = -2
    }
}
