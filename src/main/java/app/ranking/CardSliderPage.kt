/*
 * Builds a card carousel from CardSliderState. The colWidth and items values come from D0(), the
 * companion object derives sizes from colWidth, and the root view picks a branch by item count.
 * One item is shown as a single clickable card. Two or more get an auto-playing slidePage, a row
 * with one indicator per item, and a spacer. Page changes store the event's index in
 * currentPageIndex, which the indicator styling compares against each index, and card clicks on
 * either branch go to the SelectListenerView's onSelect callback.
 */
package app.ranking

import app.homepage.TunedFeedActivityItem
import app.jalderel.gallery.ListViewAttr
import app.jalderel.gallery.PageIndexView
import app.jalderel.gallery.SlidePage
import app.jalderel.gallery.slidePage
import app.pager.BasePager
import ui.binding.vif
import p51.f_2
import app.ui.layout.View
import d51.b1_2
import d51.e0_2
import d51.g_2
import d51.y_2
import ui.binding.i_2
import r51.d_2
import t51.a_2
import app.ui.layout.d0_2
import app.ui.layout.f0_2
import app.ui.layout.p2_2

/** 轮播卡片（Jalderel 版）。 */
class CardSliderPage : e0_2<CardSliderState, SelectListenerView>() {

    // 当前轮播页索引，变化后刷新指示点
    private var currentPageIndex: Int by a_2.a(this, d_2.a.a(), 0)

    /** 构建卡片根视图 */
    private fun buildCardRoot(page: CardSliderPage, basePager: BasePager, scope: b1_2<*, *>) {
        val colWidth: Float = page.D0().colWidth                                                   // 列宽
        val items: List<TunedFeedActivityItem> = page.D0().items                        // 当前数据列表
        // The container size adds gap() (19) only for two or more items, so colWidth 100 gives
        // 159.235 for one item and 178.235 for three.
        val slideOffset: Float = Companion.slideOffset(colWidth, items.size)
        // This is the same base value without the dot gap, 159.235 for colWidth 100, and it is
        // passed down to every card and to the slider box.
        val leadingOffset: Float = Companion.calcLeadingOffset(colWidth)

        scope.View {
            buildCardContent(
                colWidth, slideOffset, items, basePager, page, leadingOffset, this)
        }
    }

    /**
     * vif 条件分支：
     * - 单项场景：直接展示卡片
     * - 多项场景：轮播页 + 指示点
     */
    private fun buildCardContent(
        colWidth: Float,
        slideOffset: Float,
        items: List<TunedFeedActivityItem>,
        basePager: BasePager,
        page: CardSliderPage,
        leadingOffset: Float,
        container: f0_2
    ) {
        // The container is styled even when items is empty; in that case neither vif branch below
        // matches, so it holds no card.
        container.attr {
            applyContainerStyle(colWidth, slideOffset)
        }

        // ---------- 条件一：仅有一条数据 ----------
        container.vif({ isSingleItem(items) }) {
            // This branch is taken only when the list has exactly one item, so buildSingleItemView
            // can read items[0].
            buildSingleItemView(items, basePager, page, colWidth, leadingOffset, this)
        }

        // ---------- 条件二：有多条数据 ----------
        container.vif({ hasMultipleItems(items) }) {
            buildMultiItemView(leadingOffset, colWidth, items, basePager, page, this)
        }
    }

    /**
     * 设置容器样式
     */
    private fun d0_2.applyContainerStyle(colWidth: Float, slideOffset: Float) {
        // This takes the container-level sizes: colWidth and the count-dependent slideOffset,
        // which is larger than the slider's own leadingOffset when dots are shown.
        L1(colWidth)
        e1(slideOffset)
        U0(8f)
        P0(y_2.c.f())

        s1(true)

        T1()
    }

    /**
     * Together with hasMultipleItems, this splits lists by size: 0 matches neither, 1 is single,
     * and 2 or more is multi.
     */
    private fun isSingleItem(items: List<TunedFeedActivityItem>) = items.size == 1

    private fun hasMultipleItems(items: List<TunedFeedActivityItem>) = items.size > 1

    /**
     * 构建多条数据分支：轮播页、指示点、底部留白
     *
     * @param colWidth 列宽
     * @param items 当前数据列表
     * @param basePager Pager
     * @param page 当前卡片视图
     * @param vif 条件分支 DSL
     */
    private fun buildMultiItemView(
        leadingOffset: Float,
        colWidth: Float,
        items: List<TunedFeedActivityItem>,
        basePager: BasePager,
        page: CardSliderPage,
        vif: i_2
    ) {
        // Children are added in this order: the slider, the dot row, then the spacer.
        vif.View {
            buildSliderContainer(
                leadingOffset, colWidth, items, basePager, page, this)
        }

        vif.View {
            buildDotsRow(items, page, this)
        }

        vif.View {
            buildDotSpacer(this)
        }
    }

