/*
 * Holds the search page's data. Each list is paired with an observable refresher counter that its
 * setter increments, so the pager redraws when the value changes. The lists themselves are not
 * observable and can only be written through these methods.
 */
package app.search2

import app.observable.observable
import com.tencent.kuikly.core.base.PagerScope
import reactive.ObservableMode

class SearchPageState2(private val pager: PagerScope) {
    var searchMode = 0; private set
    var currentModeRefresher by pager.observable(ObservableMode.defaultMode(), 0)
    var historyKeywords: List<String> = emptyList(); private set
    var historyKeywordsRefresher by pager.observable(ObservableMode.defaultMode(), 0)
    var hotKeywords: List<String> = emptyList(); private set
    var hotKeywordsRefresher by pager.observable(ObservableMode.defaultMode(), 0)
    var hotTopics: List<HotTopic> = emptyList(); private set
    var hotTopicsRefresher by pager.observable(ObservableMode.defaultMode(), 0)
    var suggestions: List<String> = emptyList(); private set
    var suggestionsRefresher by pager.observable(ObservableMode.defaultMode(), 0)

    /**
     * This is a plain field, so changing it does not trigger a refresh.
     */
    var keyword: String = ""

    /** 清空联想词并将搜索模式重置为 0 */
    fun resetState() {
        // Suggestions are cleared without incrementing suggestionsRefresher; only
        // currentModeRefresher changes here.
        suggestions = emptyList()
        searchMode = 0
        currentModeRefresher++
    }

    /**
     * The refresher is incremented when the mode changes, and also whenever mode is 1. For
     * example, 1→1 still triggers a refresh, but 0→0 does not.
     */
    fun setSearchMode(mode: Int) { val c = mode != searchMode; searchMode = mode
        if (c || mode == 1) currentModeRefresher++
    }
    fun setHistoryKeywords(v: List<String>) { historyKeywords = v; historyKeywordsRefresher++ }
    fun setHotKeywords(v: List<String>) { hotKeywords = v; hotKeywordsRefresher++ }
    fun setHotTopics(v: List<HotTopic>) { hotTopics = v; hotTopicsRefresher++ }
    fun setSuggestions(v: List<String>) { suggestions = v; suggestionsRefresher++ }
}
