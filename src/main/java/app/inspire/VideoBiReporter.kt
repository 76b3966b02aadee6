/*
 * Reports clicks and page views for the video top tab, which always uses tab_id "14" and a fixed
 * name. Each public method works out a 1-based sort_num and writes a debug log line through the
 * private report. It then sends the matching StarlinkEvent. report itself only writes the log line
 * and sends nothing.
 */
package app.inspire

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object VideoBiReporter {
    private fun report(eventId: String, fields: String) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(eventId, fields, this, 61667141354509L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        // The log line is built and written only when DebugLog.isAnyLogEnabled is true.
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.e("CylevelVideoBI", "埋点上报：event_id=$eventId, $fields")
        }
    }

    fun reportElementClick(position: Int) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(position, this, 61658551419915L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        // Position 0 becomes "1", and position 3 becomes "4".
        val sortNum = (position + 1).toString()
        // The logged text copies the event fields below but is a separate string, so a change to
        // one must be made to the other as well.
        report(
            "element_click",
            "element_id=top_tab_btm, tab_id=14, name=视频, sort_num=$sortNum"
        )
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("element_id", "top_tab_btm")
                .putField("tab_id", "14")
                .putField("name", "视频")
                .putField("sort_num", sortNum)
        )
    }

    fun reportPageView(position: Int) {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(position, this, 61662846387212L)
        } else {
            null
        }
        if (swordProxy != null && swordProxy.isSupported) {
            return
        }
        val sortNum = (position + 1).toString()
        // Unlike RankTabReporter.onTabPageView, this sends a page view on every call, with no
        // deduplication.
        report(
            "page_view",
            "page_sn=top_tab_page, tab_id=14, name=视频, sort_num=$sortNum"
        )
        StarlinkReporter.report(
            StarlinkEvent.create("page_view")
                .putField("page_sn", "top_tab_page")
                .putField("tab_id", "14")
                .putField("name", "视频")
                .putField("sort_num", sortNum)
        )
    }
}
