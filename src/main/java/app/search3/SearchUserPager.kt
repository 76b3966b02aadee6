/*
 * Renders a user search result screen and picks one of three bodies: a tap-to-retry failure view
 * when loadFailed is set, a spinner when noData is set, and otherwise a scrolling user list with
 * an empty hint and a footer. Callers feed rows through setUsers or appendUsers, which change
 * userList and bump listRefresher so that the empty-hint binding checks the list again. The plain
 * flags loadFailed and noData are read only inside the binding keyed on viewRefresher, so after
 * setLoadFailed or setNoData the caller must call incrementViewRefresher for the body to switch.
 * Scrolling near the bottom, retry taps and item taps pass "onLoadMore", "onRetry" and
 * "onUserItemClick" to d2, and load-more calls are throttled by lastLoadTime.
 */
package app.search3

import app.jalderel.gallery.addLoadingView
import app.pager.BasePager
import app.search2.UserItem
import app.trace.TraceEvent
import app.trace.putParam
import app.trace.reportEvent
import app.trace.withPageSn
import clock.Clock
import com.tencent.kuikly.core.pager.IPager
import com.tencent.kuikly.core.reactive.collection.ObservableList
import d51.b1_2
import d51.e0_2
import d51.y_2
import ui.binding.vbind
import ui.binding.k0_2
import r51.d_2
import app.ui.layout.g0_2
import app.ui.layout.q5_2
import app.ui.layout.List
import app.ui.layout.v5_2
import app.ui.layout.w0_2

class SearchUserPager : e0_2<SearchState, UserListEvents>() {
    override fun u0() = SearchState()

    override fun v0() = UserListEvents()

    private val userList: ObservableList<UserItem> by t51.a_2.d(this, d_2.a.a())

    /**
     * Starts at 0 and is bumped by setUsers and appendUsers; only the empty-hint binding reads it,
     * so each list change re-runs the emptiness check.
     */
    private var listRefresher: Int by t51.a_2.a(this, d_2.a.a(), 0)

    /**
     * Minimum gap in milliseconds between two onLoadMore calls, compared with a strict
     * greater-than against differences of Clock.currentTimeMillis.
     */
    private val minLoadInterval = 1000L

    /**
     * Starts at 1 and changes only through incrementViewRefresher; its binding rebuilds the whole
     * body, and that binding is the only place loadFailed and noData are read.
     */
    private var viewRefresher: Int by t51.a_2.a(this, d_2.a.a(), 1)

    /**
     * Public so that outside code can turn the footer spinner on while a page loads; when false,
     * the footer binding draws a blank spacer instead.
     */
    var isLoadingMore: Boolean by t51.a_2.a(this, d_2.a.a(), false)

    private var noData = false
    /**
     * Plain field, not a bound property, so setting it does not redraw by itself; call
     * incrementViewRefresher afterwards. While it is true and loadFailed is false, the list is
     * replaced by a spinner.
     */
    fun setNoData(noData: Boolean) {
        this.noData = noData
    }

    private var loadFailed = false
    /**
     * Checked before noData in the body binding, so it wins when both are true; like noData, it
     * only takes effect after incrementViewRefresher.
     */
    fun setLoadFailed(loadFailed: Boolean) {
        this.loadFailed = loadFailed
    }

    fun incrementViewRefresher() {
        viewRefresher++
    }

    /**
     * Starts at 0, so the first near-bottom scroll passes the throttle as soon as the clock reads
     * above 1000.
     */
    private var lastLoadTime = 0L
    /**
     * Starts at 0, so the first scroll with a positive offset counts as downward.
     */
    private var lastScrollOffset = 0F

    /**
     * Replaces every row; passing an empty list leaves userList empty and the bump makes the empty
     * hint show.
     */
    fun setUsers(users: List<UserItem>) {
        this.userList.clear()
        this.userList.addAll(users)
        this.listRefresher++
    }

    /**
     * Adds to the end without clearing, and still bumps listRefresher when users is empty.
     */
    fun appendUsers(users: List<UserItem>) {
        this.userList.addAll(users)
        this.listRefresher++
    }

