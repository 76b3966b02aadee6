/*
 * Turns key/value pairs into JSON strings and passes funnel error reports on to a FunnelTrace.
 * sendError is a shorthand for sendErrorWithDescr with no extra description. sendErrorWithDescr
 * drops the report when the trace is null or has no error entity, logs its arguments when report
 * logging is on, and then hands everything to trace.sendErrorWithDesc. Each method first offers
 * the call to SwordProxy when SwordSwitches.switches2 is non-null, and returns early if the proxy
 * takes it.
 */
package app.trace2

import android.text.TextUtils
import kotlin.Pair
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject
import statistics2.FunnelTrace

object FunnelErrorHelper2 {
    private val TAG = "FunnelErrorHelper"

    /**
     * Pairs with an empty key are skipped, and a repeated key keeps the last value because
     * JSONObject.put replaces it; for example ("a","1"), ("","x"), ("a","2") gives {"a":"2"}.
     */
    fun toJson(vararg keyValuePairs: Pair<String, String>): String {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(keyValuePairs, this, 171107203118614L)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return JSONObject().apply {
            // If put throws, the remaining pairs are skipped, but the pairs already added are
            // still serialized and returned.
            try {
                keyValuePairs.forEach {
                    val key = it.component1()
                    val value = it.component2()
                    if (!TextUtils.isEmpty(key)) {
                        put(key, value)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.toString()
    }

    fun sendError(trace: FunnelTrace?, errorCode: ControlEventType?, errorMsg: String?) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy3Arg(trace, errorCode, errorMsg, this, 171098613184020L)
            if (proxy.isSupported) {
                return
            }
        }
        // A null appendDescr means the report carries only the code and message.
        sendErrorWithDescr(trace, errorCode, errorMsg, null)
    }

    fun sendErrorWithDescr(
        trace: FunnelTrace?,
        errorCode: ControlEventType?,
        errorMsg: String?,
        appendDescr: String?
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy4Arg(trace, errorCode, errorMsg, appendDescr, this, 171102908151317L)
            if (proxy.isSupported) {
                return
            }
        }
        if (null == trace) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                TAG,
                "sendError:trace:+"
                        + trace + " , errorCode:" + errorCode + ", errorMsg:"
                        + errorMsg + ", appendDescr:" + appendDescr
            )
        }

        // A trace without an error entity ends the call here, so nothing is sent even though the
        // log line above may already have been written.
        val errorEntity = trace.errorEntity ?: return
        trace.sendErrorWithDesc(
            errorEntity,
            errorCode, errorMsg, appendDescr
        )
    }

}
