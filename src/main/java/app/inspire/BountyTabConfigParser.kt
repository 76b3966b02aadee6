/*
 * Turns a JSON object string into a BountyTabConfigItem, or returns null when there is nothing
 * usable. The SwordProxy check runs first and may replace the whole parse.
 */
package app.inspire

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject

object BountyTabConfigParser {
    @JvmStatic
    fun parseBountyTab(json: String?): BountyTabConfigItem? {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(json, null, 62861142280715L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as BountyTabConfigItem?
        }
        // Null, empty or whitespace-only input is rejected before any JSONObject is built.
        if (json == null || json.isBlank()) {
            return null
        }
        return try {
            val obj = JSONObject(json)
            val url = obj.optString("url").trim()
            // A missing or blank url makes the whole config null, whereas a missing title only
            // triggers the fallback below.
            if (url.isEmpty()) {
                null
            } else {
                val title = obj.optString("title").trim()
                // Falls back to the default tab title and keeps at most 5 characters
                BountyTabConfigItem((if (title.isEmpty()) "共创" else title).take(5), url)
            }
        } catch (e: Exception) {
            // Malformed JSON ends here as null and does not propagate to the caller.
            null
        }
    }
}
