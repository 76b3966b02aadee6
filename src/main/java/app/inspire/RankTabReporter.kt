/*
 * Builds analytics events for the top tabs and the rank sub-tabs and sends them through
 * StarlinkReporter. The public entry points resolve a tab id string and then hand it to private
 * builders that set fields such as tab_id, name and a 1-based sort_num. Page views are
 * deduplicated through the shared reportedPages set, which lives as long as this object and is not
 * cleared anywhere in it. Clicks and exposures are sent on every call. As in the other files, each
 * method first lets SwordProxy take over when SwordSwitches.switches1 is set and the proxy reports
 * the call as supported.
 */
package app.inspire

import android.net.Uri
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object RankTabReporter {
    /**
     * Keys take the form "top_tab_page-<tabId>". add returns false for a key that is already
     * present, and that stops a repeat report.
     */
    private val reportedPages = HashSet<String>()

    /**
     * Resolves a tab id in three steps: a known tabKey wins first, then a known tab name through
     * mapTabNameToId, then a fallback based on position.
     */
    private fun resolveTabId(tabName: String, tabKey: String?, position: Int): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(tabName, tabKey, position, this, 61701501093389L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as String
        }
        // An unknown or null key does not return here; it falls through to the name lookup.
        if (tabKey != null) {
            when (tabKey) {
                "inspire_tab_rank" -> {
                    return "11"
                }
                "inspire_tab_inspiration" -> {
                    return "10"
                }
                "inspire_tab_bounty" -> {
                    return "13"
                }
                "inspire_tab_gold_coin" -> {
                    return "12"
                }
                "inspire_tab_music_library" -> {
                    return "music_library"
                }
            }
        }
        val mapTabNameToId = mapTabNameToId(tabName)
        return when {
            // The fallback adds 10 to the position; for example, an unmatched tab at position 5
            // gets "15".
            mapTabNameToId.isEmpty() -> (position + 10).toString()
            else -> mapTabNameToId
        }
    }

    private fun mapTabNameToId(tabName: String): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(tabName, this, 61705796060686L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as String
        }
        // The display names map to the same ids as the keys in resolveTabId. Any other name
        // returns an empty string, which resolveTabId treats as no match.
        return when (tabName) {
            "排行榜" -> "11"
            "灵感" -> "10"
            "共创" -> "13"
            "金币" -> "12"
            "乐库" -> "music_library"
            else -> ""
        }
    }

    private fun extractRankId(url: String): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(url, this, 61710091027983L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return swordProxy.result as String
        }
        return try {
            // Example: a url whose query holds rank_id=42 yields "42", and a url without that
            // parameter yields "". For an opaque url, getQueryParameter throws, and the catch also
            // turns that into "".
            Uri.parse(url).getQueryParameter("rank_id") ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * eventId is the only input that varies; every other field is fixed to the rank tab.
     */
    private fun reportRankTabExposure(eventId: String) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(eventId, this, 61697206126092L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        val event = StarlinkEvent.create(eventId)
            .putField("page_sn", "inspiration_shelf")
            .putField("element_id", "tab_top_rank")
            .putField("element_type", "tab")
            .putField("tab_id", "rank_list - 排行榜")
            .putField("name", "排行榜")
        StarlinkReporter.report(event)
    }

    private fun reportTabClick(tabId: String, tabName: String, position: Int) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(tabId, tabName, position, this, 61692911158795L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("element_id", "top_tab_btm")
                .putField("tab_id", tabId)
                .putField("name", tabName)
                .putField("sort_num", (position + 1).toString())
        )
    }

    private fun reportTabPageView(tabId: String, tabName: String, position: Int) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(tabId, tabName, position, this, 61688616191498L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        StarlinkReporter.report(
            StarlinkEvent.create("page_view")
                .putField("page_sn", "top_tab_page")
                .putField("tab_id", tabId)
                .putField("name", tabName)
                .putField("sort_num", (position + 1).toString())
        )
    }

    /**
     * Entry point for a top tab click. tabKey may be null, and then only the name and the position
     * decide the id.
     */
    fun onTabClick(tabName: String, tabKey: String?, position: Int) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(tabName, tabKey, position, this, 61675731289103L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        // Clicks are not deduplicated, so each call sends one element_click event.
        reportTabClick(resolveTabId(tabName, tabKey, position), tabName, position)
    }

    fun onTabPageView(tabName: String, tabKey: String?, position: Int) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(tabName, tabKey, position, this, 61671436321806L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        // Deduplication uses the resolved id, so two tab names that resolve to the same id share
        // one page view.
        val tabId = resolveTabId(tabName, tabKey, position)
        // Each tab's page view is reported only once per process
        if (reportedPages.add("top_tab_page-$tabId")) {
            reportTabPageView(tabId, tabName, position)
        }
    }

    fun onRankTabClick(item: RankTabItem, position: Int) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(item, position, this, 61684321224201L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        // The name fills tab_id, name and content_name alike. content_id comes from the rank_id in
        // the tab URL, or is "" if there is none.
        val name = item.getName()
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "rank_list")
                .putField("element_id", "tab_rank_secondary")
                .putField("element_type", "tab")
                .putField("tab_id", name)
                .putField("name", name)
                .putField("sort_num", (position + 1).toString())
                .putField("content_type", "rank_list")
                .putField("content_id", extractRankId(item.getUrl()))
                .putField("content_name", name)
        )
    }

    fun onTabExposure() {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 61680026256904L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        // Sends element_exposure through reportRankTabExposure on every call, with no
        // deduplication.
        reportRankTabExposure("element_exposure")
    }
}
