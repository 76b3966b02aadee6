/*
 * Runs a search page that moves between four content modes: empty (history, hot keywords and hot
 * topics), associative suggestions, full tabbed results for songs and users, and a loading
 * animation. Typing goes through a 300 ms debounce and a request sequence number held by
 * SearchDataLoader, so only the newest query can update the suggestions. Submitting bumps that
 * sequence, switches to loading, runs the search for the active tab and then saves the keyword to
 * persistent history. The content area is rebuilt from suggestionState's mode refresher. Loader
 * callbacks reach the child lists through pageListRef, which is set only once the full-results
 * view has been built.
 */
package com.zaltatro.jalderel.pages.tuned.search

import base.Color
import base.ValueRef
import base.ViewContainer
import binding.vbind
import clock.Clock
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import coroutines.launch
import app.jalderel.bridge.DelayedActionScheduler
import app.jalderel.events.ClickParams
import app.homepage.HomeDataManager
import json.JsonObject2
import app.bridge.modules.NavigationModule
import app.bridge.modules.CylevelModule
import notify.getKRNotifyModule
import pageopen.navigateToUserPage
import pageopen.openPlayer
import app.pager.BasePager
import pager.getBridgeModule2
import perf.PageLoadTracker
import resources.ImageResources
import app.search2.HotTopic
import app.search2.SearchCallbacks
import app.search2.SearchHistory
import app.search2.SearchNetworkService
import app.search2.SearchPageState
import app.search2.SearchPageState2
import app.search2.SearchUrls
import app.search2.SongItem
import app.search2.UserItem
import app.search3.HotTopicEvents
import app.search3.IndexedWord
import app.search3.SearchInputView
import app.search3.SearchKeyword
import app.search3.SearchTabsEvent
import searchviews.SearchTabsView
import app.search3.TopicId
import searchviews.TunedAssociationalWordView
import searchviews.TunedHistoryKeywordBar
import searchviews.TunedHotKeywordBar
import searchviews.TunedHotTopicBar
import searchviews.TunedSearchBar
import searchviews.TunedSearchTabsWithPageList
import app.trace.TraceEvent
import trace.putParam
import trace.reportEvent
import trace.withPageSn
import views.PAG
import views.Scroller
import views.TextEvent
import views.View

class SearchPage : BasePager() {

    companion object {
        private const val TAG = "SearchPage"
        private const val PREF_KEY_SEARCH_HISTORY = "searchHistoryKeywords"
        private const val EVENT_NAME_DRAG_BEGIN = "EVENT_NAME_DRAG_BEGIN"

        /**
         * An ARGB colour with full alpha, passed to Color for the page background.
         */
        private const val BG_COLOR = 0xFFF4F7FA
        private const val DEFAULT_HEIGHT = 100f
        private const val DEFAULT_DEBOUNCE_MS = 300
        private const val TAB_MODE_SONG = 0
        /**
         * Values of suggestionState.searchMode that choose which branch of the content vbind is
         * built.
         */
        private const val MODE_EMPTY = 0
        private const val MODE_ASSOCIATE = 1
        private const val MODE_FULL = 2
        private const val MODE_LOADING = 3

        private val SEARCH_INPUT_PADDING = 15.0f
        private val ASSOC_LIST_PADDING = 5.0f
    }

    /**
     * Holds the display mode, the typed keyword, suggestions, history, hot keywords and hot
     * topics; its refreshers drive the vbind blocks in buildBody.
     */
    private val suggestionState = SearchPageState2(this)
    private val historyStore = SearchHistory()
    private val dataStore = SearchCallbacks()
    /**
     * Holds the submitted keyword, the song and user lists and their next page numbers; it is the
     * sourceRef of the full-results view.
     */
    private val searchResult = SearchPageState(this)

    private lateinit var networkService: SearchNetworkService
    private lateinit var searchDataLoader: SearchDataLoader

    /**
     * Assigned in the search bar's ref block during buildBody, so it must not be read before the
     * body has been built.
     */
    lateinit var searchBar: ValueRef<SearchInputView>

