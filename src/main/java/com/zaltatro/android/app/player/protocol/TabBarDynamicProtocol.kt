/*
 * Fetches per-tab dynamic display data for the bottom tab bar and parses it into
 * VmGetTabBarDynamicData. fetchTabBarDynamic sends one POST for a user id and scene and hands the
 * body text to parseResponse. parseResponse checks the status, walks the tabs object and calls
 * parseTab for each entry. parseTab splits a tab into content, badge and song-progress parts, each
 * built by its own helper that returns null when its sub-object is missing. Every method lets
 * SwordProxy answer first, and any exception during the fetch ends in null.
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
import math.MathUtils2
import org.json.JSONObject

object TabBarDynamicProtocol {
    @JvmStatic
    fun fetchTabBarDynamic(kugouId: Long, scene: String): VmGetTabBarDynamicData? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult2 =
                SwordProxy.proxy2Arg(kugouId, scene, null, 146033183671312L)
            if (swordProxyResult2.isSupported) {
                return swordProxyResult2.result as VmGetTabBarDynamicData?
            }
        }
        return try {
            val requestUrl = Utils.getUrlsOrDefault(
                ConfigKey("listen.url.cylevel.get_tab_bar_dynamic"),
                "https://api.backend.example/v1/qmx_homepage/get_tab_bar_dynamic"
            )
            val body = LinkedHashMap<String, Any?>()
            // kugouId goes through MathUtils2.atLeast with 0 before it is sent.
            body["kugou_id"] = MathUtils2.atLeast(kugouId, 0L)
            body["venus_id"] = CommonEnvManager.getCachedVipTime()
            body["scene"] = scene
            val postParams = LinkedHashMap<String, Any?>()
            // The params come from the unescaped JSON of the same ordered body that is also passed
            // to the request.
            ParamGenerator.generate(postParams, GsonBuilder().disableHtmlEscaping().create().toJson(body))
            val call = RetrofitHttpRequest.postSyncWithHeaders(
                requestUrl,
                RequestSigner.getCommonHeaders(),
                postParams,
                body,
                "GetTabBarDynamic",
                false
            )
            parseResponse(call.execute()?.body()?.string())
        } catch (e: Throwable) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair("lsl_bottom_tab", "get bottom tab dynamic error: ${e.message}")
            }
            null
        }
    }

    fun parseResponse(response: String?): VmGetTabBarDynamicData? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                response,
                this@TabBarDynamicProtocol,
                146037478638609L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as VmGetTabBarDynamicData?
            }
        }
        if (response.isNullOrBlank()) {
            return null
        }
        val json = JSONObject(response)
        val status = json.optInt("status", -1)
        // Only status is checked here; errcode is not read, a missing status defaults to -1 and
        // fails, and errmsg is used only in the log.
        if (status != 1) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_bottom_tab",
                    "get bottom tab dynamic failed, status=$status, errmsg=${json.optString("errmsg")}"
                )
            }
            return null
        }
        // Missing data yields null, but a missing or non-object tabs field still yields a result
        // with an empty tab map.
        val dataJson = json.optJSONObject("data") ?: return null
        val tabsJson = dataJson.optJSONObject("tabs")
        // LinkedHashMap keeps the tabs in the order keys() yields them.
        val tabs = LinkedHashMap<String, VmTabBarDynamicDisplay>()
        val tabKeys = tabsJson?.keys()
        if (tabsJson != null && tabKeys != null) {
            while (tabKeys.hasNext()) {
                val tabKey = tabKeys.next().toString()
                // continue skips any key whose value isn't a JSON object, so that tab is absent
                // from the map rather than present with empty parts.
                tabs[tabKey] = parseTab(tabsJson.optJSONObject(tabKey) ?: continue)
            }
        }
        // server_time defaults to 0 when absent and goes through MathUtils2.atLeast with 0.
        return VmGetTabBarDynamicData(
            tabs = tabs,
            serverTime = MathUtils2.atLeast(dataJson.optLong("server_time", 0L), 0L)
        )
    }

    private fun parseTab(json: JSONObject): VmTabBarDynamicDisplay {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                json,
                this@TabBarDynamicProtocol,
                146041773605906L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as VmTabBarDynamicDisplay
            }
        }
        // Each part is null when its key is missing or not an object, so a tab can come back with
        // all three parts null.
        return VmTabBarDynamicDisplay(
            content = parseContent(json.optJSONObject("content")),
            badge = parseBadge(json.optJSONObject("badge")),
            songProgress = parseSongProgress(json.optJSONObject("song_progress"))
        )
    }

    private fun parseContent(json: JSONObject?): VmTabBarDynamicContent? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                json,
                this@TabBarDynamicProtocol,
                146046068573203L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as VmTabBarDynamicContent?
            }
        }
        if (json == null) {
            return null
        }
        // text keeps its whitespace while jump_target is trimmed; both become empty strings when
        // absent.
        return VmTabBarDynamicContent(
            text = json.optString("text"),
            jumpTarget = json.optString("jump_target").trim()
        )
    }

    private fun parseBadge(json: JSONObject?): VmTabBarDynamicBadge? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                json,
                this@TabBarDynamicProtocol,
                146050363540500L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as VmTabBarDynamicBadge?
            }
        }
        if (json == null) {
            return null
        }
        // badge_text is the only field left untrimmed, so its spacing reaches the display model as
        // sent.
        return VmTabBarDynamicBadge(
            campaignId = json.optString("campaign_id").trim(),
            serviceKey = json.optString("service_key").trim(),
            badgeType = json.optString("badge_type").trim(),
            badgeText = json.optString("badge_text"),
            iconUrl = json.optString("icon_url").trim()
        )
    }

    private fun parseSongProgress(json: JSONObject?): VmTabBarSongProgress? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                json,
                this@TabBarDynamicProtocol,
                146054658507797L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as VmTabBarSongProgress?
            }
        }
        if (json == null) {
            return null
        }
        // Absent progress_status and absent times default to 0. Percent defaults to -1 instead, so
        // a missing progress_percent fails the check below.
        val progressInfo = VmTabBarSongProgress(
            campaignId = json.optString("campaign_id").trim(),
            serviceKey = json.optString("service_key").trim(),
            progressStatus = json.optInt("progress_status", 0),
            estimatedCostSec = MathUtils2.atLeast(json.optLong("estimated_cost_sec", 0L), 0L),
            remainingSec = MathUtils2.atLeast(json.optLong("remaining_sec", 0L), 0L),
            progressPercent = json.optInt("progress_percent", -1),
            ugcId = json.optString("ugc_id").trim(),
            toast = json.optString("toast").trim()
        )
        // The progress is dropped unless both ids are non-empty, status is within 0..3 and percent
        // within 0..100. Example: status 2 with percent 101 gives null, while status 0 with
        // percent 0 is kept. Unlike LatestSongProgressProtocol, the percent is required whatever
        // the remaining time.
        return progressInfo.takeIf {
            it.campaignId.isNotEmpty() &&
                it.serviceKey.isNotEmpty() &&
                it.progressStatus in 0..3 &&
                it.progressPercent in 0..100
        }
    }
}
