/*
 * Sends free-mode intercept traces, gated by canReport2. The gate refuses everything while free
 * mode is disabled, allows everything when the intercept config is empty, and otherwise reads
 * three blocklists from the config JSON: sources, codes and source_code pairs, each a single value
 * or values joined by "#". A match on any list suppresses the trace.
 */
package freemode.bi

import app.stats.EasyTraceReporter

import android.text.TextUtils

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.freemode.RewardAdObleVelUtils

import app.realtime.ConfigManager2

import org.json.JSONObject

object FreeModeInterceptReporter {
    private fun canReport2(source: Int?, code: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(source, code, this, 179327770646032L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val configString = ConfigManager2.getInstance().getConfig(KGConfigKeys.ad_intercept_bi_config);
        // The config is logged before the free-mode check, so it appears even when the method then
        // returns false.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "FreeModeInterceptBiHelper",
                " canReport: configString :" + configString
            )
        }

        if (!RewardAdObleVelUtils.isFreeModeEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(configString)) {
            return true;
        }

        // A malformed config makes the JSONObject constructor throw JSONException, which is caught
        // neither here nor in sendInterceptInfo2; missing keys read as empty strings through
        // optString.
        val jSONObject = JSONObject(configString);
        val correctSource = jSONObject.optString("source");
        if (correctSource.contains("#")) {
            for (s in correctSource.split("#")) {
                // Each segment is parsed with toInt, so a non-numeric segment, such as the empty
                // one after a trailing "#", throws NumberFormatException.
                if (source == s.toInt()) {
                    return false
                }
            }
        } else if (correctSource == source.toString()) {
            return false
        }
        val codeString = jSONObject.optString("code");
        if (codeString.contains("#")) {
            val split = codeString.split("#");
            for (s in split) {
                if (code == s) {
                    return false;
                }
            }
        } else if (codeString == code) {
            return false;
        }
        // Pairs are written as source, underscore, code. Example: source 5, code "timeout" and
        // source_code "5_timeout#9_x" split into two entries; the first matches, so the trace is
        // dropped.
        val sourceCodeString = jSONObject.optString("source_code");
        if (sourceCodeString.contains("#")) {
            for (s in sourceCodeString.split("#")) {
                if ("$source" + "_" + code == s) {
                    return false
                }
            }
            return true
        }
        // Single-value form: allow unless the one entry equals the pair; an empty field never
        // equals it, because the pair always contains "_".
        return !("$source" + "_" + code == sourceCodeString)

    }

    @JvmStatic
    fun sendInterceptInfo2(source: Int, code: String, reason: String, ivar2: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy4Arg(source, code, reason, ivar2, null, 179319180710934L).isSupported) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("FreeModeInterceptBiHelper", "sendInterceptInfo() called with: source = " + source + ", code = " + code + ", reason = " + reason);
        }

        if (!canReport2(source, code)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("FreeModeInterceptBiHelper", "sendInterceptInfo() called with: canReport() return false  source = " + source + ", code = " + code);
            }
            return;
        }

        // ivar1 holds the source, kw the code, and the reason goes in as an empty-key custom
        // value; the trace is sent with reportImmediate.
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_INTERCEPT)
                .setIvar1(source.toString())
                .setIvar2(ivar2)
                .setKw(code)
                .setCustom("", reason);
        EasyTraceReporter.reportImmediate(kgTrace);
    }
}
