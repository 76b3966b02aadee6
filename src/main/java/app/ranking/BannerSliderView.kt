/*
 * Renders a banner area from the block's bannerItems. a2 hands buildSlider to the page, which
 * sizes the box from e2().j() and then picks one of two branches by item count. One item gives a
 * single CoverCard. Two or more give a slidePage with one CoverCard per item, plus a row of
 * indicator dots. Page changes pass through onPageChanged, which stores currentPageIndex (read by
 * the dots) and reports each page to onItemChecked with a first-time flag kept in selectedIndices.
 */
package app.ranking

import app.homepage.BannerItem
import app.jalderel.gallery.slidePage
import app.jalderel.gallery.ListViewAttr
import app.jalderel.gallery.PageIndexView
import app.jalderel.gallery.SlidePage
import t51.a_2
import app.ui.layout.ContainerView
import app.ui.layout.ItemAttr
import app.ui.layout.ItemsScope
import app.ui.layout.ViewFactory
import p51.f_2
import d51.BaseComponent
import d51.BaseHolder
import d51.BoxAttr
import d51.Color2
import d51.PageScope
import r51.d_2
import ui.binding.ConditionalScope
import ui.binding.vif

class BannerSliderView : BaseComponent<BannerBlock, BaseHolder>() {

    /**
     * Starts at 0 and is overwritten by every page-change event, including events whose index has
     * no matching item.
     */
    var currentPageIndex: Int by a_2.a(this, d_2.a.a(), 0)

    // Page indices that have already been reported once
    private val selectedIndices: MutableSet<Int> = mutableSetOf()

    /**
     * These three getters re-read D0() on each access rather than holding their own copy of the
     * list or handlers.
     */
    private val items: List<BannerItem> get() = D0().bannerItems
    private val itemClickHandler: ((BannerItem) -> Unit)? get() = D0().onItemClick
    private val pageChangeHandler: ((BannerItem, Boolean) -> Unit)? get() = D0().onItemChecked

    override fun u0(): BannerBlock {
        return BannerBlock()
    }

    override fun v0(): BaseHolder {
        return BaseHolder()
    }

    override fun a2(): PageScope<*, *>.() -> Unit {
        // ctx keeps the component because inside the returned lambda this is the PageScope
        // receiver.
        val ctx = this
        return {
            ctx.buildSlider(this)
        }
    }

    private fun buildSlider(pageScope: PageScope<*, *>) {
        // Sizing example: if e2().j() gives 400, cw is 360 and ch is 144 (0.4 times cw); both
        // values are passed down to every card.
        val sw = e2().j()
        val cw = sw - 40f
        val ch = cw * 0.4f

        pageScope.c1(SliderPageStyle(ch))

        // The two conditions exclude each other: size 1 takes the first branch and size 2 or more
        // the second. An empty list builds neither, which leaves only the box styled by
        // SliderPageStyle.
        pageScope.vif(
            { hasSingleItem() },
            { buildSingleItem(cw, ch, this) }
        )
        pageScope.vif(
            { hasMultipleItems() },
            { buildSliderPages(cw, ch, this) }
        )
    }

    /**
     * Bundles the box attributes into a function object; d carries ch into e1.
     */
    private class SliderPageStyle(private val d: Float) : (BoxAttr) -> Unit {
        override fun invoke(attr: BoxAttr) {
            attr.g1(true)
            attr.n1(15f)
            attr.b1(1f)
            attr.T1()
            attr.e1(d)
            attr.s1(false)
        }
    }

    private fun hasMultipleItems(): Boolean {
        return items.size > 1
    }

    private fun buildSliderPages(cw: Float, ch: Float, vif: ConditionalScope) {
        val ctx = this

        // The indicator container is added after slidePage, as a sibling inside the same
        // conditional branch.
        vif.slidePage {
            ctx.buildSliderPage(cw, ch, this)
        }
        ViewFactory.add(vif) {
            ctx.buildIndicators(this)
        }
    }

    private fun hasSingleItem(): Boolean {
        return items.size == 1
    }

    private fun buildSliderPage(cw: Float, ch: Float, page: SlidePage) {
        val ctx = this

        // Each page-change event from the slider ends in onPageChanged, which updates the index
        // and reports the page.
        page.B0 {
            ctx.bindPageChange(this)
        }
        page.c1 {
            ctx.buildSliderPageAttr(cw, ch, this)
        }
    }

