/*
 * Shows an editor-picked song list with a cover header, a title bar that fades in, a play-all
 * button and paged loading. initPageData gets the first page either from a data manager's cached
 * card model or from a network request. Later pages come through onLoadNextPage, requestPage and
 * onPageResponse, where isLoading allows only one request in flight and hasMore and currentPage
 * track paging. Favorite states live in favoriteStatusMap, filled by batch queries, listener
 * callbacks and toggles, and each change bumps favStatusVersion, which isFavorite reads for the
 * rows. Two header percentages set from s_2.b callbacks drive the cover, the gradient masks, the
 * title bar and the status bar style.
 */
package app.inspiration

import actions.PlayHelper
import actions.SongActions
import base.BasePage
import app.bridge.modules.LogLevel
import common.LogModule
import common.Logger
import common.StatusBarHelper
import d51.a0_2
import d51.b1_2
import d51.c1_2
import d51.y_2
import app.homepage.EditorPickCardModel
import data.EditorPickDataManager
import app.homepage.EditorPickItem
import app.homepage.MusicLibraryDataManager
import data.MusicLibraryShelfRequest
import data.ShelfRequest
import data.ShelfResponseParser
import app.jalderel.events.s_2
import host.HostBridge
import ui.binding.k0_2
import ui.binding.n_2
import kotlin.math.min
import perf.PageCostReporter
import r51.d_2
import refresh.FooterRefreshEndState
import refresh.VemusFooterRefresh
import refresh.VemusFooterRefreshView
import report.ReportEvent
import report.Reporter
import app.ui.layout.g0_2
import app.ui.layout.s1_2
import app.ui.layout.v5_2
import app.ui.layout.w0_2

class TunedRecommendPage : BasePage() {
    /**
     * Set in b2 from h51.a_2.a(). W2 reports h51.a_2.a() minus this value to PageCostReporter.
     */
    private var enterTimeMillis: Long = 0L
    /**
     * Read only by getStatusBarHeight, which uses it when it is above zero and otherwise asks
     * HostBridge.
     */
    private var cachedStatusBarHeight: Float = 0.0f
    /**
     * itemId and playListId come from the page params, defaulting to 0 when missing. Both key the
     * cached card model lookup and every page request.
     */
    private var itemId: Int = 0
    private var playListId: Int = 0
    /**
     * When true, MusicLibrary data sources are used instead of the editor-pick ones, for both the
     * first model and paged requests.
     */
    private var fromMusicLibraryPage: Boolean = false
    /**
     * Null until the footer's q1 block hands over its reference. Footer state updates are skipped
     * while it is null.
     */
    private var footerRefreshRef: c1_2<VemusFooterRefreshView>? = null
    /**
     * Holds the card model's value or the latest non-empty value from a response. It is passed as
     * pageState sceneArgs whenever songs are played.
     */
    internal var sceneArgs: String? = null
        private set
    /**
     * Holds the value returned by SongActions.addFavoriteListener in b2. b3 passes it to
     * removeFavoriteListener and then clears it.
     */
    private var markFooterLoading: String? = null
    /**
     * Starts at 1.0, is set by the header area's s_2.b callback, and is passed to r1 on the cover
     * layer.
     */
    private var marginIndicatorPercentage: Float by t51.a_2.a(this, d_2.a(), 1.0f)
    /**
     * Starts at 0.0 and is set to 1 - percentage by the title area's callback. Both gradient
     * layers take 1 - this value, and the solid title bar takes it as is. So a callback value of 1
     * gives them 1 and 0, and a value of 0 gives them 0 and 1.
     */
    private var titleAppearPercentage: Float by t51.a_2.a(this, d_2.a(), 0.0f)
    /**
     * Rows shown by the list. They are replaced on a first load and appended to for later pages.
     */
    internal val editorPickItems: s51.d_2<EditorPickItem> by t51.a_2.d(this, d_2.a())
    internal var pageTitle: String by t51.a_2.a(this, d_2.a(), "")
        private set
    /**
     * True while a page request is in flight. requestPage drops any new call until onPageResponse
     * clears it.
     */
    private var isLoading: Boolean by t51.a_2.a(this, d_2.a(), false)
    /**
     * Starts true. It is cleared when a model's nextPage is null, empty or "0", or when a response
     * brings no items or reports no more.
     */
    private var hasMore: Boolean by t51.a_2.a(this, d_2.a(), true)
    /**
     * Page key used by requestPage when called without arguments. It only ever takes nextPage
     * values from a model or a response.
     */
    private var currentPage: String = "1"
    /**
     * Bumped once for each real change or non-empty batch written to favoriteStatusMap. isFavorite
     * reads it alongside the map.
     */
    private var favStatusVersion: Int by t51.a_2.a(this, d_2.a(), 0)
    /**
     * Maps mixId to a favorite flag; ids missing from the map count as not favorite.
     */
    private val favoriteStatusMap = HashMap<String, Boolean>()

