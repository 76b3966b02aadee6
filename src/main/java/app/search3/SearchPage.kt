/*
 * Builds a search-results screen: a two-tab bar above a paged list that holds a song list and a
 * user pager. Each child reports its reference through a q1 callback, and the page keeps it in a
 * field, so tab clicks can move the pager later with o3. Scroll params reported by the pager go
 * into an observable field, which styleTabs passes to the tab bar through H2. vbind blocks keyed
 * on refresher values of selectedSong re-run the list bindings. User actions and tab changes are
 * passed to d2 as named events.
 */
package app.search3

import app.search2.SongItem
import app.search2.UserItem
import app.trace.TraceEvent
import app.trace.putParam
import app.trace.reportEvent
import app.trace.withPageSn
import app.ui.layout.ScrollParams
import d51.b1_2
import d51.c1_2
import d51.e0_2
import d51.y_2
import ui.binding.BindScope
import ui.binding.vbind
import reactive.ObservableMode
import app.observable.observable
import d51.q1
import app.ui.layout.Text
import app.ui.layout.q2_2
import app.ui.layout.a
import app.ui.layout.a5_2
import app.ui.layout.b
import app.ui.layout.d
import app.ui.layout.d0_2
import app.ui.layout.f0_2
import app.ui.layout.f5_2
import app.ui.layout.p2_2
import app.ui.layout.q5_2
import app.ui.layout.u5_2
import app.ui.layout.x4_2
import app.ui.layout.y4_2
import app.ui.layout.z4_2

class SearchPage : e0_2<SongListState, SearchTabsEvent>() {
    /**
     * Null until the page list's q1 callback runs, so a tab click before that skips the page
     * switch but still calls d2.
     */
    private var pageListRef: c1_2<p2_2<*, *>>? = null
    /**
     * Public for reading only; written solely by storeSongList.
     */
    var songListRef: c1_2<SearchSongPage>? = null
        private set
    var userListRef: c1_2<SearchUserPager>? = null
        private set
    /**
     * Written by updateScrollParams from the pager's scroll callback and read in styleTabs.
     */
    private var scrollParams: ScrollParams? by observable(ObservableMode.current(), null)

    private fun b1_2<*, *>.buildIndicator() {
        a(fun f0_2.() {
            buildIndicatorView()
        })
    }

    private fun f0_2.buildIndicatorView() {
        c1 { styleIndicator() }
    }

    private fun d0_2.styleIndicator() {
        // Pins the indicator to the bottom edge across the full width of its tab.
        absolutePosition(left = 0f, bottom = 0f, right = 0f)
        e1(3f)
        L1(14f)
        U0(1.5f)
        P0(y_2.c.a())
        l1(9f)
    }

    private fun p2_2<*, *>.buildPageList() {
        c1 {
            b1(1f)
            U1()
            J2(s0().j())
            // Uses the same pageIndex as styleTabs, so the pager and the tab bar start on the same
            // index.
            A2(this@SearchPage.D0().pageIndex)
        }
        q1 { storePageList(it) }
        B0 { Y0 { updateScrollParams(it) } }
        // Rebuild both result lists whenever the page data is refreshed
        vbind({ this@SearchPage.D0().selectedSong?.dataRefresher }) { bindPageList() }
    }

    private fun storePageList(it: c1_2<p2_2<*, *>>) {
        pageListRef = it
    }

    private fun BindScope.bindPageList() {
        SongListView { buildSongList() }
        SearchUserPager { buildUserList() }
    }

    private fun SearchSongPage.buildSongList() {
        c1 { styleSongList() }
        q1 { storeSongList(it) }
        // Seeds the list once with any songs already loaded; later pages arrive through the
        // songAppendRefresher binding below.
        this@SearchPage.D0().selectedSong?.songs?.let { replaceSongs(it) }
        vbind({ this@SearchPage.D0().selectedSong?.songAppendRefresher }) { bindSongList() }
        B0 { bindSongListEvents() }
    }

    private fun SearchResultState.styleSongList() {
        b1(1f)
        // Falls back to an empty keyword when no selectedSong exists.
        keyword = this@SearchPage.D0().selectedSong?.keyword ?: ""
    }

    private fun storeSongList(it: c1_2<SearchSongPage>) {
        songListRef = it
    }

    private fun SearchSongPage.bindSongList() {
        val songs = this@SearchPage.D0().selectedSong?.displaySongs ?: listOf()
        // An empty or missing displaySongs list leaves the list unchanged instead of appending
        // nothing.
        if (songs.isNotEmpty()) {
            appendSongs(songs)
        }
    }

    private fun SongListEvent.bindSongListEvents() {
        setOnSongItemClick { emitSongItemClick(it) }
        setOnLoadMore { emitSongLoadMore() }
        setOnRetry { emitSongRetry() }
    }

    private fun emitSongItemClick(song: SongItem) {
        d2("onSongItemClick", song)
    }

    private fun emitSongLoadMore() {
        d2("onSongLoadMore", Unit)
    }

    private fun emitSongRetry() {
        d2("onSongRetry", Unit)
    }

    private fun SearchUserPager.buildUserList() {
        c1 { styleUserList() }
        q1 { storeUserList(it) }
        // Initial users; a change to userReplaceRefresher replaces them and a change to
        // userAppendRefresher appends to them.
        this@SearchPage.D0().selectedSong?.users?.let { setUsers(it) }
        vbind({ this@SearchPage.D0().selectedSong?.userReplaceRefresher }) { bindUserList() }
        vbind({ userAppendRefresher2 }) { bindUserListExtra() }
        B0 { bindUserListEvents() }
    }

    private fun SearchState.styleUserList() {
        b1(1f)
        keyword = this@SearchPage.D0().selectedSong?.keyword ?: ""
    }

