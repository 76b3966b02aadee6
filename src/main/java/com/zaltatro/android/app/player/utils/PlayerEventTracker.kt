/*
 * Reports element_click events for the ai_assistant element via StarlinkReporter, with page_sn set
 * to creation, play, search or search_result depending on the entry point.
 */
package com.zaltatro.android.app.player.utils

import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * AI 助手元素点击事件埋点
 */
object PlayerEventTracker {

    private fun buildEvent(pageSn: String): StarlinkEvent {
        return StarlinkEvent.create("element_click")
            .put("page_sn", pageSn)
            .put("element_id", "ai_assistant")
    }

    fun trackCreation(tabName: String?) {
        buildEvent("creation").apply {
            // A null or blank tab name leaves tab_id out of the event entirely.
            tabName?.takeIf { it.isNotBlank() }?.let { put("tab_id", it) }
        }.also { StarlinkReporter.report(it) }
    }

    /**
     * 上报播放事件
     * @param music 当前播放歌曲
     */
    fun trackPlay(music: KGTalleRel?) {
        buildEvent("play").apply {
            // A null music turns the mixId expression into null, so the literal string "null" is
            // reported.
            put("mixsongid", music?.mixId.toString())
            put("sn", PlayerUtils2.getMusicExtra(music))
        }.also {
            StarlinkReporter.report(it)
        }
    }

    /**
     * 上报搜索事件
     * @param isResultPage 是否为搜索结果页
     * @param keyword 搜索关键词
     */
    fun trackSearch(isResultPage: Boolean, keyword: String) {
        buildEvent(if (isResultPage) "search_result" else "search").apply {
            // Surrounding whitespace is trimmed before the keyword is reported.
            put("kw", keyword.trim())
        }.also {
            StarlinkReporter.report(it)
        }
    }
}