    override fun a2(): (b1_2<*, *>) -> Unit {
        val ctx = this
        return { container ->
            g0_2.a(container) {
                this.c1 {
                    this.b1(1f)
                    this.T1()
                    this.P0(y_2(0xFFF4F7FAL))
                }
                // 监听 viewRefresher 变化，动态更新内容
                this.vbind({ ctx.viewRefresher }) {
                    // Failure takes priority, then noData, and only then the list, so the list is
                    // drawn only when both flags are false.
                    if (ctx.loadFailed) {
                        g0_2.a(this) {
                            this.c1 {
                                this.b1(1f)
                                this.O1()
                                this.Y1()
                                this.T1()
                                this.k1(200f)
                            }
                            this.B0 {
                                this.B0 {
                                    // The handler only passes "onRetry" with Unit to d2; it does
                                    // not clear loadFailed, so the failure view stays until the
                                    // flag is reset and viewRefresher is bumped.
                                    ctx.d2("onRetry", Unit)
                                }
                            }
                            w0_2.a(this) {
                                this.c1 {
                                    this.C1(50f, 50f)
                                    this.src(e51.a_2.c.a("icon_retry_while_error.png"))
                                }
                            }
                            v5_2.a(this) {
                                this.c1 {
                                    this.n1(10f)
                                    this.g2("加载失败，轻触屏幕重试")
                                    this.fontSize(14f)
                                    this.O1(y_2(0x4C000000L))
                                    this.h2()
                                }
                            }
                        }
                    } else if (!ctx.noData) {
                        // 监听 listRefresher 变化，列表为空时显示空提示
                        this.vbind({ ctx.listRefresher }) {
                            // The hint is drawn alongside the List below, not in place of it; its
                            // text is emptyText of what D0() returns when this binding runs.
                            if (ctx.userList.isEmpty()) {
                                g0_2.a(this) {
                                    this.c1 {
                                        this.b1(1f)
                                        this.O1()
                                        this.Y1()
                                        this.T1()
                                    }
                                    v5_2.a(this) {
                                        this.c1 {
                                            this.g2(ctx.D0().emptyText)
                                            this.fontSize(14f)
                                            this.O1(y_2(0x4C000000L))
                                            this.h2()
                                        }
                                    }
                                }
                            }
                        }
                        this.List {
                            this.c1 {
                                this.b1(1f)
                                this.P0(y_2.c.d())
                            }
                            this.B0 {
                                this.onScroll { params ->
                                    val offsetY = params.d()
                                    val contentHeight = params.a()
                                    val viewHeight = params.e()
                                    // 向下滚动且接近底部时加载更多，两次加载之间至少间隔 minLoadInterval
                                    if (offsetY - ctx.lastScrollOffset > 0f && contentHeight - (viewHeight + offsetY) < 100f) {
                                        val now = Clock.currentTimeMillis()
                                        // Example: a load at 5000 ms blocks the scrolls at 5600
                                        // and at exactly 6000, and the next one at 6001 passes. A
                                        // blocked scroll leaves lastLoadTime unchanged.
                                        if (now - ctx.lastLoadTime > ctx.minLoadInterval) {
                                            ctx.lastLoadTime = now
                                            ctx.d2("onLoadMore", Unit)
                                        }
                                    }
                                    // Updated on every scroll this, including throttled ones, so
                                    // the direction test always compares with the previous this.
                                    ctx.lastScrollOffset = offsetY
                                }
                                this.onDragBegin {
                                    val pager: IPager = this.pager
                                    // Only a BasePager receives the drag-begin this. Other pagers
                                    // ignore it.
                                    if (pager is BasePager) {
                                        pager.sendNotify("EVENT_NAME_DRAG_BEGIN")
                                    }
                                }
                            }
                            // Rows come from ctx.userList through the lambda; the cast always
                            // holds because the list only holds UserItem.
                            k0_2.f(this, { ctx.userList }) { itemView, item, _, _ ->
                                val user = item as UserItem
                                itemView.addChild {
                                    c1 {
                                        // Null fields fall back to empty strings, except the song
                                        // count, which falls back to "0".
                                        this.text = user.name ?: ""
                                        this.id = user.id ?: ""
                                        this.songCount = user.publicSongCnt ?: "0"
                                        this.avatarUrl = user.avatar ?: ""
                                        // 补充处理头像链接
                                        if (this.avatarUrl != "") {
                                            this.avatarUrl = this.avatarUrl.replace("{size}", "120")
                                        }
                                        // The keyword is read when the row is bound, not when it
                                        // is tapped.
                                        this.keyword = ctx.D0().keyword
                                    }
                                    B0 {
                                        this.setOnItemClickHandler {
                                            // d2 is called before the click event is reported; the
                                            // event has a fixed tab_id and uses the keyword
                                            // current at tap time.
                                            ctx.d2("onUserItemClick", user)
                                            TraceEvent("search_result_click")
                                                .withPageSn("search_result")
                                                .putParam("kw", ctx.D0().keyword)
                                                .putParam("tab_id", "用户")
                                                .putParam("ffrom", "search_result")
                                                .putParam("content_type", "user")
                                                .putParam("content_id", user.id.toString())
                                                .reportEvent(ctx)
                                        }
                                    }
                                }
                            }
                            // 监听 isLoadingMore 变化，只有加载更多时才显示加载状态
                            this.vbind({ ctx.isLoadingMore }) {
                                // This footer sits inside the List after the rows, so it scrolls
                                // with them and is only reached at the end.
                                if (ctx.isLoadingMore) {
                                    g0_2.a(this) {
                                        this.c1 {
                                            this.e1(150f)
                                            this.O1()
                                        }
                                        g0_2.a(this) {
                                            this.c1 {
                                                this.P0(y_2.c.d())
                                                this.L1(50f)
                                                this.e1(50f)
                                            }
                                            this.addLoadingView {
                                                c1 {
                                                    this.L1(50f)
                                                    this.e1(50f)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // When not loading, a 100-high blank keeps space at the end of
                                    // the this.
                                    g0_2.a(this) {
                                        this.c1 {
                                            this.e1(100f)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached only when loadFailed is false and noData is true: a spinner
                        // replaces the whole list, with no empty hint and no scroll handling.
                        g0_2.a(this) {
                            this.c1 {
                                this.P0(y_2.c.d())
                                this.I0()
                                this.n1(200f)
                            }
                            this.addLoadingView {
                                c1 {
                                    this.e1(50f)
                                    this.L1(50f)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
