/*
 * Reports a bottom tab-bar action to the server and returns whether the server accepted it.
 * reportTabBarAction first rejects requests that fail VmReportTabBarActionRequest.isValid. It then
 * puts the fields into an ordered map, derives POST params from that map's Gson JSON, and sends
 * one call. The body text goes to parseReportResult for the verdict. isClickBadge is the action
 * check that isValid relies on. Invalid requests, failed envelopes and any exception all end in
 * false.
 */
package com.zaltatro.android.app.player.protocol

import app.user.CommonEnvManager
import com.google.gson.GsonBuilder
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object ReportTabBarActionProtocol {
    @JvmStatic
    fun reportTabBarAction(request: VmReportTabBarActionRequest): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                request,
                null,
                146561464656403L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as Boolean
            }
        }
        // Invalid requests return false without a network call, so a false result doesn't tell
        // invalid input apart from a server failure.
        if (!request.isValid()) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_bottom_tab",
                    "skip invalid tab action, tab=${request.getTabKey()}, action=${request.getAction()}"
                )
            }
            return false
        }
        return try {
            val requestUrl = Utils.getUrlsOrDefault(
                ConfigKey("listen.url.cylevel.report_tab_bar_action"),
                "https://api.backend.example/v1/qmx_homepage/report_tab_bar_action"
            )
            // LinkedHashMap keeps insertion order, so the JSON handed to ParamGenerator lists the
            // fields in exactly this order.
            val body = LinkedHashMap<String, Any?>()
            body["kugou_id"] = request.getKugouId()
            body["venus_id"] = CommonEnvManager.getCachedVipTime()
            body["campaign_id"] = request.getCampaignId()
            body["service_key"] = request.getServiceKey()
            body["tab_key"] = request.getTabKey()
            body["action"] = request.getAction()
            val postParams = LinkedHashMap<String, Any?>()
            ParamGenerator.generate(postParams, GsonBuilder().disableHtmlEscaping().create().toJson(body))
            // The same body map is passed alongside the params generated from its JSON.
            val call = RetrofitHttpRequest.postSyncWithHeaders(
                requestUrl,
                RequestSigner.getCommonHeaders(),
                postParams,
                body,
                "ReportTabBarAction",
                false
            )
            parseReportResult(call.execute()?.body()?.string())
        } catch (e: Throwable) {
            // Network errors and malformed JSON from parseReportResult both land here and yield
            // false.
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair("lsl_bottom_tab", "report bottom tab action error: ${e.message}")
            }
            false
        }
    }

    fun parseReportResult(response: String?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                response,
                this@ReportTabBarActionProtocol,
                146565759623700L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as Boolean
            }
        }
        // Null or blank text counts as a failed report.
        if (response.isNullOrBlank()) {
            return false
        }
        val json = JSONObject(response)
        val status = json.optInt("status", -1)
        // The -1 defaults make a missing status or errcode a failure.
        val errcode = json.optInt("errcode", -1)
        if (status != 1 || errcode != 0) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_bottom_tab",
                    "report bottom tab action failed, status=$status, errcode=$errcode"
                )
            }
            return false
        }
        // Once the envelope succeeds, missing data or data without ok counts as success. A false
        // result here comes only from ok being false or the string "false", since optBoolean
        // otherwise falls back to true.
        return json.optJSONObject("data")?.optBoolean("ok", true) ?: true
    }

    /**
     * Only the exact, case-sensitive string click_badge passes; isValid uses this as its only
     * action filter.
     */
    fun isClickBadge(action: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                action,
                this@ReportTabBarActionProtocol,
                146570054590997L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as Boolean
            }
        }
        return action == "click_badge"
    }
}
