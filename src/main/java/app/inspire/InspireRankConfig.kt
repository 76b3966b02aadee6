/*
 * Holds a parsed rank page config: a title, a hideSingleTab flag and the list of rank tabs. When
 * SwordSwitches.switches1 is non-null, every getter consults SwordProxy first and uses the proxy's
 * result only if isSupported is true. Otherwise the getter returns the constructor value
 * unchanged.
 */
package app.inspire

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class InspireRankConfig(
    private val rawTitle: String,
    private val rawHideSingleTab: Boolean,
    private val rawTabs: List<RankTabItem>
) {
    fun getTitle(): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62311386458635L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as String
        } else {
            rawTitle
        }
    }

    fun isHideSingleTab(): Boolean {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62315681425932L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as Boolean
        } else {
            // This is false when RankTabParser found no hideSingleTab key in the JSON.
            rawHideSingleTab
        }
    }

    fun getTabs(): List<RankTabItem> {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62319976393229L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as List<RankTabItem>
        } else {
            rawTabs
        }
    }

    override fun toString(): String {
        // Uses the raw fields rather than the getters, so proxy results never appear in this text.
        return "InspireRankConfig(title=$rawTitle, hideSingleTab=$rawHideSingleTab, tabs=$rawTabs)"
    }
}
