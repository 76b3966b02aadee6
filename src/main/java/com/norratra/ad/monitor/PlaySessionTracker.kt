package com.norratra.ad.monitor

import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Time marks of ad video play sessions, keyed by the ad's playSeq: when each ViewEvent2 step
 * happened, and the player info set when the data source is set. The asset removes its session
 * from timeMarkers when it is released.
 */
object PlaySessionTracker {
    private const val TAG = "VideoPlayTimeMarker"

    /** playSeq -> (step -> time in ms); a later mark of the same step replaces the earlier one. */
    @JvmField
    val timeMarkers = ConcurrentHashMap<String, ConcurrentHashMap<ViewEvent2, Long>>()

    /** playSeq -> player info of the session. */
    @JvmField
    val playInfos = ConcurrentHashMap<String, PlayInfo>()

    class PlayInfo(val playerType: Int, val playScene: Int, val predownloadSize: Long)

    @JvmStatic
    fun recordEvent(playId: String, event: ViewEvent2, timestamp: Long) {
        timeMarkers.getOrPut(playId) { ConcurrentHashMap() }[event] = timestamp
    }

    @JvmStatic
    fun record(playSeq: String, event: ViewEvent2, timestamp: Long) = recordEvent(playSeq, event, timestamp)

    @JvmStatic
    fun updatePlayInfo(playSeq: String, playerType: Int, playScene: Int, predownloadSize: Long) {
        playInfos[playSeq] = PlayInfo(playerType, playScene, predownloadSize)
    }

    /**
     * Logs, at the first rendered frame, how long ago each marked step of the ad's session was.
     */
    @JvmStatic
    fun logRenderingStart(adInfo: AdInfo, adParams: AdParams?) {
        val playSeq = adInfo.playSeq.toString()
        val now = System.currentTimeMillis()
        val marks = timeMarkers[playSeq]?.entries?.sortedBy { it.value }
            ?.joinToString { "${it.key}=${now - it.value}ms" } ?: ""
        val info = playInfos.remove(playSeq)
        CoreLog.logInfo(
            TAG,
            "renderingStart playSeq = $playSeq, marks: [$marks], playerType = ${info?.playerType}, " +
                "playScene = ${info?.playScene}, predownloadSize = ${info?.predownloadSize}, " +
                "sceneId = ${adParams?.getString("sceneId", "")}"
        )
    }
}
