/*
 * Describes one rank tab with a display name, a URL and a numeric tab id. When
 * SwordSwitches.switches1 is non-null, each of the four getters first passes the call to
 * SwordProxy and returns the proxy result if it is supported; otherwise it returns the stored
 * value. isDefaultTab works the id out from rawTabId and does not return a field directly.
 */
package app.inspire

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class RankTabItem(
    private val rawName: String,
    private val rawUrl: String,
    private val rawTabId: Int
) {
    fun getName(): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62972811431949L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as String
        } else {
            rawName
        }
    }

    fun getTabId(): Int {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62981401366543L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as Int
        } else {
            // This is 0 when the source JSON had no tabid, because RankTabParser uses 0 as its
            // default.
            rawTabId
        }
    }

    fun getUrl(): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62977106399246L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as String
        } else {
            rawUrl
        }
    }

    fun isDefaultTab(): Boolean {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62985696334344L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as Boolean
        } else {
            // Only id 100 counts as the default tab: tabId 100 gives true, while 0 or 101 gives
            // false.
            rawTabId == 100
        }
    }

    override fun toString(): String {
        // Uses the raw fields, not the getters, and labels itself InspireRankTabItem rather than
        // with the class name.
        return "InspireRankTabItem(name=$rawName, url=$rawUrl, tabId=$rawTabId)"
    }
}
