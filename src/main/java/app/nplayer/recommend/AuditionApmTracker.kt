/*
 * Times one audition (trial listening) session and reports it as an APM event. startSession stores
 * the session id and start time and records the song link, name and ugc id. The first later call
 * to endSuccess or endFail then adds the elapsed milliseconds and a state flag and fires the
 * event. The finished flag lets each session report at most once, and end calls are ignored until
 * the next startSession.
 */
package app.nplayer.recommend

import android.os.SystemClock
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 试听 APM 计时器
 *
 * 每次试听触发时启动计时，试听成功或失败时上报 APM。
 */
class AuditionApmTracker {
    private companion object

    /**
     * Starts true, so end calls made before any startSession are dropped; getAndSet in both end
     * methods lets only the first end call of a session through, even across threads.
     */
    private val finished = AtomicBoolean(true)
    /**
     * Taken from elapsedRealtime, a monotonic clock, so wall-clock changes during a session don't
     * distort the duration.
     */
    private var startTime = 0L

    private fun elapsedMs(): Long {
        if (SwordSwitches.switches1 != null) { val p = SwordProxy.proxy0Arg(this, 11008001343498L); if (p.isSupported) return p.result as Long }
        // Never negative; e.g. a start of 1000 and a current reading of 1450 give 450.
        return (SystemClock.elapsedRealtime() - startTime).coerceAtLeast(0L)
    }

    fun endFail(what: Int, extra: Int? = null) {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy2Arg(what, extra, this, 11003706376201L).isSupported) return
        if (finished.getAndSet(true)) return
        val durationMs = elapsedMs()
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "realtime4", durationMs.toString())
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "fs", what.toString())
        // para1 is written only when an extra code is given; fs carries the what code, and state 0
        // marks failure against 1 in endSuccess.
        if (extra != null) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "para1", extra.toString())
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "state", "0")
        AutoApmStatsPrimary.getInstance().recordEvent("114134")
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_audition_apm", "end fail sessionId=" + sessionId + ", durationMs=" + durationMs + ", what=" + what + ", extra=" + extra)
    }

    fun endSuccess() {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy0Arg(this, 10999411408904L).isSupported) return
        if (finished.getAndSet(true)) return
        val durationMs = elapsedMs()
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "realtime4", durationMs.toString())
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "state", "1")
        AutoApmStatsPrimary.getInstance().recordEvent("114134")
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_audition_apm", "end success sessionId=" + sessionId + ", durationMs=" + durationMs)
    }

    private var sessionId = 0L

    fun startSession(
        sessionId: Long,
        reason: String,
        songLink: String?,
        songName: String?,
        ugcId: String?,
    ) {
        if (SwordSwitches.switches1 != null) { val p = SwordProxy.proxy5Arg(sessionId, reason, songLink, songName, ugcId, this, 10995116441103L); if (p.isSupported) return }
        this.sessionId = sessionId
        startTime = SystemClock.elapsedRealtime()
        // finished is cleared only after sessionId and startTime are set, so an end call that
        // passes getAndSet sees this session's values.
        finished.set(false)
        AutoApmStatsPrimary.getInstance().getStringValue("114134")
        // Null song fields are written as empty strings, so every start sets all three realtime
        // fields.
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "realtime1", songLink ?: "")
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "realtime2", songName ?: "")
        AutoApmStatsPrimary.getInstance().recordWithDetail("114134", "realtime3", ugcId ?: "")
        // The log shows only whether a song link exists, not the link itself.
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_audition_apm", "start sessionId=" + sessionId + ", reason=" + reason + ", hasSongLink=" + (songLink.isNullOrEmpty().not()) + ", songName=" + songName + ", ugcId=" + ugcId)
    }
}
