/*
 * Writes debug lines under the tag log.owner_card_active that record why some owner-card code
 * returned early, built from source, reason and extra text. The three entry points differ in how
 * extra is given: a plain string, a nullable string that suppresses the line when null, or a
 * lambda evaluated only when DebugLog.isAnyLogEnabled is true. Each one first hands its arguments
 * to SwordProxy when SwordSwitches.switches1 is set, and stops there if the proxy reports support.
 */
package app.listenmode

import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object OwnerCardLog {
    fun logReturnReason(source: String, reason: String, extra: String) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy3Arg(
                source,
                reason,
                extra,
                this,
                50117974123532L
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair("log.owner_card_active", "$source return 原因=$reason $extra")
        }
    }

    fun logReturnReasonIfPresent(source: String, reason: String, extra: String?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy3Arg(
                source,
                reason,
                extra,
                this,
                50126564058126L
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // A null extra logs nothing; a non-null extra still goes through the enabled check in
        // logReturnReason.
        if (extra != null) {
            logReturnReason(source, reason, extra)
        }
    }

    fun logReturnReasonLazy(source: String, reason: String, extra: () -> String) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy3Arg(
                source,
                reason,
                extra,
                this,
                50122269090829L
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        if (DebugLog.isAnyLogEnabled) {
            // extra() runs only here, so building the message is skipped when logging is off.
            DebugLog.logDebugPair("log.owner_card_active", "$source return 原因=$reason ${extra()}")
        }
    }
}