    private fun buildSliderContainer(
        leadingOffset: Float,
        colWidth: Float,
        items: List<TunedFeedActivityItem>,
        basePager: BasePager,
        page: CardSliderPage,
        container: f0_2
    ) {
        // The slider box gets leadingOffset and colWidth, without the extra gap() that the outer
        // container adds for the dots.
        container.attr { applyDotsStyle(leadingOffset, colWidth) }
        container.slidePage {
            buildSliderPage(colWidth, leadingOffset, items, basePager, page, this)
        }
    }

    private fun d0_2.applyDotsStyle(leadingOffset: Float, colWidth: Float) {
        e1(leadingOffset)
        L1(colWidth)
        s1(false)
    }

    private fun buildSliderPage(
        colWidth: Float,
        leadingOffset: Float,
        items: List<TunedFeedActivityItem>,
        basePager: BasePager,
        page: CardSliderPage,
        sp: SlidePage
    ) {
        sp.attr { configureSlider(colWidth, leadingOffset, items, basePager, page, this) }
        // Without this binding, currentPageIndex stays at its initial 0 and the dots never change.
        sp.event { bindSliderEvents(page, this) }
    }

    private fun bindSliderEvents(page: CardSliderPage, ev: PageIndexView) {
        ev.onPageIndexChanged { evt ->
            onPageIndexChanged(page, evt)
        }
    }

    private fun onPageIndexChanged(page: CardSliderPage, evt: Any?) {
        // The event must be an f_2; a null or other type throws at the cast. The "index" value
        // replaces currentPageIndex, which the dot styling reads.
        page.currentPageIndex = (evt as f_2).optInt("index")
    }

    private fun configureSlider(
        colWidth: Float,
        leadingOffset: Float,
        items: List<TunedFeedActivityItem>,
        basePager: BasePager,
        page: CardSliderPage,
        listAttr: ListViewAttr
    ) {
        // The slider runs with intervalMillis 0 and autoPlay true, colWidth as leadingSpace,
        // leadingOffset as trailingSpace, and an itemScale of 1f.
        listAttr.intervalMillis = 0
        listAttr.s1(true)
        listAttr.autoPlay = true
        listAttr.leadingSpace = colWidth
        listAttr.trailingSpace = leadingOffset
        listAttr.itemScale(1f)

        // Each list entry builds one page, and its click handler reports that page's own item.
        listAttr.bindItems(items) { act ->
            buildSliderItem(basePager, page, colWidth, leadingOffset, this, act)
        }
    }

    private fun buildSliderItem(
        basePager: BasePager,
        page: CardSliderPage,
        colWidth: Float,
        leadingOffset: Float,
        scope: p2_2<*, *>,
        act: TunedFeedActivityItem
    ) {
        // The lambda captures act, so each page reports the item it was built from rather than the
        // current index.
        val clickHandler = { invokeItemClick(page, act) }
        scope.addCardWithClick(
            basePager, page.a(), act, colWidth, leadingOffset, clickHandler)
    }

    private fun invokeItemClick(page: CardSliderPage, item: TunedFeedActivityItem) {
        // If no onSelect callback is set, the click has no effect.
        page.E0().onSelect?.invoke(item)
    }

    private fun buildDotsRow(
        items: List<TunedFeedActivityItem>,
        page: CardSliderPage,
        container: f0_2
    ) {
        container.attr { applyDotRowStyle() }
        // One dot is built per item, and its index i is passed on so the dot can compare itself
        // with currentPageIndex.
        items.forEachIndexed { i, _ ->
            container.View { buildDot(page, i, this) }
        }
    }

    private fun d0_2.applyDotRowStyle() {
        n1(8f)
        e1(3f)
        U1()
        R1()
    }

    private fun buildDot(page: CardSliderPage, i: Int, container: f0_2) {
        container.attr { applyDotStyle(page, i) }
    }

