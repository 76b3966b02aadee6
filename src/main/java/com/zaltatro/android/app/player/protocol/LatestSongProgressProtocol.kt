/*
 * Fetches the user's latest song progress with one request and turns the JSON reply into a
 * LatestSongProgressInfo, or null when anything fails. fetchLatestSongProgress builds the body and
 * executes the call on the calling thread. It hands the raw body text to parseResponse, which
 * checks the status envelope and then the data fields. Both methods first let SwordProxy supply
 * the result, and any exception during the fetch ends in null.
 */
package com.zaltatro.android.app.player.protocol

import app.user.CommonEnvManager
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic
import math.MathUtils2
import net.rentarex.HttpRequestHelper
import org.json.JSONObject

object LatestSongProgressProtocol {
    @JvmStatic
    fun fetchLatestSongProgress(): LatestSongProgressInfo? {
        // When the switch holder is set and the proxy reports the call as supported, the proxy's
        // result is returned and the request below is skipped.
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(null, 146058953475094L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as LatestSongProgressInfo?
            }
        }
        return try {
            val requestUrl = Utils.getUrlsOrDefault(
                ConfigKey("listen.url.cylevel.get_latest_song_progress"),
                "https://api.backend.example/v1/qmx_user_song/get_latest_song_progress"
            )
            val body = LinkedHashMap<String, Any?>()
            body["user_id"] = CommonEnvManager.getCachedVipTime()
            val call = HttpRequestHelper.fetchCallWithSsa(
                requestUrl,
                null,
                body,
                "GetLatestSongProgress",
                RequestSigner.getCommonHeaders(),
                false
            )
            // A null response or a null body reaches parseResponse as null, which yields null.
            parseResponse(call.execute()?.body()?.string())
        } catch (e: Throwable) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair("lsl_song_generate", "get latest song progress error: ${e.message}")
            }
            null
        }
    }

    fun parseResponse(response: String?): LatestSongProgressInfo? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult1 = SwordProxy.proxy1Arg(
                response,
                this@LatestSongProgressProtocol,
                146063248442391L
            )
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as LatestSongProgressInfo?
            }
        }
        // Null, empty or whitespace-only text returns null before any JSON parsing.
        if (response.isNullOrBlank()) {
            return null
        }
        // Malformed JSON throws here; fetchLatestSongProgress catches it, but direct callers of
        // parseResponse must handle it themselves.
        val json = JSONObject(response)
        // Missing fields default to -1, so a reply lacking status or errcode counts as a failure;
        // only status 1 together with errcode 0 passes.
        val status = json.optInt("status", -1)
        val errcode = json.optInt("errcode", -1)
        if (status != 1 || errcode != 0) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_song_generate",
                    "get latest song progress failed, status=$status, errcode=$errcode"
                )
            }
            return null
        }
        // A missing or non-object data field also yields null.
        val data = json.optJSONObject("data") ?: return null
        // The -1 defaults mark absent numbers; progress statuses other than 1 pass through without
        // the range check below.
        val progressStatus = data.optInt("progress_status", -1)
        val remainingSec = data.optLong("remaining_sec", -1L)
        val progressPercent = data.optInt("progress_percent", -1)
        // Status 1 needs a usable remaining time and, while time remains, a percent in 0..100
        if (progressStatus == 1 &&
            (remainingSec < 0L || remainingSec > 0L && (progressPercent < 0 || progressPercent > 100))
        ) {
            // Example: status 1 with remaining_sec 30 and progress_percent 120 returns null, while
            // remaining_sec 0 accepts any percent, even -1.
            return null
        }
        // estimated_cost_sec defaults to 0 when absent and goes through MathUtils2.atLeast with 0;
        // ugc_id and toast are trimmed and are empty strings when absent.
        return LatestSongProgressInfo(
            progressStatus = progressStatus,
            estimatedCostSec = MathUtils2.atLeast(data.optLong("estimated_cost_sec", 0L), 0L),
            remainingSec = remainingSec,
            progressPercent = progressPercent,
            ugcId = data.optString("ugc_id").trim(),
            toast = data.optString("toast").trim()
        )
    }
}
