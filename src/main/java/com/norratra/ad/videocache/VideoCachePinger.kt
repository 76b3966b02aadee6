package com.norratra.ad.videocache

import android.content.Context
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.download.DownloadThreadInfoDao
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.storage2.NetworkUtils
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.Callable

/**
 * 播放器缓存 Ping
 */
internal class VideoCachePinger(private val context: Context, private val url: String, private val port: Int) {
    private val pingUrl: String
    private val host = "127.0.0.1"

    companion object {
        @JvmStatic
        fun writePingResponse(socket: Socket) {
            val out: OutputStream = socket.getOutputStream()
            // The blank line ends the header block, so everything after it is the body that ping
            // compares.
            out.write("HTTP/1.1 200 OK\n\n".toByteArray(Charsets.UTF_8))
            out.write("ping ok".toByteArray(Charsets.UTF_8))
        }
    }

    init {
        pingUrl = String.format(
                "http://%s:%d/%s",
                host, port, "ping"
        )
    }

    internal inner class PingTask : Callable<Boolean> {
        override fun call(): Boolean {
            return ping()
        }
    }

    fun ping(): Boolean {
        DownloadThreadInfoDao.getInstance(context)
        val client = HttpSocketClient(pingUrl, false)

        return try {
            val expectedResponse = "ping ok".toByteArray()

            client.connect()
            // The buffer has exactly the expected length. A shorter reply leaves zero bytes at the
            // end, and a different reply mismatches, so either case gives false.
            val pingResponse = ByteArray(expectedResponse.size)
            client.read(pingResponse)
            val pingAvailable = expectedResponse.contentEquals(pingResponse)
            CoreLog.logInfo("Pinger", "Ping response = $pingAvailable")
            pingAvailable
        } catch (e: Throwable) {
            e.printStackTrace()
            CoreLog.logError("Pinger", "Ping error, e = $e")

            ErrorReporter.reportWithSampling {
                PerformanceInfo("exception").setSubAction("video_cache_pinger").setResLink(url)
                    .setErrorMsg(e.message)
            }
            false
        } finally {
            // The socket is closed whatever the outcome. An error while closing is only printed
            // and never changes the returned value.
            try {
                NetworkUtils.closeSocket(client.socket)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
