/*
 * Builds payment-flow trace events under the VIP_PAY code. Every public event method funnels into
 * buildEvent, which fills a WidgetTraceTask and returns it wrapped in an EasyTraceBuilder for the
 * caller to send. showEvent also records the last recognised payment channel in payType and stamps
 * it onto the show event. Because this is a singleton object, that value persists across calls. A
 * start timestamp seeded from VipSettings feeds getDurationSeconds, and the enable flag is
 * computed once on its first query.
 */
package app.playback2

import app.label.FeeUseridMatchUtils
import app.trace2.EasyTraceBuilder
import app.trace2.VipSettings
import kotlin.lazy
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask

object PayBiReporter {
    /** Java callers reach the object as PayBiReporter.instance (same as INSTANCE). */
    @JvmField
    val instance: PayBiReporter = this

    /**
     * Holds the last channel showEvent recognised. It is empty until a known name arrives, and
     * later unknown names leave it unchanged.
     */
    private var payType = ""
    /**
     * Read once when the object initialises. Zero means no start is recorded, which
     * getDurationSeconds reports as a duration of 0.
     */
    private var startTime = VipSettings.getInstance().getNotInstallWxMs()
    private val vipPayConfigKey = ConfigKey("listen.switchparam.vip_pay_bi")
    /**
     * The lazy wrapper caches the first result for the life of the process, so config or log
     * changes made afterwards are not seen.
     */
    private val vipPayEnabled = lazy { isVipPayBiEnabled() }

    fun cancelEvent(svar2: String?, svar3: String?, ivar3: String?, ivar4: String?): EasyTraceBuilder {
        return buildEvent("cancel", svar2, svar3, ivar3, ivar4)
    }

    fun exposureEvent(svar2: String?, svar3: String?, ivar3: String?, ivar4: String?): EasyTraceBuilder {
        return buildEvent("exposure", svar2, svar3, ivar3, ivar4)
    }

    fun failEvent(errorCode: String?, errorMsg: String?, ivar3: String?, ivar4: String?): EasyTraceBuilder {
        return buildEvent("fail", errorCode, errorMsg, ivar3, ivar4)
    }

    fun showEvent(svar2: String?, svar3: String?, ivar3: String?): EasyTraceBuilder {
        // Four different svar2 values map to the one channel "payByWeixin". Any unmatched value
        // keeps the previous payType, or "" if none was ever set.
        when (svar2) {
            "payByAlipayGphone" -> {
                payType = "payByAlipayGphone"
            }
            "payByUPAY" -> {
                payType = "payByUPAY"
            }
            "payByZhimago" -> {
                payType = "payByZhimago"
            }
            "OrderSuccDialog", "Empty_PAYREQJSONSTR", "WXPayEntryActivity", "payByWeixin" -> {
                payType = "payByWeixin"
            }
            "payByAliNewAutoPay" -> {
                payType = "payByAliNewAutoPay"
            }
            "payByAli" -> {
                payType = "payByAli"
            }
        }
        // The show event carries the remembered channel in the ivar4 slot, where the other events
        // take ivar4 from the caller.
        return buildEvent("show", svar2, svar3, ivar3, payType)
    }

    fun successEvent(svar2: String?, svar3: String?, ivar3: String?, ivar4: String?): EasyTraceBuilder {
        return buildEvent("success", svar2, svar3, ivar3, ivar4)
    }

    fun buildEvent(svar1: String?, svar2: String?, svar3: String?, ivar3: String?, ivar4: String?): EasyTraceBuilder {
        val task = WidgetTraceTask(EasyTraceCodes.VIP_PAY)
        task.setSvar1(svar1)
        task.setSvar2(svar2)
        task.setAbsSvar3(svar3)
        task.setIvar3(ivar3)
        task.setIvar4(ivar4)
        return EasyTraceBuilder(task)
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun getPayType(): String {
        return payType
    }

    fun getDurationSeconds(): Long {
        var duration = 0L
        if (startTime != 0L) {
            // The result is whole seconds, truncated by integer division. For example, start
            // 10_000 and now 12_500 give 2.
            duration = (System.currentTimeMillis() - startTime) / 1000
            // Only the persisted value is cleared; the in-memory startTime stays, so later calls
            // keep measuring from the same start.
            VipSettings.getInstance().setNotInstallWxMs(0L)
        }
        return duration
    }

    private fun isVipPayBiEnabled(): Boolean {
        // Logging to file turns the flag on regardless of the user-id match below.
        if (DebugLog.anyLogEnabled && DebugLog.isLog2FileEnabled()) {
            return true
        }
        return FeeUseridMatchUtils.userIdMatchV2(vipPayConfigKey, false)
    }

    fun isVipPayEnabled(): Boolean {
        return vipPayEnabled.value
    }
}
