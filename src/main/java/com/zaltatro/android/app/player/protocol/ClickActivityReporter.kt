/*
 * Posts a click event for one activity id together with the current user id, and swallows every
 * failure so callers never see an exception.
 */
package com.zaltatro.android.app.player.protocol

import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import net.rentarex.HttpRequestHelper
import app.user.CommonEnvManager

/** 上报活动点击（click_activity） */
object ClickActivityReporter {
    @JvmStatic
    fun reportClickActivity(activityId: String?) {
        // Null or empty ids send nothing at all.
        if (activityId.isNullOrEmpty()) return
        try {
            // The endpoint is resolved from the config key, with the literal URL as the default.
            val baseUrl = Utils.getUrlsOrDefault(
                ConfigKey("listen.url.cylevel.click_activity"),
                "https://api.sample.example/v1/qmx_user_song/click_activity"
            )
            val postParams = linkedMapOf<String, Any?>(
                "activity_id" to activityId,
                "audience_user_id" to CommonEnvManager.getCylevelId()
            )
            // The returned response is discarded, so errors surface only as exceptions thrown
            // here.
            HttpRequestHelper.fetchCallWithSsa(
                baseUrl,
                null,
                postParams,
                "GetSongMatchActivity",
                RequestSigner.getCommonHeaders(),
                false
            ).execute()
        } catch (e: Throwable) {
            // Any Throwable is logged only when debug logging is on; otherwise it is dropped
            // silently.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_player", "reportClickActivity error: ${e.message}")
            }
        }
    }
}
