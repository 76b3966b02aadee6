/*
 * Runs a paged list that, when it holds more than one item, has an extra page at each end so
 * paging can loop. handleScroll jumps from an extra page to the matching real page, and
 * handlePageIndexChanged converts raw list indexes to real ones before forwarding
 * pageIndexDidChanged. The autoPlay flag also picks the axis: horizontal when true, vertical
 * otherwise. Auto-play runs as a chain of timers that starts after h2 sets attached, with each
 * tick scrolling one page and scheduling the next. Dragging or i1 cancels the chain, and drag end
 * restarts it.
 */
package app.jalderel.gallery

import com.tencent.kuikly.core.log.KLog
import d51.b1_2
import d51.c1_2
import d51.e0_2
import app.jalderel.events.s_2
import p51.f_2
import v61.b_2
import app.ui.layout.j3_2
import app.ui.layout.p2_2
import app.ui.layout.q2_2

/**
 * 滑动页面组件 - 支持单页和多页循环滚动
 */
class SlidePage : e0_2<ListViewAttr, PageIndexView>() {
    // region === ViewRef ===
    lateinit var pageListRef : c1_2<p2_2<*, *>>
    // endregion

    // region === 私有状态 ===
    private var currentIndex = 0            // 当前页下标（0-based）
    private var userDragging = false        // 拖拽中
    private var lastOffsetX  = 0f           // 上次水平偏移量
    private var lastOffsetY  = 0f           // 上次垂直偏移量
    /**
     * Set from startAutoScroll until the chain stops, so tryStartAutoScroll cannot start a second
     * chain.
     */
    private var autoScrollPending = false   // 是否存在待执行的自动滚动
    private var attached = false            // 组件是否处于显示状态
    private var visible = false             // 组件是否处于可见状态
    /**
     * An empty string means no timer is scheduled; stopAutoScroll cancels only a non-empty
     * reference and then resets it.
     */
    private var autoScrollTimer: String = ""      // 当前自动滚动定时器引用
    // endregion

    override fun u0(): ListViewAttr = ListViewAttr()
    override fun v0(): PageIndexView = PageIndexView()

    private fun handleScroll(params: j3_2) {
        val width  = params.b()
        val height = params.a()

        val pageW  = params.f()
        val pageH  = params.e()

        val offsetX = params.c()
        val offsetY = params.d()

        // 滚动到首尾的附加页时跳回对应的真实页，形成循环
        if (D0().autoPlay) {
            // At least three pages of content means the extra pages exist. For example, with
            // itemCount 3 and pageW 100, width is 500 and needScrollDis is 300. Offset 0, the
            // leading extra page, jumps to 300, the last real page. Offset 399 or more, the
            // trailing extra page at 400, jumps to 100, the first real page.
            if (width > pageW * 3 - 1) {
                val needScrollDis = width - 2 * pageW
                if (offsetX <= 0.1) {
                    pageListRef.a()?.let {
                        it.W2(offsetX + needScrollDis, 0f)
                    }
                } else if (offsetX + 1 >= width - pageW) {
                    pageListRef.a()?.let {
                        it.W2(offsetX - needScrollDis, 0f)
                    }
                }
                lastOffsetX = offsetX
                lastOffsetY = offsetY
                return
            }
        }

        // The same wrap-around on the vertical axis, reached when autoPlay is off or the
        // horizontal content is shorter than three pages.
        if (height > pageH * 3 - 1) {
            val needScrollDis = height - 2 * pageH
            if (offsetY <= 0.1) {
                pageListRef.a()?.let {
                    it.W2(0f, offsetY + needScrollDis)
                }
            } else if (offsetY + 1 >= height - pageH) {
                pageListRef.a()?.let {
                    it.W2(0f, offsetY - needScrollDis)
                }
            }
        }
        lastOffsetX = offsetX
        lastOffsetY = offsetY
    }

    // region === 翻页处理 ===

    private fun handlePageIndexChanged(event: f_2) {
        var realIndex = event.optInt("index")
        // 多页时首尾各有一个附加页，这里换算为真实下标
        if (D0().itemCount > 1) {
            // With itemCount 3, raw index 0 gives 2, raw 4 gives 0, and raw 1 to 3 give 0 to 2.
            // With a single item there are no extra pages, and the raw index is kept.
            if (realIndex == 0) {
                // 首部附加页对应最后一页
                realIndex = D0().itemCount - 1
            } else if (realIndex == D0().itemCount + 1) {
                // 尾部附加页对应第一页
                realIndex = 0
            } else {
                realIndex--
            }
        }

        // Only real changes are forwarded, so an extra page and the real page it jumps to report
        // once; the event carries the real index when it reaches the model.
        if (currentIndex != realIndex) {
            currentIndex = realIndex
            event.put("index", realIndex)
            E0().f0("pageIndexDidChanged", event)
        }
    }
    // endregion

