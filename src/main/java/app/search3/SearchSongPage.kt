/*
 * Renders song search results as one area that is rebuilt whenever viewRefresher changes, picking
 * an error view, a centred loading spinner, or the scrolling song list. The owner pushes rows
 * through replaceSongs and appendSongs and sets flags through setLoading and setHasError, then
 * calls refreshViewRefresher, because those flags are plain fields that cause no rebuild by
 * themselves. User actions go upward as emitted events: onLoadMore from scrolling near the bottom,
 * onSongItemClick with a trace report, and onRetry from the error view. The public isLoadingMore
 * observable redraws only the list footer.
 */
package app.search3

import app.jalderel.gallery.addLoadingView
import app.observable.observable
import app.observable.observableList
import app.pager.BasePager
import app.search2.SongItem
import app.trace.TraceEvent
import app.trace.putParam
import app.trace.reportEvent
import app.trace.withPageSn
import app.ui.layout.Image
import app.ui.layout.List
import app.ui.layout.Text
import app.ui.layout.View
import clock.Clock
import core.BaseComponent
import core.Color2
import core.ViewContainer
import resource.ImageResources
import ui.binding.vbind
import ui.binding.vforIndex

class SearchSongPage : BaseComponent<SearchResultState, SongListEvent>() {
    /**
     * Observable list bound by vforIndex, so adding rows updates the list without bumping
     * viewRefresher.
     */
    private val songList by observableList<SongItem>()
    /**
     * Only changes to this counter matter; its value carries no meaning beyond triggering the
     * outer vbind.
     */
    private var viewRefresher by observable(1)
    /**
     * Owner toggles this to swap the footer between a spinner and a 100-high spacer without
     * rebuilding the list.
     */
    var isLoadingMore by observable(false)
    /**
     * Time of the last onLoadMore emit; starting at 0 lets the first qualifying scroll emit once
     * the clock reads above loadMoreInterval.
     */
    private var lastLoadTime = 0L
    /**
     * Minimum milliseconds between two onLoadMore emits.
     */
    private val loadMoreInterval = 1000L
    /**
     * Read only when the outer vbind block runs, so changes show after refreshViewRefresher.
     */
    private var isLoading = false
    private var hasError = false
    /**
     * Previous scroll offset, compared with the new one to detect downward scrolling.
     */
    private var lastScrollY = 0f

    fun replaceSongs(list: List<SongItem>) {
        // Clearing then adding produces two list changes, so observers briefly see an empty list.
        songList.clear()
        songList.addAll(list)
    }

    fun appendSongs(list: List<SongItem>) {
        songList.addAll(list)
    }

    /**
     * Forces the outer vbind block to re-run, re-reading hasError, isLoading and whether songList
     * is empty.
     */
    fun refreshViewRefresher() {
        viewRefresher++
    }

    fun setLoading(value: Boolean) {
        isLoading = value
    }

    fun setHasError(value: Boolean) {
        hasError = value
    }

    override fun createPageState() = SearchResultState()

    override fun createPageEvent() = SongListEvent()

    override fun createBodyBuilder(): ViewContainer<*, *>.() -> Unit {
        // The body is built by root, which holds all layout and binding.
        return { root() }
    }