    private fun d0_2.applyDotStyle(page: CardSliderPage, i: Int) {
        N0(g_2.i.h(0.28f), page.currentPageIndex)

        // Exactly one dot matches while currentPageIndex lies in 0 until items.size. The initial
        // value 0 marks the first dot. The match gets L1(6f) and g(0.5f), and the others get
        // L1(3f) and g(0.1f).
        if (i == page.currentPageIndex) {
            // 当前项（长条）
            L1(6f)
            e1(3f)
            U0(1.5f)
            P0(y_2.c.a().g(0.5f))
        } else {
            // 未选中项（小点）
            L1(3f)
            e1(3f)
            U0(1.5f)
            P0(y_2.c.a().g(0.1f))
        }

        // The first dot gets 0f and each later one gets 4f, so three dots receive 0, 4 and 4.
        l1(if (i == 0) 0f else 4f)
    }

    private fun buildDotSpacer(container: f0_2) {
        container.attr { applyDotSpacerStyle() }
    }

    private fun d0_2.applyDotSpacerStyle() {
        // This fixed 8f value follows the dot row and equals the 8f passed to n1 for that row.
        e1(8f)
    }

    private fun buildSingleItemView(
        items: List<TunedFeedActivityItem>,
        basePager: BasePager,
        page: CardSliderPage,
        colWidth: Float,
        leadingOffset: Float,
        vif: i_2
    ) {
        // This is safe because the function is called only under the isSingleItem branch.
        val item = items[0]
        val clickHandler = { invokeSingleItemClick(page, item) }
        vif.addCardWithClick(
            basePager, page.a(), item, colWidth, leadingOffset, clickHandler)
    }

    private fun invokeSingleItemClick(page: CardSliderPage, item: TunedFeedActivityItem) {
        // This does the same as invokeItemClick, so single and carousel cards report clicks
        // identically.
        page.E0().onSelect?.invoke(item)
    }

    /** 构建视图结构 */
    override fun a2(): b1_2<*, *>.() -> Unit {
        // This throws ClassCastException if o() is not a BasePager.
        val basePager = o() as BasePager
        
        // Inside the returned lambda, this refers to the b1_2 receiver, so the page is captured
        // beforehand.
        val capturedThis = this
        return { buildCardRoot(capturedThis, basePager, this) }
    }

    /** 创建属性 */
    override fun u0(): CardSliderState = CardSliderState()

    /** 创建事件 */
    override fun v0(): SelectListenerView = SelectListenerView()

    /**
     * 布局计算
     *
     * 列公式：
     * - col   列宽
     * - coff  偏移量          = col * ratio + 10 - gap
     * - gap   基准间距        = 19
     * - ratio 基准内容比      = 1.6823529
     * - 内容高度 = col * ratio - col
     */
    companion object {
        // All derived sizes scale with this ratio. For colW 100, colW times the ratio is about
        // 168.235.
        private val colWidthRatio = 1.6823529f

        /** 基准间距 */
        private fun gap(): Float = 19F

        // For colW 100 this gives 168.235 + 10 - 19 = 159.235, which is used as leadingOffset.
        private fun calcLeadingOffset(colW: Float): Float = colW * colWidthRatio + 10f - gap()

        // 计算归一化高度
        private fun heightToScale(contentHeight: Float): Float = contentHeight / 116f

        /** 间距缩放系数：内容高度（col * ratio - col）/ 116 */
        fun contentScale(colW: Float): Float {
            // For colW 100 this gives (168.235 - 100) / 116, about 0.588.
            return heightToScale(colWidthRatio * colW - colW)
        }

        /**
         * 各段间距：封面 -> 标题 -> 副标题 -> 按钮，以及底部留白，
         * 按固定比例乘以 contentScale。
         */
        fun gapsFor(colW: Float): ActivityLayoutGaps {
            // The fixed weights 10, 7, 11 and 6 are scaled by b2. For colW 100 that gives about
            // 5.88, 4.12, 6.47 and 3.53.
            val b2: Float = contentScale(colW)
            return ActivityLayoutGaps(
                coverToTitle = 10f * b2,
                titleToSubtitle = 7f * b2,
                subtitleToButton = 11f * b2,
                bottomPadding = 6f * b2
            )
        }

        /**
         * 轮播区域尺寸。
         *
         * 计算规则：
         * - 单条目：偏移量。
         * - 多条目：偏移量 + gap（留给指示点）。
         */
        fun slideOffset(colW: Float, itemCount: Int): Float {
            val coff = calcLeadingOffset(colW)
            val g = gap()
            // A count of zero or one adds nothing, so colW 100 gives 159.235; any larger count
            // gives 178.235.
            return coff + if (itemCount > 1) g else 0f
        }

        /**
         * 活动卡片各段间距。
         */
        data class ActivityLayoutGaps(
            val coverToTitle: Float,
            val titleToSubtitle: Float,
            val subtitleToButton: Float,
            val bottomPadding: Float
        )
    }
}