    private fun buildIndicators(view: ContainerView) {
        view.c1 { buildIndicatorsAttr(this) }
        // Adds one dot per item; i is captured per iteration, so each dot compares its own index
        // against currentPageIndex.
        for (i in items.indices) {
            ViewFactory.add(view) { buildIndicatorDot(i, this) }
        }
    }

    private fun bindPageChange(event: PageIndexView) {
        event.onPageIndexChanged { onPageChanged(it) }
    }

    private fun buildIndicatorsAttr(attr: ItemAttr) {
        attr.t1()
        attr.X0(0f)
        attr.x1(30f)
        attr.e1(30f)
        attr.R1()
        attr.U1()
    }

    private fun buildIndicatorDot(i: Int, view: ContainerView) {
        view.c1 { buildIndicatorDotAttr(i, this) }
    }

    // Reports the shown page, flagging whether it is shown for the first time
    private fun onPageChanged(it: Any?) {
        // Example: visiting pages 0, 1, 0 reports true, true, false. selectedIndices is only ever
        // added to here, so each page counts as first-time once for the life of the component.
        val obj = it as f_2
        val idx = obj.optInt("index")
        currentPageIndex = idx
        // currentPageIndex is updated before this check, so an index outside items changes the
        // stored index but reports nothing.
        val item = items.getOrNull(idx) ?: return
        val isChecked = !selectedIndices.contains(idx)
        if (isChecked) {
            selectedIndices.add(idx)
        }
        pageChangeHandler?.invoke(item, isChecked)
    }

    private fun buildIndicatorDotAttr(i: Int, attr: ItemAttr) {
        attr.C1(3f, 3f)
        attr.U0(1.5f)
        attr.i1(3f)
        // Only the dot whose i equals currentPageIndex gets Color2.f(); every other dot gets
        // Color2(255, 255, 255, 0.5f).
        if (i == currentPageIndex) {
            attr.P0(Color2.f())
        } else {
            attr.P0(Color2(255, 255, 255, 0.5f))
        }
    }

    private fun buildSliderPageAttr(cw: Float, ch: Float, attr: ListViewAttr) {
        val ctx = this

        attr.s1(true)
        attr.autoPlay = true
        // Because cw is sw - 40, leadingSpace equals sw (400 in the sizing example), and
        // trailingSpace takes ch (144).
        attr.leadingSpace = cw + 40f
        attr.trailingSpace = ch
        attr.b1(1f)
        // bindItems builds one CoverCard per banner through initSliderItems, initBannerItems and
        // initBannerItem, ending in buildBannerItemAttr.
        attr.bindItems(ctx.items) {
            initSliderItems(cw, ch, ctx, this, it)
        }
    }

    private fun buildSingleItemAttr(item: BannerItem, cw: Float, ch: Float, attr: BannerView) {
        // Sets the same four fields as buildBannerItemAttr, so the lone card and the slider cards
        // match only while both setters stay alike.
        attr.bannerItem = item
        attr.bannerWidth = cw
        attr.bannerHeight = ch
        attr.onItemClick = itemClickHandler
    }

    private fun buildSingleItem(cw: Float, ch: Float, vif: ConditionalScope) {
        // items[0] relies on this builder being reached only through the hasSingleItem branch,
        // where the list has exactly one entry.
        val item = items[0]
        vif.addCoverCard {
            buildSingleItemCard(item, cw, ch, this)
        }
    }

    private fun buildSingleItemCard(item: BannerItem, cw: Float, ch: Float, card: CoverCard) {
        card.c1 {
            buildSingleItemAttr(item, cw, ch, this)
        }
    }

    private fun initSliderItems(cw: Float, ch: Float, ctx: BannerSliderView, values: ItemsScope, item: BannerItem) {
        values.addCoverCard {
            initBannerItems(item, cw, ch, ctx, this)
        }
    }

    private fun initBannerItems(item: BannerItem, cw: Float, ch: Float, ctx: BannerSliderView, item1: CoverCard) {
        item1.c1 { initBannerItem(ctx, item, cw, ch, this) }
    }

    private fun buildBannerItemAttr(attr: BannerView, ctx: BannerSliderView, item: BannerItem, cw: Float, ch: Float) {
        attr.bannerItem = item
        attr.bannerWidth = cw
        attr.bannerHeight = ch
        attr.onItemClick = itemClickHandler
    }

    private fun initBannerItem(
        ctx: BannerSliderView,
        item: BannerItem,
        cw: Float,
        ch: Float,
        attr: BannerView
    ) {
        ctx.buildBannerItemAttr(attr, ctx, item, cw, ch)
    }
}
