/*
 * Times one operation from handleStartApm to handleEndApm and reports its outcome once under
 * apmType, as detail records through AutoApmStatsPrimary, with identifiers taken from the entity.
 * The fields hasSent, startMs and endMs carry state across calls. handleEndApm sets hasSent, after
 * which both handlers do nothing until reset clears all three fields. Every member first consults
 * SwordProxy when SwordSwitches.switches2 is set, and returns early if the proxy reports support,
 * using the proxy's value where a result is needed. Subclasses override reportApm to append their
 * own fields.
 */
package app.torberio.apm

import android.text.TextUtils
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.module.ringtone.torberio.apm.TorbeRioApmEntity
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 视频铃声APM统计帮助类
 */
open class TorbeRioApmHelper @JvmOverloads
constructor(
    private val entity: TorbeRioApmEntity?,
    private val apmType: String
) {
    // Set by handleEndApm before reporting; while true, shouldSkip makes both handlers return, so
    // there is at most one report per cycle until reset.
    private var hasSent: Boolean = false

    // Zero means no start was recorded, in which case handleEndApm leaves endMs untouched.
    private var startMs: Long = 0

    private var endMs: Long = 0

    open val shouldSkip: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 181509614064660L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // Also true for a null entity or an empty apmType, so such helpers never time or
            // report anything.
            return hasSent || entity == null || TextUtils.isEmpty(apmType)
        }

    open val isDurationInvalid: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 181531088901649L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // For example, if no end was stamped, 0 - 0 = 0 and the duration counts as invalid.
            return durationMs <= 0
        }

    open val durationMs: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 181518203999254L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long
                }
            }
            // Example: startMs 1000 and endMs 1350 give 350.
            return endMs - startMs
        }

    fun getApmType(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 181479549293077L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return apmType
    }

    /**
     * 处理开始apm信息
     */
    open fun handleStartApm() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 181526793934352L).isSupported) {
            return
        }
        if (shouldSkip) {
            return
        }
        startMs = System.currentTimeMillis()
        AutoApmStatsPrimary.getInstance().getStringValue(apmType)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug(
                "TorbeRioBaseApmHelper: handleStartApm , isApmSend = " + hasSent +
                        " , apmType = " + apmType + " , startMs = " + startMs +
                        " , endMs = " + endMs
            )
        }
    }

    /**
     * 处理完成apm信息
     */
    open fun handleEndApm(fs: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fs, this, 181535383868946L).isSupported) {
            return
        }
        if (shouldSkip) {
            return
        }
        // Smart-casts entity for the property reads below; shouldSkip already returns on null
        // unless the proxy supplied its value instead.
        requireNotNull(entity) {
            return
        }
        // Marked before the duration check, so a success with an invalid duration is dropped and
        // not retried until reset.
        hasSent = true
        // Without a recorded start, endMs stays as it was, 0 after construction or reset, so the
        // duration is 0.
        if (startMs > 0) {
            endMs = System.currentTimeMillis()
        }
        // An fs of zero or less counts as success, so fs 0 is a success and fs 3 is a failure.
        val isSuccess = fs <= 0
        val dataTimeMs = durationMs
        // Successes with no positive duration are only logged, while failures are reported even
        // with a duration of 0.
        if (isSuccess && isDurationInvalid) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug(
                    "TorbeRioBaseApmHelper: handleEndApm return , isApmSend = " + hasSent +
                            " , apmType = " + apmType + " , dataTimeMs = " + dataTimeMs + " , startMs = " + startMs +
                            " , endMs = " + endMs + " , uniqueId = " + entity.uniqueId + " , videoSource = " + entity.videoSource
                )
            }
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug(
                "TorbeRioBaseApmHelper : handleEndApm , isApmSend = " +
                        hasSent + " , apmType = " + apmType + " , isSuccess = " +
                        isSuccess + " , dataTimeMs = " + dataTimeMs +
                        " , uniqueId = " + entity.uniqueId + " , videoSource = " + entity.videoSource
            )
        }
        // Detail fields are written first, then recordEvent is called for the same apmType.
        reportApm(fs, dataTimeMs)
        AutoApmStatsPrimary.getInstance().recordEvent(apmType)
    }

    open fun reportApm(fs: Int, dataTimeMs: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fs, dataTimeMs, this, 181522498966551L).isSupported) {
            return
        }
        // With a null entity nothing is recorded.
        if (entity == null) {
            return
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            apmType,
            "datetime",
            dataTimeMs.toString()
        )
        // Mirrors the success rule in handleEndApm: "1" for fs <= 0, otherwise "0".
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            apmType,
            "state",
            if (fs <= 0) "1" else "0"
        )
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "te", "E1")
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "fs", fs.toString())
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            apmType,
            "tab",
            entity.videoSource.toString()
        )
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            apmType,
            "state_1",
            entity.uniqueId
        )
        // Reports "1" for a local file and "2" otherwise.
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            apmType,
            "para",
            if (!entity.isLocalFile) "2" else "1"
        )
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            apmType,
            "offline1",
            entity.songMixId.toString()
        )
    }

    // Clears the sent flag and both timestamps so the helper can time and report another cycle.
    open fun reset() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 181513909031957L).isSupported) {
            return
        }
        hasSent = false
        endMs = 0
        startMs = 0
    }
}
