/*
 * Sends the user's chosen singer ids to a report endpoint in the background. The locally stored
 * ids are cleared only after the server answers with status 1. reportIfNeeded is the entry point:
 * it checks for stored ids and a logged-in user, then claims the shared reporting flag so
 * overlapping calls are dropped. It then runs reportPreference on a worker thread and releases the
 * flag when that finishes.
 */
package com.zaltatro.android.app.welcome

import androidx.annotation.WorkerThread
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import app.util.empty.PrivateEnvConfig
import kotlin.jvm.JvmStatic
import okhttp3.ResponseBody
import org.json.JSONObject
import app.user.CommonEnvManager
import java.util.concurrent.atomic.AtomicBoolean

object PreferenceReporter {
    private val reporting = AtomicBoolean(false)

    @WorkerThread
    private fun reportPreference(singerIds: List<Long>): Boolean {
        val params = RequestSigner.getDefaultParams()
        params["q36"] = DataCollector2.getInstance().qimei
        val body = linkedMapOf<String, Any>()
        body["uid"] = CommonEnvManager.getUserId().toString()
        // An empty cached value is sent as the string "0" instead of being left out.
        body["cylevel_id"] = CommonEnvManager.getCachedVipTime()
            .takeIf { it.isNotEmpty() }
            ?: "0"
        body["preference"] = mapOf(
            "singer_ids" to singerIds
        )
        // Signing uses the fully built body, so every body field must be set before this call.
        val finalParams = RequestSigner.signBody(params, body)
        val responseBody = MusicZoneRequest.postRequest(
            Utils.getUrlsOrDefault(
                ConfigKey("listen.url.qmx_homepage.report_preference"),
                buildString {
                    append("https://")
                    append(PrivateEnvConfig.getCylevelHost())
                    append("/v1/qmx_homepage/report_preference")
                }
            ),
            null,
            finalParams,
            body,
            "CylevelReportPreferenceRequest",
            false
        ).execute().body()
        // Success means the response text parses as JSON with status equal to 1. A missing body or
        // any other status gives false, and text that is not JSON throws, which reportIfNeeded
        // counts as a failure.
        return responseBody?.string()?.let {
            JSONObject(it).optInt("status") == 1
        } ?: false
    }

    @JvmStatic
    fun reportIfNeeded() {
        val singerIds = CylevelWelcomeGuide.loadSingerIds()
        if (singerIds.isEmpty()) return
        if (CommonEnvManager.isLoggedIn().not()) return
        // A second call while a report is running returns here, so the same ids are not sent twice
        // at once.
        if (reporting.compareAndSet(false, true).not()) return
        ThreadUtils2.runOnWorkerThread {
            val success = try {
                reportPreference(singerIds)
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("CylevelWelcome", "report preference failed: $e")
                }
                false
            }
            // On failure the stored ids are kept, so a later call reports them again.
            if (success) {
                CylevelWelcomeGuide.clearStoredSingerIds()
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("CylevelWelcome", "report preference singer_ids=$singerIds success=$success")
            }
            reporting.set(false)
        }
    }
}