    /**
     * Stays null until the MODE_FULL branch has been built, so every loader callback that goes
     * through it does nothing before then.
     */
    private var pageListRef: ValueRef<SearchTabsView>? = null

    /**
     * Holds the raw, untrimmed text of the last change event and is used to drop repeated events
     * with identical text.
     */
    private var lastKeyword = ""
    private var startTime = 0L
    private val debouncer = DelayedActionScheduler()
    private val debounceMs = DEFAULT_DEBOUNCE_MS
    private var minHeight = DEFAULT_HEIGHT
    private var dragEventKey: String? = null
    /**
     * When true, the next onSearchTextChanged call is skipped and the flag is cleared, so that
     * text set by a tap does not start a suggestion fetch.
     */
    private var ignoreTextChange = false

    /**
     * 0 selects the song tab and 1 the user tab. submitKeyword, fetchSuggestions and the MODE_FULL
     * pageIndex all branch on this value.
     */
    private var tabMode = TAB_MODE_SONG
    /**
     * Guards against overlapping next-page requests: set before a page load starts and cleared in
     * onSongPageLoaded or onUserPageLoaded.
     */
    private var songLoading = false
    private var userLoading = false

    override fun buildBody(): ViewContainer<*, *>.() -> Unit {
        // Inside the DSL blocks, this refers to the views being built, so the page is captured
        // here to reach its state and handlers.
        val ctx = this
        return {
            attr {
                flexDirectionColumn()
                flexGrow = 1f
                backgroundColor = Color(BG_COLOR)
                paddingTop = pagerData.statusBarHeight
            }

            TunedSearchBar {
                attr {
                    padding(SEARCH_INPUT_PADDING)
                    paddingTop = pagerData.statusBarHeight
                    placeholder = "输入搜索内容"
                    onInputConfigurator = { it.getViewAttr().returnKeyTypeSearch() }
                }
                ref {
                    ctx.searchBar = it
                }
                event {
                    onTextChanged { ctx.onSearchTextChanged(it) }
                    onSubmit { ctx.onSearchSubmit(it) }
                    onCancel { ctx.onCancelClick(it) }
                    onInputFocus { ctx.onSearchInputFocus(it) }
                    onInputBlur { ctx.onSearchInputBlur(it) }
                }
            }

            // The content below the search bar depends on the current search mode
            vbind({ ctx.suggestionState.currentModeRefresher }) {
                // The whole content area is rebuilt whenever currentModeRefresher changes, and
                // this branch chooses what to build from the current mode.
                when (ctx.suggestionState.searchMode) {
                    MODE_EMPTY -> {
                        Scroller {
                            attr {
                                flexGrow = 1f
                                showScrollerIndicator = false
                                flexDirectionColumn()
                            }
                            event {
                                // A drag on the empty-mode scroller is posted as a page
                                // notification. registerDragEvent listens for it and calls
                                // onDragBegin.
                                onDragBegin {
                                    val pager = getPager()
                                    if (pager is BasePager) {
                                        pager.postNotify(EVENT_NAME_DRAG_BEGIN)
                                    }
                                }
                            }
                            // Each section has its own refresher, so a history, hot keyword or
                            // topic update rebuilds only that section, and an empty list builds
                            // nothing.
                            vbind({ ctx.suggestionState.historyKeywordsRefresher }) {
                                if (ctx.suggestionState.historyKeywords.isNotEmpty()) {
                                    TunedHistoryKeywordBar {
                                        attr {
                                            history = ctx.suggestionState.historyKeywords
                                        }
                                        event {
                                            onKeywordSelected { params -> ctx.onHistoryKeywordTap(params) }
                                            onClearHistory {
                                                // The dialog's result object is passed to
                                                // onClearConfirmed, which clears history only when
                                                // it carries ok equal to 1.
                                                getBridgeModule2(this).showCommonDialog(
                                                    "搜索历史",
                                                    "是否清除所有搜索记录？",
                                                    true,
                                                    "确定",
                                                    "取消",
                                                    "ok",
                                                    "cancel"
                                                ) { result -> ctx.onClearConfirmed(result) }
                                            }
                                        }
                                    }
                                }
                            }
                            vbind({ ctx.suggestionState.hotKeywordsRefresher }) {
                                if (ctx.suggestionState.hotKeywords.isNotEmpty()) {
                                    TunedHotKeywordBar {
                                        attr {
                                            title = ctx.suggestionState.hotKeywords
                                        }
                                        event {
                                            onKeywordSelected { params -> ctx.onHotKeywordTap(params) }
                                        }
                                    }
                                }
                            }
                            vbind({ ctx.suggestionState.hotTopicsRefresher }) {
                                if (ctx.suggestionState.hotTopics.isNotEmpty()) {
                                    TunedHotTopicBar {
                                        attr {
                                            dataRef = ctx.suggestionState.hotTopics
                                        }
                                        event {
                                            onTopicSelected { params -> ctx.onHotTopicTap(this, params) }
                                        }
                                    }
                                }
                            }
                            View {
                                attr {
                                    width = 100f
                                }
                            }
                        }
                    }

                    MODE_ASSOCIATE -> {
                        TunedAssociationalWordView {
                            attr {
                                flexGrow = 1f
                                marginTop = ASSOC_LIST_PADDING
                            }
                            event {
                                onSearchIndexedWord { params -> ctx.onAssociationalClick(params) }
                            }
                            // Gives the view the current suggestions together with the keyword
                            // they were fetched for.
                            updateSuggestions(ctx.suggestionState.suggestions, ctx.suggestionState.keyword)
                        }
                    }

                    MODE_FULL -> {
                        TunedSearchTabsWithPageList {
                            attr {
                                flexGrow = 1f
                                sourceRef = ctx.searchResult
                                // Built from tabMode, so rebuilding the results view after a new
                                // search keeps the user on the tab they last chose.
                                pageIndex = ctx.tabMode
                                minHeight1 = ctx.minHeight
                            }
                            ref {
                                ctx.pageListRef = it
                            }
                            event {
                                onSongClick { ctx.onSongClick(it) }
                                onUserClick { ctx.onUserClick(it) }
                                onTabChange { ctx.onTabChanged(it) }
                                onLoadMoreSongs { ctx.retryLoadMoreSongs(this) }
                                onLoadMoreUsers { ctx.retryLoadMoreUsers(this) }
                                onUserRefresh { ctx.onUserListRefresh() }
                                onSongRefresh { ctx.onSongListRefresh() }
                            }
                        }
                    }

                    MODE_LOADING -> {
                        View {
                            attr {
                                backgroundColor = Color.WHITE
                                alignCenter()
                                height = 200f
                            }
                            PAG {
                                attr {
                                    height = 40f
                                    width = 100f
                                    top = 50f
                                    partsFile = ImageResources.fromAssets("anim_top_refresh.pag")
                                    stage = 0
                                    isLoading = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPageCreate() {
        super.onPageCreate()
        // A missing module or a play bar height of zero or less leaves minHeight at the 100
        // default. For example, 56 gives 56 and 0 gives 100.
        val kgModule = O("KKKgModule") as NavigationModule?
        val playBarHeight = kgModule?.getPlayBarHeight() ?: 0f
        minHeight = if (playBarHeight > 0f) playBarHeight else DEFAULT_HEIGHT

        val netModule = O("KKNetworkModule") as NetworkModule?
        val homepageUrl = SearchUrls.getHomepageUrl(this)
        val hotTopicUrl = SearchUrls.getHotTopicUrl(this)
        networkService = SearchNetworkService(homepageUrl, hotTopicUrl, netModule)
        // Must be created before loadHotSearchList runs or any text change arrives, because both
        // fields are lateinit and the handlers below use them. The listener methods push loading
        // and error flags into the song or user list views when those views exist.
        searchDataLoader = SearchDataLoader(dataStore, networkService, searchResult).also {
            it.setLoadingListener(object : SearchDataLoader.OnLoadingListener {
                override fun onItemsLoaded(isErrorState: Boolean) {
                    pageListRef?.value?.songListRef?.value?.let {
                        it.setHasError(false)
                        it.setLoading(isErrorState)
                        it.refreshViewRefresher()
                    }
                }

                override fun onLoadingFinished(isErrorState: Boolean) {
                    pageListRef?.value?.userListRef?.value?.let {
                        it.setNoData(false)
                        it.setLoadFailed(isErrorState)
                        it.incrementViewRefresher()
                    }
                }

                override fun onLoadingReset() {
                    pageListRef?.value?.userListRef?.value?.let {
                        it.setNoData(true)
                        it.setLoadFailed(false)
                        it.incrementViewRefresher()
                    }
                }

                override fun onLoadingStarted() {
                    pageListRef?.value?.songListRef?.value?.let {
                        it.setHasError(true)
                        it.setLoading(false)
                        it.refreshViewRefresher()
                    }
                }
            })
        }

        // The history and hot topics load asynchronously. loadHotWords fills hot keywords
        // synchronously, and a later successful hot-search response may replace them.
        loadSearchHistory()
        loadHotWords()
        loadHotSearchList()
        registerDragEvent()
    }

    override fun onPageWillAppear() {
        super.onPageWillAppear()
        // The time between will-appear and appear is reported as the page load time in
        // onPageAppear.
        startTime = Clock.currentTimeMillis()
    }

    override fun onPageAppear() {
        super.onPageAppear()
        PageLoadTracker.reportLoadTime(pageName, Clock.currentTimeMillis() - startTime, 0, true)
        reportEvent(
            TraceEvent("page_view").withPageSn("search").putParam("ffrom", "search"), this
        )
    }

    override fun onPageDisappear() {
        super.onPageDisappear()
        // Cancels any pending debounced suggestion fetch so that it cannot run after the page has
        // left the screen.
        debouncer.cancel()
        unregisterDragEvent()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        searchBar.value?.resetInput()
    }

    //region 搜索输入处理
    private fun onSearchTextChanged(it: TextEvent) {
        // The skip applies to exactly one event, which is the change caused by setting the bar's
        // text from a history, hot or associative tap.
        if (ignoreTextChange) {
            ignoreTextChange = false
            return
        }
        val text = it.text
        if (lastKeyword == text) return
        lastKeyword = text
        KLog.e(TAG, "搜索文本变化: $text")
        // Text made only of spaces trims to empty, so it cancels the pending fetch and resets the
        // suggestion state instead of searching.
        val query = text.trim()
        if (query != "") {
            debounceSearch(query)
        } else {
            debouncer.cancel()
            suggestionState.resetState()
        }
    }

    private fun debounceSearch(query: String) {
        // Taking a new sequence number here makes every earlier scheduled fetch stale before this
        // one is scheduled.
        val seq = searchDataLoader.nextRequestSeq()
        debouncer.schedule(pagerId, debounceMs) {
            runDebouncedSearch(seq, query)
        }
    }

    private fun runDebouncedSearch(seq: Int, query: String) {
        // An earlier schedule that still runs is dropped. For example, typing "a" takes seq 1 and
        // typing "ab" takes seq 2, so a late callback for seq 1 sees current 2 and returns.
        if (seq != searchDataLoader.currentRequestSeq) return
        fetchSuggestions(query, seq)
    }

    private fun fetchSuggestions(query: String, seq: Int) {
        suggestionState.setKeyword(query)
        // The callback first drops results whose query no longer matches suggestionState.keyword,
        // which guards against a newer query set in between.
        searchDataLoader.fetchSuggestions(query, seq) { words ->
            if (query != suggestionState.keyword) return@fetchSuggestions
            if (words.isNotEmpty()) {
                suggestionState.setSuggestions(words)
                suggestionState.setSearchMode(MODE_ASSOCIATE)
            } else {
                // Keep the current results when the active tab already shows some
                val shouldReset = suggestionState.searchMode == MODE_FULL && when (tabMode) {
                    0 -> searchResult.songs?.isNotEmpty() == true
                    1 -> searchResult.users?.isNotEmpty() == true
                    else -> false
                }
                // Despite its name, a true shouldReset keeps the current state. With MODE_FULL,
                // tab 1 and a non-empty user list, the results stay on screen; in every other case
                // the state returns to empty mode.
                if (!shouldReset) {
                    suggestionState.resetState()
                }
            }
        }
    }

    private fun onSearchSubmit(it: TextEvent) {
        val query = it.text.trim()
        if (query != "") {
            submitKeyword(query)
        }
    }

    private fun onCancelClick(event: ClickParams) {
        KLog.d(TAG, "点击取消按钮")
        closePage(false)
    }

    private fun onSearchInputFocus(it: TextEvent) {
        KLog.d(TAG, "输入框获得焦点")
    }

    private fun onSearchInputBlur(it: TextEvent) {
        KLog.d(TAG, "输入框失去焦点")
    }
    //endregion

    //region 结果加载/翻页状态
    private fun onSongPageLoaded(page: Int?, success: Boolean) {
        // Clearing the flag here is what allows the next loadMoreSongs call to start another page,
        // on success or failure alike.
        songLoading = false
        pageListRef?.value?.songListRef?.value?.setLoadingMore(false)
        if (!success) {
            getBridgeModule2(this).showToast("网络异常，请稍后重试")
        }
        KLog.d(TAG, "Load song next page: $page, success: $success")
    }

    private fun onUserPageLoaded(page: Int?, success: Boolean) {
        userLoading = false
        pageListRef?.value?.userListRef?.value?.setLoadingMore(false)
        KLog.d(TAG, "Load user next page: $page, success: $success")
        if (!success) {
            getBridgeModule2(this).showToast("网络异常，请稍后重试")
        }
    }

    private fun loadMoreSongs() {
        if (songLoading) return
        val page = searchResult.nextSongPage
        // A null or zero next page means there is nothing more to load, and the guard flag is left
        // unset.
        if (page != null && page >= 1) {
            songLoading = true
            pageListRef?.value?.songListRef?.value?.setLoadingMore(true)
            lifecycleScope.launch {
                searchDataLoader.loadNextPage(
                    searchResult.keyword,
                    page,
                ) { onSongPageLoaded(page, it) }
            }
        }
    }

    private fun loadMoreUsers() {
        if (userLoading) return
        val page = searchResult.nextUserPage
        if (page != null && page >= 1) {
            userLoading = true
            pageListRef?.value?.userListRef?.value?.setLoadingMore(true)
            lifecycleScope.launch {
                searchDataLoader.searchPage(
                    searchResult.keyword,
                    page,
                ) { onUserPageLoaded(page, it) }
            }
        }
    }

    private fun retryLoadMoreSongs(event: SearchTabsEvent) {
        // With no module or no network, only a toast is shown and no page request starts.
        val netModule = O("KKNetworkModule") as NetworkModule?
        if (netModule != null && netModule.isNetworkAvailable()) {
            loadMoreSongs()
            return
        }
        getBridgeModule2(event).showToast("网络异常，请稍后重试")
    }

    private fun retryLoadMoreUsers(event: SearchTabsEvent) {
        val netModule = O("KKNetworkModule") as NetworkModule?
        if (netModule != null && netModule.isNetworkAvailable()) {
            loadMoreUsers()
            return
        }
        getBridgeModule2(event).showToast("网络异常，请稍后重试")
    }
    //endregion

    //region 搜索执行与结果处理
    private fun submitKeyword(keyword: String, ignoreTextChange: Boolean = false) {
        // The network check comes first, so an offline submit changes neither the keyword, the
        // mode nor the history.
        val netModule = O("KKNetworkModule") as NetworkModule?
        if (netModule == null || !netModule.isNetworkAvailable()) {
            getBridgeModule2(this).showToast("网络异常，请稍后重试")
            return
        }
        // Bumps the request sequence so that any pending debounced suggestion fetch is discarded
        // when it fires.
        searchDataLoader.nextRequestSeq()
        val trimmedKeyword = keyword.trim()
        searchBar.value?.focusInput()
        // The parameter shadows the field, so the assignment uses this. It is true only for
        // programmatic text updates.
        this.ignoreTextChange = ignoreTextChange
        searchResult.setKeyword(trimmedKeyword)
        // On the user tab the old user list is cleared before the new search. The song list is
        // left for startNewSearch to handle.
        if (tabMode == 1) {
            searchResult.resetUsers()
        }
        searchDataLoader.reset()
        // The loading animation is shown until onSongSearchResult or onUserSearchResult switches
        // the page to MODE_FULL.
        suggestionState.setSearchMode(MODE_LOADING)

        lifecycleScope.launch {
            if (tabMode == 1) {
                searchDataLoader.searchKeyword(trimmedKeyword) { onUserSearchResult(it) }
            } else {
                searchDataLoader.startNewSearch(trimmedKeyword) { onSongSearchResult(it) }
            }
            // History is updated only after the tab's search call in the coroutine, and the
            // exported history string is then written under the preference key.
            val updatedHistory = historyStore.addKeyword(trimmedKeyword)
            suggestionState.setHistoryKeywords(updatedHistory)
            getBridgeModule2(this@SearchPage).putMmkvString(
                PREF_KEY_SEARCH_HISTORY, historyStore.exportHistory(), null
            )
        }
    }

    private fun onSongSearchResult(success: Boolean) {
        // Switches to full results even when the search failed, so a failure shows the results
        // view rather than staying on the loader.
        suggestionState.setSearchMode(MODE_FULL)
        reportSearchResult(success, searchResult.songs?.isEmpty() ?: true, "歌曲")
    }

    private fun onUserSearchResult(success: Boolean) {
        if (suggestionState.searchMode != MODE_FULL) {
            suggestionState.setSearchMode(MODE_FULL)
        }
        if (!success) {
            getBridgeModule2(this).showToast("网络异常，请稍后重试")
        }
        reportSearchResult(success, searchResult.users?.isEmpty() ?: true, "用户")
    }

    private fun onUserDataLoaded(success: Boolean) {
        KLog.d(TAG, "User data loaded: $success")
        if (!success) {
            getBridgeModule2(this).showToast("网络异常，请稍后重试")
        }
        reportSearchResult(success, searchResult.users?.isEmpty() ?: true, "用户")
    }

    /**
     * ret means the list is empty or null. fs takes the network-failure label when success is
     * false, the no-result label when ret is true, and the has-result label otherwise; for
     * example, success with null songs reports no result.
     */
    private fun reportSearchResult(success: Boolean, ret: Boolean, tabName: String) {
        reportEvent(
            TraceEvent("search_result").withPageSn("search_result")
                .putParam("search_id", searchDataLoader.pageCount.toString())
                .putParam("kw", searchResult.keyword)
                .putParam("tab_id", tabName).putParam(
                    "fs", when {
                        !success -> "网络问题"
                        ret -> "无结果"
                        else -> "有结果"
                    }
                ).putParam("ffrom", "search_result"), this
        )
    }

    /**
     * Builds the trace data passed to openPlayer. It uses the loader's keyword and page count
     * rather than searchResult.
     */
    private fun buildTraceParams(source: String): JsonObject2 {
        val params = JsonObject2()
        params.put("source", source)
        params.put("searchid", searchDataLoader.pageCount.toString())
        params.put("keyword", searchDataLoader.keyword)
        return params.put("ffrom", "search_result")
    }
    //endregion

    //region 歌曲/用户 Tab拉取与刷新
    private fun fetchSongResults() {
        val keyword = searchResult.keyword
        // An empty keyword means nothing has been submitted, so there is nothing to fetch.
        if (keyword.isEmpty()) return
        val netModule = O("KKNetworkModule") as NetworkModule?
        if (netModule == null || !netModule.isNetworkAvailable()) {
            getBridgeModule2(this).showToast("网络异常，请稍后重试")
            return
        }
        lifecycleScope.launch {
            searchDataLoader.startNewSearch(keyword) { success ->
                if (!success) {
                    getBridgeModule2(this@SearchPage).showToast("网络异常")
                }
            }
        }
    }

    private fun fetchUserResults() {
        val keyword = searchResult.keyword
        if (keyword.isEmpty()) return
        val netModule = O("KKNetworkModule") as NetworkModule?
        if (netModule == null || !netModule.isNetworkAvailable()) {
            getBridgeModule2(this).showToast("网络异常，请稍后重试")
            return
        }
        lifecycleScope.launch {
            searchDataLoader.search(keyword) { success ->
                if (!success) {
                    getBridgeModule2(this@SearchPage).showToast("网络异常")
                }
            }
        }
    }

    private fun loadUserResults() {
        lifecycleScope.launch {
            // Loads users only once per search, while the loader reports no user data and a
            // keyword exists. The result reaches onUserDataLoaded.
            if (!searchDataLoader.isUserDataLoaded() && searchResult.keyword.length > 0) {
                searchDataLoader.searchKeyword(searchResult.keyword) { onUserDataLoaded(it) }
            }
        }
    }

    private fun onUserListRefresh() {
        fetchSongResults()
    }

    private fun onSongListRefresh() {
        fetchUserResults()
    }
    //endregion

    //region Tab与播放跳转
    private fun onTabChanged(tab: Int) {
        // Tab values other than 0 and 1 are stored but start no load.
        tabMode = tab
        when (tab) {
            0 -> {
                val keyword = searchResult.keyword
                // A null song list means songs were never fetched for this keyword. An empty list
                // counts as loaded and is not fetched again.
                if (keyword.length > 0 && searchResult.songs == null) {
                    lifecycleScope.launch {
                        searchDataLoader.startNewSearch(keyword) { success -> onSongSearched(success) }
                    }
                }
            }

            1 -> loadUserResults()
        }
    }

    private fun onSongSearched(success: Boolean) {
        reportSearchResult(success, searchResult.songs?.isEmpty() ?: true, "歌曲")
    }

    private fun onSongClick(song: SongItem) {
        playSong(song)
    }

    private fun onUserClick(user: UserItem) {
        openUserPage(user)
    }
    //endregion

    //region 媒体操作
    private fun playSong(song: SongItem) {
        searchBar.value?.focusInput()
        lifecycleScope.launch {
            // A song that cannot be turned into a playable item is ignored. Otherwise the player
            // opens with a one-item queue starting at index 0.
            dataStore.toPlayableSong(song) { playable ->
                if (playable != null) {
                    this@SearchPage.openPlayer(
                        playable,
                        listOf(playable),
                        0,
                        buildTraceParams("search_result")
                    )
                }
            }
        }
    }

    private fun openUserPage(user: UserItem) {
        searchBar.value?.focusInput()
        this.navigateToUserPage(user)
    }
    //endregion

    //region 数据加载与历史管理
    private fun loadHotWords() {
        val hotWordsCard = HomeDataManager.findHotWordsCard(this)
        // If no hot-words card is found, the hot keywords stay unchanged. Empty words are dropped,
        // so ["a", "", "b"] becomes ["a", "b"].
        hotWordsCard?.let { card ->
            val list = mutableListOf<String>()
            card.hotSearchWords.forEach {
                if (it.length > 0) {
                    list.add(it)
                }
            }
            suggestionState.setHotKeywords(list)
        }
    }

    private fun loadHotSearchList() {
        lifecycleScope.launch {
            networkService.fetchHotTopics {
                parseHotSearchResponse(it)
            }
        }
    }

    private fun parseHotSearchResponse(json: JsonObject2?) {
        // A missing code defaults to -1 and is rejected, as is any nonzero code, so only code 0
        // responses update the state.
        if (json == null || json.optInt("code", -1) != 0) return
        val data = json.optJSONObject("data") ?: return
        data.optJSONObject("hot_search")?.also { hotSearchObj ->
            hotSearchObj.optJSONArray("words")?.also { wordsArray ->
                if (wordsArray.length() > 0) {
                    // An empty words array skips this block, so hot keywords from loadHotWords are
                    // kept rather than cleared.
                    val words = mutableListOf<String>()
                    for (i in 0 until wordsArray.length()) {
                        val word = wordsArray.optString(i, "")
                        if (!word.isNullOrEmpty()) {
                            words.add(word)
                        }
                    }
                    suggestionState.setHotKeywords(words)
                }
            }
        }
        data.optJSONArray("hot_topic_list")?.let { listArray ->
            if (listArray.length() > 0) {
                val topics = mutableListOf<HotTopic>()
                for (i in 0 until listArray.length()) {
                    listArray.optJSONObject(i)?.let { item ->
                        val title = item.optString("title", "")
                        // Items with an empty title are skipped but still use up their index. If
                        // item 0 has no title, item 1 is ranked 2 and no topic has rank 1.
                        if (title.length > 0) {
                            topics.add(
                                HotTopic(
                                    i + 1,
                                    title,
                                    item.optString("play_count", ""),
                                    item.optString("topic_id", "")
                                )
                            )
                        }
                    }
                }
                // An empty hot_topic_list leaves the topics unchanged. A non-empty list in which
                // every title is empty sets an empty list.
                suggestionState.setHotTopics(topics)
            }
        }
    }

    private fun loadSearchHistory() {
        lifecycleScope.launch {
            val historyStr = getBridgeModule2(this@SearchPage).getMmkvString(
                PREF_KEY_SEARCH_HISTORY, null
            )
            val restoredHistory = historyStore.restoreHistory(historyStr)
            // A null restored history leaves the state's history as it was.
            if (restoredHistory != null) {
                suggestionState.setHistoryKeywords(restoredHistory)
            }
        }
    }

    private fun onAssociationalClick(keyword: IndexedWord) {
        // Submits the text the bar returns from setInputText. If that call returns null, no search
        // runs.
        val selectedText = searchBar.value?.setInputText(keyword.word)
        if (selectedText != null) submitKeyword(selectedText, true)
    }

    private fun onHotKeywordTap(keyword: SearchKeyword) {
        val bar = searchBar.value
        // Passing true skips the text change caused by setInputText, so no suggestion fetch races
        // the submitted search.
        if (bar != null && bar.setInputText(keyword.keyword) != null) {
            submitKeyword(keyword.keyword, true)
        }
    }

    private fun onHotTopicTap(event: HotTopicEvents, topic: TopicId) {
        searchBar.value?.focusInput()
        val params = JsonObject2()
        params.put("topic_id", topic.topicId)
        // Focuses the bar and then opens the topic detail page with topic_id. If the module is
        // absent, only the focus call takes effect.
        val cylevel = event.getPager().O("KKCylevelModule") as CylevelModule?
        if (cylevel != null) {
            cylevel.openPage("vm.topic.detail", params)
        }
    }

    private fun onHistoryKeywordTap(keyword: SearchKeyword) {
        val bar = searchBar.value
        if (bar != null && bar.setInputText(keyword.keyword) != null) {
            submitKeyword(keyword.keyword, true)
        }
    }

    private fun onClearConfirmed(it: JsonObject2?) {
        // A null result, or an ok value other than 1, such as a cancel, leaves history unchanged.
        if (it != null && it.getInt("ok") == 1) {
            suggestionState.setHistoryKeywords(historyStore.clearHistory())
            // Writes an empty string under the preference key, so the next restoreHistory call
            // receives an empty string.
            getBridgeModule2(this).putMmkvString(PREF_KEY_SEARCH_HISTORY, "", null)
        }
    }
    //endregion

    //region 生命周期与事件监听
    private fun registerDragEvent() {
        // The returned key is kept because removeNotify needs it in unregisterDragEvent.
        dragEventKey = getKRNotifyModule(this).addNotify(EVENT_NAME_DRAG_BEGIN, false) {
            onDragBegin(it)
        }
    }

    private fun unregisterDragEvent() {
        dragEventKey?.let {
            getKRNotifyModule(this).removeNotify(EVENT_NAME_DRAG_BEGIN, it)
        }
    }

    private fun onDragBegin(it: JsonObject2?) {
        // The same call is made when a song or user is opened, before search, and when a hot topic
        // is tapped.
        searchBar.value?.focusInput()
    }
    //endregion
}
