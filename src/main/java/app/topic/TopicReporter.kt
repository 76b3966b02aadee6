/*
 * Sends analytics events for the topic detail page through StarlinkReporter. Every event is tagged
 * with page_sn "topic_detail_page" and carries the topic id as content_id. The two click events
 * also add an element_id and a display name. Separately, a lazily built "from" parameter string is
 * handed out for use elsewhere.
 */
package app.topic

import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import search.SearchParams

/**
 * 话题详情页的 StarLink 埋点上报
 */
object TopicReporter {

    /**
     * Built on first access and then cached, so every getTopicFrom call returns this same joined
     * string.
     */
    val defaultFrom by lazy {
        SearchParams("").apply {
            putParam("ffrom", "topic_detail_page")
        }.toJoinedString()
    }

    @JvmStatic
    fun getTopicFrom(): String = defaultFrom

    @JvmStatic
    fun reportPageView(topicId: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("page_view")
                .putField("page_sn", "topic_detail_page")
                .putField("content_id", topicId),
        )
    }

    @JvmStatic
    fun reportShareClick(topicId: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "topic_detail_page")
                .putField("content_id", topicId)
                .putField("element_id", "topic_detail_share")
                .putField("name", "分享")
        )
    }

    @JvmStatic
    fun reportPublishClick(topicId: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "topic_detail_page")
                .putField("content_id", topicId)
                .putField("element_id", "topic_detail_publish")
                .putField("name", "去发布")
        )
    }
}
