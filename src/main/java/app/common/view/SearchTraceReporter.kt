/*
 * Sends search analytics events through BiReporter under the SEARCH module, each built as a
 * StarlinkEvent from a SearchTraceContext or from plain arguments. The result and result-click
 * events share buildEvent, which adds the search id, keyword, source, origin page and tab label.
 * The other events set only their own fields. Each reporting method catches any Throwable, so a
 * tracing failure never reaches the caller.
 */
package app.common.view

import app.search.model.SingerUiModel
import app.cylevel.BiReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent

object SearchTraceReporter {

    /**
     * Uses the fixed page_sn "search" and sends only the origin page and entry source, with no
     * keyword or search id.
     */
    fun reportPageView(context: SearchTraceContext) {
        try {
            BiReporter.report(
                BiReporter.BiModule2.SEARCH,
                StarlinkEvent.create("page_view")
                    .putField("page_sn", "search")
                    .putField("ffrom", context.fromPage)
                    .putField("source", context.entrySource),
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * Here page_sn is the caller's page rather than a search page, because the click happens
     * before a search context exists.
     */
    fun reportIconSearchClick(fromPage: String) {
        try {
            BiReporter.report(
                BiReporter.BiModule2.SEARCH,
                StarlinkEvent.create("element_click")
                    .putField("page_sn", fromPage)
                    .putField("element_id", "icon_search_top"),
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * Extra fields are added after the fixed ones, in the map's iteration order.
     */
    fun reportElementClick(context: SearchTraceContext, elementId: String, fields: Map<String, String>) {
        try {
            val event = StarlinkEvent.create("element_click")
                .putField("page_sn", "search_result")
                .putField("element_id", elementId)
                .putField("kw", context.keyword)
            fields.forEach { (key, value) -> event.putField(key, value) }
            BiReporter.report(BiReporter.BiModule2.SEARCH, event)
        } catch (_: Throwable) {
        }
    }

    fun reportSearchResult(context: SearchTraceContext, tab: Int, success: Boolean, empty: Boolean) {
        try {
            BiReporter.report(
                BiReporter.BiModule2.SEARCH,
                buildEvent("search_result", context, tab)
                    .putField(
                        "fs",
                        when {
                            // Failure is checked before emptiness, so success=false with
                            // empty=true still reports the network label.
                            !success -> "网络问题"
                            empty -> "无结果"
                            else -> "有结果"
                        },
                    ),
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * Adds the clicked content's type and id to the shared result fields from buildEvent.
     */
    fun reportSearchResultClick(
        context: SearchTraceContext,
        tab: Int,
        contentType: String,
        contentId: String,
    ) {
        try {
            BiReporter.report(
                BiReporter.BiModule2.SEARCH,
                buildEvent("search_result_click", context, tab)
                    .putField("content_type", contentType)
                    .putField("content_id", contentId),
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * The event name is follow or unfollow, chosen by followed. creatorId is sent as its decimal
     * string.
     */
    fun reportSingerFollow(singerId: String, creatorId: Long, followed: Boolean, tab: Int) {
        try {
            BiReporter.report(
                BiReporter.BiModule2.SEARCH,
                StarlinkEvent.create(if (followed) "follow" else "unfollow")
                    .putField("page_sn", "search_result")
                    .putField("tab_id", tabName(tab))
                    .putField("singer_id", singerId)
                    .putField("creator_id", creatorId.toString()),
            )
        } catch (_: Throwable) {
        }
    }

    /** Reports an exposure of the singer card, or a click when [action] is given. */
    fun reportSingerCardClick(context: SearchTraceContext, singer: SingerUiModel, action: String? = null) {
        // A null action means an exposure without a name field. For example, action "follow" gives
        // element_click with name=follow.
        val eventType = if (action == null) "element_exposure" else "element_click"
        try {
            val event = StarlinkEvent.create(eventType)
                .putField("page_sn", "search_result")
                .putField("element_id", "search_result_singer_card")
                .putField("kw", context.keyword)
                .putField("singer_id", singer.singerId)
                .putField("content_name", singer.name)
            if (action != null) {
                event.putField("name", action)
            }
            BiReporter.report(BiReporter.BiModule2.SEARCH, event)
        } catch (_: Throwable) {
        }
    }

    /**
     * cor_kw is always sent empty. searchId is sent as text, so a context left at its defaults
     * sends "0" and an empty keyword.
     */
    private fun buildEvent(eventType: String, context: SearchTraceContext, tab: Int): StarlinkEvent {
        return StarlinkEvent.create(eventType)
            .putField("page_sn", "search_result")
            .putField("search_id", context.searchId.toString())
            .putField("kw", context.keyword)
            .putField("cor_kw", "")
            .putField("source", context.source)
            .putField("ffrom", context.fromPage)
            .putField("tab_id", tabName(tab))
    }

    /**
     * Indices 0 to 3 map to the four tab labels used in tab_id. Any other index, including a
     * negative one, gives an empty string.
     */
    fun tabName(index: Int): String {
        return when (index) {
            0 -> "综合"
            1 -> "歌曲"
            2 -> "用户"
            3 -> "歌手"
            else -> ""
        }
    }
}