    // region === 滚动控制 ===

    /**
     * 滚动到指定页面
     * @param index 目标页面下标
     * @param smoothScroll 是否平滑滚动
     */
    fun scrollToPage(index: Int, smoothScroll: Boolean) {
        val pageList = pageListRef.a() ?: return
        val itemCalcThreshold = 0.1f
        val pageWidth = pageList.F0().p().c()
        val pageHeight = pageList.F0().p().b()
        // Skipped during a drag or before the list has a size, so a timer tick in those cases does
        // nothing.
        if (pageList.J0() != null && !userDragging) {
            if (pageWidth > 0 && pageHeight > 0) {
                // The +1 skips the leading extra page. An index equal to itemCount targets the
                // trailing extra page plus 0.1; with itemCount 3 and pageWidth 100, index 3 goes
                // to 400.1, which handleScroll wraps to 100.1.
                val extraOffset = if (D0().itemCount == index) itemCalcThreshold else 0f

                if (D0().autoPlay) {
                    pageList.W2((index + 1) * pageWidth + extraOffset, 0f, smoothScroll)
                } else {
                    pageList.W2(0f, (index + 1) * pageHeight + extraOffset, smoothScroll)
                }
            }
        }
    }

    /**
     * 自动滚动到下一页
     */
    private fun autoScrollNext() {
        if (!visible) {
            KLog.d("SlidePage", "not show , skip auto scroll ")
            return
        }
        // From the last real page this targets the trailing extra page, and handleScroll wraps
        // that to the first page. Skipping when not visible does not end the chain.
        scrollToPage(currentIndex + 1, true)
    }
    // endregion

    // region === 自动播放定时器 ===

    /**
     * 尝试启动自动播放
     */
    fun tryStartAutoScroll() {
        if (D0().itemCount > 1 && !autoScrollPending && attached) {
            startAutoScroll()
        }
    }

    /**
     * 停止自动播放定时器
     */
    fun stopAutoScroll() {
        if(autoScrollTimer.isNotEmpty()){
            k51.b_2.a.c(a(), autoScrollTimer)
            autoScrollTimer = ""
        }
        autoScrollPending = false
    }

    /**
     * 启动自动播放定时器
     */
    private fun startAutoScroll() {
        autoScrollPending = true
        // A zero interval stops instead of scheduling, which clears autoScrollPending so a later
        // tryStartAutoScroll can try again.
        if (D0().intervalMillis == 0) {
            stopAutoScroll()
            return
        }
        autoScrollTimer = b_2.e(
            a(),
            D0().intervalMillis
        ) {
            autoScrollStep(this)
        }
    }

    /**
     * 自动播放定时器回调 - 执行下一页滚动
     */
    private fun autoScrollStep(slidePage: SlidePage) {
        // The interval is checked again at every tick, so setting intervalMillis to 0 ends the
        // chain after the current tick.
        if (slidePage.D0().intervalMillis != 0) {
            slidePage.autoScrollNext()
            slidePage.startAutoScroll()
        } else {
            slidePage.autoScrollPending = false
        }
    }
    // endregion

    // region === 内容构建 ===

    override fun a2(): b1_2<*, *>.() -> Unit {
        return {
            q2_2.a(this) {
                q1 {
                    pageListRef = it
                }
                c1 {
                    enableSmallSlop(true)
                    s2(this@SlidePage.D0().scrollable)
                    s1(this@SlidePage.D0().enabled)
                    if (this@SlidePage.D0().leadingSpace > 0) J2(this@SlidePage.D0().leadingSpace)
                    if (this@SlidePage.D0().trailingSpace > 0) I2(this@SlidePage.D0().trailingSpace)
                    // itemCount == 1 无需多加前后各一个
                    A2(this@SlidePage.D0().startIndex + if (this@SlidePage.D0().itemCount > 1) 1 else 0)
                    H2(this@SlidePage.D0().autoPlay)
                    U1()
                    G2(3)
                    t2(false)
                    K2(true)
                }
                this@SlidePage.D0().itemsBuilder?.invoke(this)
                B0 {
                    Y0(::handleScroll)
                    f1 { handlePageIndexChanged(it as f_2) }
                    Q0 {
                        // A drag cancels auto-play and blocks scrollToPage until the drag ends,
                        // when auto-play is retried.
                        userDragging = true
                        stopAutoScroll()
                    }
                    S0 {
                        userDragging = false
                        tryStartAutoScroll()
                    }
                    s_2.b(this) {
                        visible = it > 0
                    }
                }
            }
        }
    }
    // endregion

    // region === 生命周期 ===

    override fun h2() {
        super.h2()
        // attached must be set first, because tryStartAutoScroll refuses to start without it.
        attached = true
        tryStartAutoScroll()
    }

    override fun i1() {
        super.i1()
        stopAutoScroll()
    }
    // endregion
}