    override fun b2() {
        super.b2()
        enterTimeMillis = h51.a_2.a()
        // Listener updates go through updateFavoriteStatus, the same path toggles use, so
        // duplicates of the current value do not bump favStatusVersion.
        markFooterLoading = SongActions.addFavoriteListener(this) { mixId, isFavorite ->
            updateFavoriteStatus(mixId, isFavorite)
        }
        initPageData()
    }

    override fun W2() {
        super.W2()
        // The elapsed value is measured from the timestamp taken at the start of b2.
        PageCostReporter.report(W(), h51.a_2.a() - enterTimeMillis, 0, true)
        Reporter.report(Reporter.withPageId(ReportEvent("page_view"), "editors_choice"), this)
    }

    override fun b3() {
        // The listener is removed before super.b3. Clearing the handle afterwards means a repeated
        // b3 passes null.
        SongActions.removeFavoriteListener(this, markFooterLoading)
        markFooterLoading = null
        super.b3()
    }

    override fun h0(pagerId: String, pageData: p51.f_2) {
        super.h0(pagerId, pageData)
        // The HostBridge flag is cleared each time h0 runs, after the base class handling.
        HostBridge.get(this).setFlag(false)
    }

    /**
     * Builds a root holding the s1_2 list (cover, header area, title row, song rows, footer,
     * bottom spacer) and a title bar layered after it. ctx captures the page, because inside these
     * receiver lambdas this refers to the builder node.
     */
    override fun a2(): b1_2<*, *>.() -> Unit {
        val ctx = this
        return {
            g0_2.a(this) {
                c1 {
                    b1(1.0f)
                    O0(4294047223L)
                }
                s1_2.a(this) {
                    c1(ListCellStyler::configureCell)
                    // header background: cover image with a gradient mask
                    g0_2.a(this) {
                        c1 {
                            g1(true)
                            t1()
                            D1(0.0f)
                            h1(0.0f)
                        }
                        g0_2.a(this) {
                            c1 {
                                t1()
                                // Worked example: with s0().j() = 390 and s0().l() = 20,
                                // coverHeight is about 120. height is then min(390, 120 + 20 +
                                // 390) = 390.
                                val coverHeight = s0().j() * 0.30769232f
                                val height = min(s0().j(), coverHeight + s0().l() + 390.0f)
                                C1(s0().j(), height)
                                h1(0.0f)
                                D1(0.0f)
                                m2(e51.a_2.a("img_holder.png").a(a()))
                                // The value starts at 1.0 and then follows the header callback.
                                r1(ctx.marginIndicatorPercentage)
                            }
                            w0_2.a(this) {
                                c1 {
                                    val coverHeight = s0().j() * 0.30769232f
                                    val height = min(s0().j(), coverHeight + s0().l() + 390.0f)
                                    C1(s0().j(), height)
                                    V1()
                                    // The first row's song supplies the image URL; with no rows,
                                    // no URL is set here.
                                    if (ctx.editorPickItems.isNotEmpty()) {
                                        b(ctx.editorPickItems[0].song.coverUrl)
                                    }
                                }
                            }
                        }
                        g0_2.a(this) {
                            c1 {
                                t1()
                                h1(0.0f)
                                // This starts where the cover's computed part ends, at s0().j() *
                                // 0.30769232 + s0().l(). With the values above, that is 120 + 20 =
                                // 140.
                                D1(s0().j() * 0.30769232f + s0().l())
                                b1(1.0f)
                                L1(s0().j())
                                U1()
                                e1(390.0f)
                                // The gradient has three stops along TO_BOTTOM at 0, 0.5 and 1.
                                // The last color equals the root's O0 value, so the mask ends in
                                // that color.
                                Q0(
                                    d51.j0_2.TO_BOTTOM,
                                    a0_2(y_2(13880063L), 0.0f),
                                    a0_2(y_2(4292070143L), 0.5f),
                                    a0_2(y_2(4294047223L), 1.0f)
                                )
                                r1(1.0f - ctx.titleAppearPercentage)
                            }
                        }
                    }
                    // header area; its visibility drives the header and title bar transitions
                    g0_2.a(this) {
                        c1 {
                            // 420 on large screens, otherwise 260, plus s0().l().
                            e1((if (ctx.isLargeScreen()) 420.0f else 260.0f) + s0().l())
                        }
                        g0_2.a(this) {
                            c1 {
                                b1(1.0f)
                            }
                            B0 {
                                // The reported percentage is stored unchanged.
                                s_2.b(this) { percentage: Float ->
                                    ctx.marginIndicatorPercentage = percentage
                                }
                            }
                        }
                        g0_2.a(this) {
                            c1 {
                                e1(44 + s0().l())
                            }
                            g0_2.a(this) {
                                c1 {
                                    e1(TITLE_HEIGHT)
                                }
                                B0 {
                                    // The same callback value drives the status bar.
                                    // switchStatusBarTheme only acts when the value is exactly 0
                                    // or 1.
                                    s_2.b(this) { percentage: Float ->
                                        ctx.titleAppearPercentage = 1.0f - percentage
                                        ctx.switchStatusBarTheme(percentage)
                                    }
                                }
                            }
                        }
                    }
                    // title row with the play-all button
                    g0_2.a(this) {
                        c1 {
                            L1(s0().j())
                            e1(TITLE_HEIGHT)
                            k1(10.0f)
                            U1()
                            h2(20.0f)
                        }
                        v5_2.a(this) {
                            c1 {
                                f2(1)
                                g2(ctx.pageTitle)
                                R1(24.0f)
                                a2()
                                O1(y_2.a())
                                m1(60.0f)
                                o1(s0().j() - 80.0f)
                            }
                        }
                        g0_2.a(this) {
                            c1 {
                                U0(15.0f)
                                t1()
                                x1(20.0f)
                                D1(0.0f)
                                C1(30.0f, 30.0f)
                            }
                            w0_2.a(this) {
                                c1 {
                                    C1(30.0f, 30.0f)
                                    a(e51.a_2.a("icon_play.png"))
                                }
                                B0 {
                                    B0 {
                                        // Play-all starts at the first song with the same pageArgs
                                        // and sceneArgs state as a row tap. With no rows the tap
                                        // does nothing.
                                        if (ctx.editorPickItems.isNotEmpty()) {
                                            val songList = ctx.editorPickItems.map { it.song }
                                            val pageArgs = ctx.buildPageArgs("card_theme|" + ctx.pageTitle)
                                            val stateParams = p51.f_2()
                                            stateParams.s("sceneArgs", ctx.sceneArgs)
                                            PlayHelper.playSongList(
                                                ctx,
                                                songList[0],
                                                songList,
                                                pageParams = pageArgs,
                                                pageState = stateParams
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Rows are supplied as a lambda over editorPickItems rather than as a fixed
                    // list. RecommendListItemRenderer builds each row from the page.
                    k0_2.f(this, { ctx.editorPickItems }, RecommendListItemRenderer(ctx)::renderItem)
                    // The footer is tied to hasMore through a lambda. Its onLoadMore calls
                    // onLoadNextPage, and the q1 reference is kept so that responses can end the
                    // refresh.
                    n_2.j(this, { ctx.hasMore }) {
                        VemusFooterRefresh {
                            q1 {
                                ctx.footerRefreshRef = it
                            }
                            c1 {
                            }
                            B0 {
                                onLoadMore {
                                    ctx.onLoadNextPage()
                                }
                            }
                        }
                    }
                    g0_2.a(this) {
                        c1 {
                            // The bottom spacer uses getStatusBarHeight.
                            e1(ctx.getStatusBarHeight())
                        }
                    }
                }
                // title bar shown over the list
                g0_2.a(this) {
                    c1 {
                        t1()
                        D1(0.0f)
                        h1(0.0f)
                        L1(s0().j())
                        e1(110.0f)
                    }
                    g0_2.a(this) {
                        c1 {
                            t1()
                            D1(0.0f)
                            h1(0.0f)
                            L1(s0().j())
                            e1(110.0f)
                            // This gradient layer takes 1 - titleAppearPercentage, while the
                            // b71.j_2 bar below takes titleAppearPercentage itself, so the two
                            // values always sum to 1.
                            Q0(
                                d51.j0_2.TO_BOTTOM,
                                a0_2(y_2(1710618L).g(0.3f), 0.0f),
                                a0_2(y_2.d(), 1.0f)
                            )
                            r1(1.0f - ctx.titleAppearPercentage)
                        }
                        b71.f_2.a(this) {
                            c1 {
                                n1(s0().l())
                                e1(44.0f)
                                Y1()
                            }
                            w0_2.a(this) {
                                c1 {
                                    l1(20.0f)
                                    C1(30.0f, 30.0f)
                                    a(e51.a_2.a("icon_back_white.png"))
                                }
                                B0 {
                                    B0 {
                                        // close the page on back click
                                        (o() as? BasePage)?.closePage()
                                    }
                                }
                            }
                        }
                    }
                    b71.j_2.a(this) {
                        c1 {
                            j2(s0().l())
                            L1(s0().j())
                            e1(s0().l() + 44.0f)
                            O0(4294047223L)
                            O1()
                            // This is the complement of the gradient layer above.
                            r1(ctx.titleAppearPercentage)
                        }
                        w0_2.a(this) {
                            c1 {
                                l1(20.0f)
                                C1(30.0f, 30.0f)
                                a(e51.a_2.a("icon_back_black.png"))
                            }
                            B0 {
                                B0 {
                                    // close the page on back click
                                    (o() as? BasePage)?.closePage()
                                }
                            }
                        }
                        v5_2.a(this) {
                            c1 {
                                f2(1)
                                m1(50.0f)
                                b1(1.0f)
                                g2(ctx.pageTitle)
                                h2()
                                R1(18.0f)
                                O1(y_2.a())
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getStatusBarHeight(): Float {
        val height = cachedStatusBarHeight
        return if (height > 0.0f) height else HostBridge.get(this).statusBarHeight
    }

    /**
     * Sets source and ffrom on a new p51.f_2 and returns what the last s call returns. Both play
     * paths pass "card_theme|" plus pageTitle as the source.
     */
    internal fun buildPageArgs(source: String): p51.f_2 {
        val args = p51.f_2()
        args.s("source", source)
        return args.s("ffrom", "card_theme_sub")
    }

    /**
     * Missing params default to 0 or false. With requestFromNet, page "1" is fetched and replaces
     * the list. Otherwise a card model from the matching data manager is applied at once. A null
     * model returns early, leaving an empty list, hasMore true and currentPage "1".
     */
    private fun initPageData() {
        logPrint("页面创建，参数: " + getPageInfo()?.params)
        val params = getPageInfo()?.params
        itemId = params?.h("itemId") ?: 0
        playListId = params?.h("playListId") ?: 0
        val requestFromNet = params?.e("requestFromNet", false) ?: false
        // This must be read before the requestFromNet branch, because requestRecommendPage reads
        // it to pick the request class.
        fromMusicLibraryPage = params?.e("fromMusicLibraryPage", false) ?: false
        if (requestFromNet) {
            logPrint("从网络请求第一页数据, shelfId=" + itemId + ", playListId=" + playListId)
            requestPage("1", true)
            return
        }
        // start is used only for the load-cost log.
        val start = h51.a_2.a()
        val model = (if (fromMusicLibraryPage) {
            MusicLibraryDataManager.getCardModel(this, itemId, playListId)
        } else {
            EditorPickDataManager.getCardModel(this, itemId, playListId)
        }) ?: return
        applyEditorPickModel(model)
        logPrint("Load cost : " + (h51.a_2.a() - start))
    }

    /**
     * Rows are replaced with the model's items whose type is 1 or 4. The model's title and
     * sceneArgs are copied, and paging comes from nextPage. For example, "3" gives hasMore true
     * and currentPage "3", while null, "" or "0" gives hasMore false and leaves currentPage
     * unchanged. Favorite states are then queried for every row.
     */
    private fun applyEditorPickModel(editorPickCardModel: EditorPickCardModel) {
        editorPickItems.clear()
        editorPickItems.addAll(editorPickCardModel.items.filter { it.type == 1 || it.type == 4 })
        pageTitle = editorPickCardModel.title
        sceneArgs = editorPickCardModel.sceneArgs
        val nextPage = editorPickCardModel.nextPage
        if (!nextPage.isNullOrEmpty() && nextPage != "0") {
            hasMore = true
            currentPage = nextPage
            logPrint("下一页: " + nextPage + ", currentPage: " + currentPage)
        } else {
            hasMore = false
            logPrint("没有更多数据")
        }
        logPrint("从数据管理器加载了 " + editorPickItems.size + " 首歌曲，hasMore=" + hasMore + ", sceneArgs=" + sceneArgs)
        mergeFavoriteStatus(editorPickItems.map { it.song.mixId })
    }

    /**
     * With defaults it loads currentPage and appends; the first network load passes "1" with
     * replaceItems true. A call made while isLoading is dropped, not queued.
     */
    private fun requestPage(requestPage: String = currentPage, replaceItems: Boolean = false) {
        if (isLoading) {
            return
        }
        isLoading = true
        logPrint((if (replaceItems) "网络加载" else "加载更多") + " - 第 " + requestPage + " 页")
        // replaceItems is captured for the callback so onPageResponse knows whether to clear the
        // rows first.
        requestRecommendPage(requestPage) { response -> onPageResponse(replaceItems, response) }
    }

    /**
     * Both branches pass the same arguments; onResult gets the raw response or null.
     */
    private fun requestRecommendPage(requestPage: String, onResult: (p51.f_2?) -> Unit) {
        if (fromMusicLibraryPage) {
            MusicLibraryShelfRequest.requestPage(this, itemId, requestPage, playListId, onResult)
        } else {
            ShelfRequest.requestPage(this, itemId, requestPage, playListId, onResult)
        }
    }

    /**
     * A null response, a code other than 0, or an exception while parsing all end the footer with
     * FAILURE and leave the rows untouched. Rows are cleared for replaceItems only after a
     * successful code, just before new items are added.
     */
    private fun onPageResponse(replaceItems: Boolean, response: p51.f_2?) {
        if (response == null) {
            logError("网络请求返回 null")
            markFooterFailed()
            // isLoading must be reset on this early return too, or every later requestPage would
            // be dropped.
            isLoading = false
            return
        }
        try {
            val code = response.i("code", 0)
            val errcode = response.i("errcode", -1)
            if (code == 0) {
                val result = ShelfResponseParser.parsePage(response, itemId)
                if (replaceItems) {
                    editorPickItems.clear()
                    updatePageTitleFromResponse(response)
                }
                // An empty or missing sceneArgs keeps the earlier value.
                if (!result.sceneArgs.isNullOrEmpty()) {
                    sceneArgs = result.sceneArgs
                    logPrint("更新 sceneArgs: " + sceneArgs)
                }
                // An empty page sets hasMore false whatever result.hasMore says, and adds nothing.
                if (result.items.isNotEmpty()) {
                    editorPickItems.addAll(result.items)
                    // Favorite status is queried only for the newly added ids.
                    mergeFavoriteStatus(result.items.map { it.song.mixId })
                    if (result.hasMore) {
                        hasMore = true
                        // currentPage moves to result.nextPage only while more pages remain.
                        currentPage = result.nextPage
                    } else {
                        hasMore = false
                    }
                    logPrint("加载成功，新增 " + result.items.size + " 首歌曲，nextPage=" + result.nextPage + ", hasMore=" + hasMore)
                    updateFooterState()
                } else {
                    hasMore = false
                    updateFooterState()
                    logPrint("没有更多数据")
                }
            } else {
                logError("接口返回失败: code=" + code + ", errcode=" + errcode)
                markFooterFailed()
            }
        } catch (e: Exception) {
            logError("数据解析异常: " + e.message)
            e.printStackTrace()
            markFooterFailed()
        }
        // This runs after success, an error code, and a caught exception alike, so the next load
        // can start.
        isLoading = false
    }

    /**
     * Reads data.shelf_list[0].title; a missing step or an empty title keeps the current
     * pageTitle.
     */
    private fun updatePageTitleFromResponse(response: p51.f_2) {
        val title = response.k("data")?.j("shelf_list")?.i(0)?.o("title", "") ?: ""
        if (title.isNotEmpty()) {
            pageTitle = title
        }
    }

    private fun markFooterFailed() {
        // Does nothing until the footer reference exists.
        footerRefreshRef?.a()?.endRefresh(FooterRefreshEndState.FAILURE)
    }

    /**
     * Ends the refresh with SUCCESS while hasMore is true, otherwise with NONE_MORE_DATA; it does
     * nothing while footerRefreshRef is null.
     */
    private fun updateFooterState() {
        footerRefreshRef?.a()?.endRefresh(
            if (hasMore) FooterRefreshEndState.SUCCESS else FooterRefreshEndState.NONE_MORE_DATA
        )
    }

    /**
     * The query result arrives in a callback. A non-empty result overwrites matching entries and
     * bumps favStatusVersion once per batch, while an empty one changes nothing.
     */
    private fun mergeFavoriteStatus(mixIds: List<String>) {
        SongActions.queryFavoriteStatus(this, mixIds) { status ->
            if (status.isNotEmpty()) {
                favoriteStatusMap.putAll(status)
                favStatusVersion = favStatusVersion + 1
            }
        }
    }

    /**
     * Only a stored true counts, so missing ids and false ids both return false.
     */
    internal fun isFavorite(mixId: String): Boolean {
        // read so that the caller is refreshed when favorite states change
        favStatusVersion
        return favoriteStatusMap[mixId] == true
    }

    /**
     * Blank ids are ignored. The current state is sent along with the id, and the callback's
     * result goes through updateFavoriteStatus.
     */
    internal fun toggleFavorite(mixId: String) {
        if (mixId.isBlank()) {
            return
        }
        SongActions.toggleFavorite(this, mixId, isFavorite(mixId)) { isFavorite ->
            updateFavoriteStatus(mixId, isFavorite)
        }
    }

    /**
     * Equal values are skipped so favStatusVersion only moves on real changes. An id not yet in
     * the map counts as a change, even when the new value is false.
     */
    private fun updateFavoriteStatus(mixId: String, isFavorite: Boolean) {
        if (favoriteStatusMap[mixId] == isFavorite) {
            return
        }
        favoriteStatusMap[mixId] = isFavorite
        favStatusVersion = favStatusVersion + 1
    }

    /**
     * Needs both !isLoading and hasMore. requestPage with defaults then fetches currentPage and
     * appends the results.
     */
    private fun onLoadNextPage() {
        if (!isLoading && hasMore) {
            logPrint("开始加载更多数据，当前页: " + currentPage)
            requestPage()
        }
    }

    /**
     * Only the end points switch the style: 1.0 gives "light", 0.0 gives "dark", and values in
     * between leave it untouched.
     */
    private fun switchStatusBarTheme(percent: Float) {
        if (percent == 1.0f) {
            StatusBarHelper.setStatusBarStyle(HostBridge.get(this), "light")
        } else if (percent == 0.0f) {
            StatusBarHelper.setStatusBarStyle(HostBridge.get(this), "dark")
        }
    }

    companion object {
        private const val TAG = "TunedRecommendPage"
        /**
         * Shared by the header area's inner spacer and the title row.
         */
        private val TITLE_HEIGHT = 30.0f

        /**
         * logPrint writes at DEBUG and logError at ERROR, both under the TING module with TAG.
         */
        fun logPrint(msg: String) {
            Logger.log(LogModule.TING, LogLevel.DEBUG, TAG, msg)
        }

        fun logError(msg: String) {
            Logger.log(LogModule.TING, LogLevel.ERROR, TAG, msg)
        }
    }
}