    private fun ViewContainer<*, *>.root() {
        View {
            attr {
                flex(1f)
                allCenter()
                backgroundColor(Color2(0xFFF4F7FAL))
            }
            vbind({ viewRefresher }) {
                // Precedence is error first, then loading spinner, then the list.
                if (hasError) {
                   errorState()
                }else if (!isLoading) {
                    // Emptiness is checked only on a rebuild, and the empty text is added next to
                    // the list rather than in its place.
                    if (songList.isEmpty()) {
                        emptyView()
                    }
                    List {
                        attr {
                            flex(1f)
                            backgroundColor(Color2.WHITE)
                        }
                        event {
                            onScroll { params ->
                                val offsetY = params.offsetY
                                val contentHeight = params.contentHeight
                                val viewHeight = params.viewHeight
                                // scrolling down near the bottom: request the next page, at most once per interval
                                if (offsetY - lastScrollY > 0) {
                                    // Example: contentHeight 2000, viewHeight 800, offsetY 1150
                                    // gives 50, below 100, so it emits unless the last emit was
                                    // 1000 ms ago or less.
                                    val disToBottom = contentHeight - (viewHeight + offsetY)
                                    if (disToBottom < 100) {
                                        val now = Clock.currentTimeMillis()
                                        if (now - lastLoadTime > loadMoreInterval) {
                                            lastLoadTime = now
                                            this@SearchSongPage.emit("onLoadMore", Unit)
                                        }
                                    }
                                }
                                // Updated on every scroll event, including ones that emitted
                                // nothing.
                                lastScrollY = offsetY
                            }
                            // Forwarded only when the pager is a BasePager; otherwise the drag
                            // start is dropped.
                            onDragBegin { 
                                (pager as? BasePager)?.sendNotify("EVENT_NAME_DRAG_BEGIN") 
                            }
                        }
                        
                        vforIndex({ songList }) { item, _, _ ->
                            TunedSearchSongItem {
                                attr {
                                    title = item.name ?: ""
                                    val artistName = item.authors?.firstOrNull()?.name ?: ""
                                    // The avatar URL template has its {size} placeholder filled
                                    // with 120.
                                    val artistAvatar = item.authors?.firstOrNull()?.avatar?.replace("{size}", "120") ?: ""
                                    // Name and avatar are used only together; if either is blank
                                    // the nickname falls back to the prompt and avatarUrl is left
                                    // unset.
                                    if (artistName.isNotEmpty() && artistAvatar.isNotEmpty()) {
                                        nickname = artistName
                                        avatarUrl = artistAvatar
                                    } else {
                                        nickname = item.prompt ?: ""
                                    }
                                    coverUrl = item.cover ?: ""
                                    // The size placeholder is filled only for a non-empty cover.
                                    if (coverUrl != "") {
                                        coverUrl = coverUrl.replace("{size}", "120")
                                    }
                                    val playCountStr = item.playCountText;
                                    // Preformatted text wins; otherwise the raw count is shown, or
                                    // "0" when it is null.
                                    playCount = if (playCountStr != null && playCountStr != "") playCountStr else (item.playCount ?: "0").toString()
                                    val likeCountStr = item.likeCountText;
                                    likeCount = if (likeCountStr != null && likeCountStr != "") likeCountStr else (item.likeCount ?: "0").toString()
                                    keyword = this@SearchSongPage.pageState.keyword
                                    // Marked vip only when the tag is exactly 1.
                                    vip = item.vipOnlyTag == 1
                                }
                                event {
                                    setOnItemClickHandler {
                                        // The click goes to the owner first, then a
                                        // search_result_click trace is reported with keyword and
                                        // item id.
                                        this@SearchSongPage.emit("onSongItemClick", item)
                                            TraceEvent("search_result_click")
                                                .withPageSn("search_result")
                                                .putParam("kw", this@SearchSongPage.pageState.keyword)
                                                .putParam("tab_id", "歌曲")
                                                .putParam("ffrom", "search_result")
                                                .putParam("content_type", "song")
                                                .putParam("content_id", item.id.toString())
                                                .reportEvent(this@SearchSongPage)
                                    }
                                }
                            }
                        }
                        // Footer sits after the rows inside the list, so it scrolls with the
                        // content.
                        vbind({ isLoadingMore }) {
                            // footer
                            if (isLoadingMore) {
                                View {
                                    attr { height(150f); alignItemsCenter() }
                                    View {
                                        attr { backgroundColor(Color2.WHITE); width(50f); height(50f) }
                                        addLoadingView { attr { width(50f); height(50f) } }
                                    }
                                }
                            } else {
                                View { attr { height(100f) } }
                            }
                        }
                    }
                } else {
                    // Shown while the first load runs, in place of the whole list.
                    View {
                        attr {
                            backgroundColor(Color2.WHITE)
                            alignSelfCenter()
                            marginTop(200f)
                        }
                        addLoadingView { attr { height(50f); width(50f) } }
                    }
                }
            }
        }
    }

    /**
     * Builds a centred retry icon with text; tapping anywhere in it emits onRetry, and the owner
     * must clear hasError and refresh to leave this view.
     */
    private fun ViewContainer<*, *>.errorState() {
        View {
            attr {
                flex(1f)
                alignItemsCenter()
                justifyContentCenter()
                allCenter()
                marginBottom(200f)
            }
            Image {
                attr {
                    size(50f, 50f)
                    src(ImageResources.fromAsset("icon_retry_while_error.png"))
                }
            }
            Text {
                attr {
                    marginTop(10f)
                    text("加载失败，轻触屏幕重试")
                    fontSize(14f)
                    color(Color2(0x4C000000L))
                    reflowEnable()
                }
            }

            event {
                click {
                    this@SearchSongPage.emit("onRetry", Unit)
                }
            }
        }
    }

    /**
     * Builds a centred message whose text comes from the page state's emptyText.
     */
    private fun ViewContainer<*, *>.emptyView() {
        View {
            attr {
                flex(1f)
                alignItemsCenter()
                justifyContentCenter()
                allCenter()
            }
            Text {
                attr {
                    text(this@SearchSongPage.pageState.emptyText)
                    fontSize(14f)
                    color(Color2(0x4C000000L))
                    reflowEnable()
                }
            }
        }
    }
}