    private fun storeUserList(it: c1_2<SearchUserPager>) {
        userListRef = it
    }

    /**
     * A getter rather than a stored value, so each read inside vbind sees the current
     * userAppendRefresher.
     */
    private val userAppendRefresher2: Int?
        get() = D0().selectedSong?.userAppendRefresher

    private fun SearchUserPager.bindUserList() {
        // Replaces rather than appends, so a null users list clears the pager.
        setUsers(this@SearchPage.D0().selectedSong?.users ?: listOf())
    }

    private fun SearchUserPager.bindUserListExtra() {
        val users = this@SearchPage.D0().selectedSong?.displayUsers ?: listOf()
        // Appends only when displayUsers has entries, matching the song-list append rule.
        if (users.isNotEmpty()) {
            appendUsers(users)
        }
    }

    private fun UserListEvents.bindUserListEvents() {
        // Each handler forwards to a method that passes its own event name and payload to d2.
        addUserItemClickHandler { emitUserItemClick(it) }
        addLoadMoreHandler { emitUserLoadMore() }
        addRetryHandler { emitUserRetry() }
    }

    private fun emitUserItemClick(user: UserItem) {
        d2("onUserItemClick", user)
    }

    private fun emitUserLoadMore() {
        d2("onUserLoadMore", Unit)
    }

    private fun emitUserRetry() {
        d2("onUserRetry", Unit)
    }

    private fun updateScrollParams(params: ScrollParams) {
        scrollParams = params
    }

    /**
     * Returns the root builder that the base class runs to create the view tree.
     */
    override fun a2(): b1_2<*, *>.() -> Unit = { buildView() }

    private fun b1_2<*, *>.buildView() {
        a(fun f0_2.() {
            buildContentView()
        })
    }

    private fun f0_2.buildContentView() {
        c1 { styleRootBackground() }
        a(fun f0_2.() { buildTabs() })
        // The page list is added after the tab bar in the same container, so it sits below the
        // tabs.
        q2_2.a(this, fun p2_2<*, *>.() { buildPageList() })
    }

    private fun d0_2.styleRootBackground() {
        b1(1f)
        T1()
        P0(y_2(0xFFF4F7FA))
    }

    private fun f0_2.buildTabs() {
        c1 { styleTabBar() }
        d { buildTabItems() }
    }

    private fun d0_2.styleTabBar() {
        e1(60f)
        U1()
        h2(20f)
    }

    private fun f5_2.buildTabItems() {
        c1 { styleTabs() }
        // Tab order decides the index: the first tab selects page 0 and the second selects page 1.
        b { buildTabItem(it) }
        b { buildSecondTabItem(it) }
    }

    private fun z4_2.buildTabItem(state: z4_2.a_2) {
        c1 { styleTabItem() }
        B0 { bindTabItemEvents() }
        Text(fun u5_2.() { buildTabLabel(state) })
    }

    private fun u5_2.buildTabLabel(state: z4_2.a_2) {
        c1 { styleTabLabel(state) }
    }

    private fun q5_2.styleTabLabel(state: z4_2.a_2) {
        g2("")
        R1(16f)
        // Both branches pass the same color to O1; they differ only in the r1 value (1 vs 0.5) and
        // in calling V1 or S1.
        if (state.a()) {
            O1(y_2.c.a())
            r1(1f)
            V1()
        } else {
            O1(y_2.c.a())
            r1(0.5f)
            S1()
        }
    }

    private fun x4_2.styleTabItem() {
        l1(10f)
        m1(10f)
        R1()
    }

    private fun y4_2.bindTabItemEvents() {
        B0 { selectFirstTab() }
    }

    private fun selectFirstTab() {
        // Switches the pager to page 0 with the flag set to true, then reports index 0 whether or
        // not pageListRef was set.
        pageListRef?.a()?.o3(0, true)
        d2("onTabChanged", 0)
    }

    private fun z4_2.buildSecondTabItem(state: z4_2.a_2) {
        c1 { styleSecondTabItem() }
        B0 { bindSecondTabItemEvents() }
        Text(fun u5_2.() { buildSecondTabLabel(state) })
    }

    private fun x4_2.styleSecondTabItem() {
        l1(10f)
        m1(10f)
        R1()
    }

    private fun y4_2.bindSecondTabItemEvents() {
        B0 { selectSecondTab() }
    }

    private fun selectSecondTab() {
        // Same as selectFirstTab, but for page 1.
        pageListRef?.a()?.o3(1, true)
        d2("onTabChanged", 1)
    }

    private fun u5_2.buildSecondTabLabel(state: z4_2.a_2) {
        c1 { styleSecondTabLabel(state) }
    }

    private fun q5_2.styleSecondTabLabel(state: z4_2.a_2) {
        g2("")
        R1(16f)
        if (state.a()) {
            O1(y_2.c.a())
            r1(1f)
            V1()
        } else {
            O1(y_2.c.a())
            r1(0.5f)
            S1()
        }
    }

    private fun a5_2.styleTabs() {
        e1(35f)
        b1(1f)
        U1()
        n1(20f)
        A2(this@SearchPage.D0().pageIndex)
        h2(0f)
        G2 { buildIndicator() }
        // H2 is called only after the pager has reported scroll params at least once.
        scrollParams?.let { H2(it) }
    }

    override fun u0(): SongListState = SongListState()

    override fun v0(): SearchTabsEvent = SearchTabsEvent()

    /**
     * Runs the base g2 first, then reports a page_view event for "search_result" carrying the
     * keyword, or an empty string when no song is selected.
     */
    override fun g2() {
        super.g2()
        TraceEvent("page_view")
            .withPageSn("search_result")
            .putParam("", D0().selectedSong?.keyword ?: "")
            .reportEvent(this)
    }
}
