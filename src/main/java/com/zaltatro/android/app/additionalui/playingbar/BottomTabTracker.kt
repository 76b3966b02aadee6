/*
 * Turns tab type strings into page and tab names and reports one element_click event per tab click
 * through StarlinkReporter. A type with no mapping passes through unchanged, and null becomes an
 * empty string.
 */
package com.zaltatro.android.app.additionalui.playingbar

import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent

object BottomTabTracker {
    /**
     * Only three types get a different page_sn. Any other type, such as "make_song" or "mine", is
     * reported as is.
     */
    private fun mapPageSn(type: String?): String {
        return when (type) {
            "ting" -> "play"
            "message" -> "message_page"
            "inspire" -> "inspiration_shelf"
            else -> type.orEmpty()
        }
    }

    private fun mapTabName(type: String?): String {
        return when (type) {
            "ting" -> "听歌"
            "message" -> "消息"
            "make_song" -> "创作"
            "mine" -> "我的"
            "inspire" -> "灵感"
            else -> type.orEmpty()
        }
    }

    @JvmStatic
    fun reportTabClick(currentType: String?, targetType: String?) {
        val event = StarlinkEvent.create("element_click")
        StarlinkReporter.report(
            event
                .putField("page_sn", mapPageSn(currentType))
                .putField("element_id", "tab_btm")
                .putField("name", mapTabName(targetType))
        )
    }
}
