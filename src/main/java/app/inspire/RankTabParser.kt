/*
 * Converts between JSON and the rank tab models. parseRankConfig reads an object with title,
 * hideSingleTab and a tabs array, and parseTabList reads a bare array; both hand item reading to
 * parseTabs. toJson writes items back in the array shape that parseTabList accepts. Each method
 * first lets SwordProxy replace its result when SwordSwitches.switches1 is set. Parsing failures
 * come back as null or an empty list, not as exceptions.
 */
package app.inspire

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray
import org.json.JSONObject

object RankTabParser {
    private fun parseTabs(array: JSONArray?): List<RankTabItem> {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(array, this, 62929861758475L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as List<RankTabItem>
        }
        // A missing tabs array arrives here as null from optJSONArray and yields an empty list.
        if (array == null) {
            return emptyList()
        }
        val list = ArrayList<RankTabItem>()
        val length = array.length()
        for (i in 0 until length) {
            // Entries that are not objects are skipped, and the rest of the array is still read.
            val obj = array.optJSONObject(i) ?: continue
            val name = obj.optString("name").trim()
            val url = obj.optString("url").trim()
            // A missing or non-numeric tabid becomes 0.
            val tabId = obj.optInt("tabid", 0)
            // Both the trimmed name and the trimmed url must be non-empty; for example, a name
            // made only of spaces drops the entry.
            if (name.isNotEmpty() && url.isNotEmpty()) {
                list.add(RankTabItem(name, url, tabId))
            }
        }
        return list
    }

    fun parseRankConfig(json: String?): InspireRankConfig? {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(json, this, 62916976856584L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as InspireRankConfig?
        }
        if (json == null || json.isBlank()) {
            return null
        }
        return try {
            val obj = JSONObject(json)
            val tabs = parseTabs(obj.optJSONArray("tabs"))
            // With no valid tabs there is no config at all. The title is trimmed and cut to 5
            // characters but may end up empty; for example, "  ABCDEFG " becomes "ABCDE".
            if (tabs.isEmpty()) null else InspireRankConfig(
                obj.optString("title").trim().take(5),
                obj.optBoolean("hideSingleTab", false),
                tabs
            )
        } catch (e: Exception) {
            null
        }
    }

    fun parseTabList(json: String?): List<RankTabItem> {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(json, this, 62921271823881L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as List<RankTabItem>
        }
        if (json == null || json.isBlank()) {
            return emptyList()
        }
        return try {
            // The input must be a top-level JSON array; an object string throws here, and the
            // catch below handles it.
            parseTabs(JSONArray(json))
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun toJson(items: List<RankTabItem>): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(items, this, 62925566791178L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as String
        }
        val array = JSONArray()
        for (rankTabItem in items) {
            val obj = JSONObject()
            obj.put("name", rankTabItem.getName())
            obj.put("url", rankTabItem.getUrl())
            // A tabId of 0 is left out, and parseTabs reads the missing key back as 0, so a round
            // trip keeps the value.
            if (rankTabItem.getTabId() != 0) {
                obj.put("tabid", rankTabItem.getTabId())
            }
            array.put(obj)
        }
        return array.toString()
    }
}
